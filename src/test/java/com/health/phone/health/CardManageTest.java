/*
 * Drives the card management screen with real touch events. Each card's state icon moves it
 * between the visible and hidden lists, a long press and drag reorders the visible list, and save
 * asks for confirmation in a dialog. Persistence is checked by opening a second instance of the
 * activity and comparing its lists. The static helpers open, titles and drag are shared with the
 * Health tab tests, which save an order here and read it back on the main screen.
 */
package com.health.phone.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.health.activity.CardManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.StringResources;

@RunWith(RobolectricTestRunner.class)
public class CardManageTest {

    @Before
    public void signedIn() {
        // Every screen in a test runs as user 7, so a reopened screen sees what an earlier one
        // saved.
        SPPreferenceStoreCollection.setUserId(RuntimeEnvironment.getApplication(), 7L);
    }

    static CardManageActivity open() {
        // visible() makes the activity's window visible, so the lists get laid out and have child
        // views to read.
        return Robolectric.buildActivity(CardManageActivity.class).setup().visible().get();
    }

    /** The card titles of a list, top-left first. */
    static List<String> titles(CardManageActivity activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        // Idling first lets pending list updates land, so the titles reflect the last click or
        // drag.
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // Reads only laid-out children, which here covers every card since a list holds six at
        // most.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(ResourceIds.tv_title)).getText().toString());
        }
        return titles;
    }

    /** Long-presses the card at from and drags it a little past the card at to. */
    static void drag(RecyclerView rv, int from, int to) {
        View a = rv.getChildAt(from);
        View b = rv.getChildAt(to);
        // Starts at the centre of card a and targets a point 60% across card b, past its centre,
        // so the move crosses b; for a 300-pixel card b at x 300, tx is 300 + 180 = 480.
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        float tx = b.getX() + b.getWidth() * 0.6f, ty = b.getY() + b.getHeight() / 2f;
        // All events share t as their down time, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout lets the long press fire and pick the card up before
        // any move.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each a tenth of the way with 20 ms between them, end exactly at the
            // target.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10f, y + (ty - y) * i / 10f, 0));
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        // A second of idle lets the drop settle before the lists are read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Hiding a card, dragging another and saving keeps the new order the next time. */
    @Test
    public void reorderAndHideAreSaved() {
        CardManageActivity activity = open();
        // Six cards start visible, and save stays disabled until something changes.
        assertEquals(6, titles(activity, ResourceIds.rv_visible).size());
        assertFalse(activity.findViewById(ResourceIds.btn_save).isEnabled());

        RecyclerView visible = activity.findViewById(ResourceIds.rv_visible);
        // The fifth card's state icon hides it; the assert below shows it is the steps card.
        visible.getChildAt(4).findViewById(ResourceIds.iv_state).performClick();
        assertEquals(1, titles(activity, ResourceIds.rv_hidden).size());
        // Dragging the first card past the second swaps them, putting blood oxygen ahead of blood
        // pressure.
        drag(visible, 0, 1);
        List<String> order = titles(activity, ResourceIds.rv_visible);
        assertEquals(5, order.size());
        assertEquals(activity.getString(StringResources.blood_oxygen), order.get(0));
        assertEquals(activity.getString(StringResources.blood_pressure), order.get(1));
        assertEquals(activity.getString(StringResources.public_step), titles(activity, ResourceIds.rv_hidden).get(0));
        assertTrue(activity.findViewById(ResourceIds.btn_save).isEnabled());

        activity.findViewById(ResourceIds.btn_save).performClick();
        // btn_right in the confirmation dialog saves and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_right).performClick();
        assertTrue(activity.isFinishing());

        CardManageActivity again = open();
        // A fresh instance shows the saved visible order and the same hidden list.
        assertEquals(order, titles(again, ResourceIds.rv_visible));
        assertEquals(titles(activity, ResourceIds.rv_hidden), titles(again, ResourceIds.rv_hidden));

        ((RecyclerView) again.findViewById(ResourceIds.rv_hidden)).getChildAt(0)
                .findViewById(ResourceIds.iv_state).performClick();
        // Showing the hidden card again brings the visible list back to six.
        assertEquals(6, titles(again, ResourceIds.rv_visible).size());
    }

    /** Hiding a card after a drag keeps the dragged order of the cards still shown. */
    @Test
    public void hidingACardKeepsTheDraggedOrder() {
        CardManageActivity activity = open();
        RecyclerView visible = activity.findViewById(ResourceIds.rv_visible);
        drag(visible, 0, 1);
        List<String> order = titles(activity, ResourceIds.rv_visible);
        assertEquals(activity.getString(StringResources.blood_oxygen), order.get(0));

        // Index 5 is the last card of the dragged order; hiding it leaves the first five in place
        // and moves it to the hidden list.
        visible.getChildAt(5).findViewById(ResourceIds.iv_state).performClick();
        assertEquals(order.subList(0, 5), titles(activity, ResourceIds.rv_visible));
        assertEquals(order.subList(5, 6), titles(activity, ResourceIds.rv_hidden));
    }

    /** "Don't save" keeps the screen open and stores nothing. */
    @Test
    public void notSavingStoresNothing() {
        CardManageActivity activity = open();
        ((RecyclerView) activity.findViewById(ResourceIds.rv_visible)).getChildAt(0)
                .findViewById(ResourceIds.iv_state).performClick();
        activity.findViewById(ResourceIds.btn_save).performClick();
        // btn_left is the don't-save choice.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_left).performClick();
        assertFalse(activity.isFinishing());
        // A new screen still shows all six cards.
        assertEquals(6, titles(open(), ResourceIds.rv_visible).size());
    }
}
