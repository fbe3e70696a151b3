package com.health.phone.health;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.TestServer;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.net.NetAction;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.health.HealthFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.resources.ResourceIds;

/** The Health tab as a user reaches it (the first page of the main screen) and its cards. */
class HealthTab {

    /**
     * Returns the controller rather than the activity, so a test can pause, stop and restart it.
     */
    static ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static View root(MainActivity main) {
        // The Health tab is found by fragment type; an AssertionError follows if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Health tab");
    }

    static RecyclerView grid(MainActivity main) {
        RecyclerView rv = root(main).findViewById(ResourceIds.recycler_view);
        ShadowLooper.idleMainLooper();
        // Measures 1080 wide exactly and up to 4000 tall so all cards fit and get laid out; the
        // layout call then uses the height the measure produced.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The card with this title. */
    static View card(MainActivity main, String title) {
        RecyclerView rv = grid(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (title.equals(text(rv.getChildAt(i), ResourceIds.tv_title))) {
                return rv.getChildAt(i);
            }
        }
        // Returns null when no card has the title; value() reads from the result directly, so it
        // is called only with titles of shown cards.
        return null;
    }

    /** The card's reading, or null while it shows no data. */
    static String value(MainActivity main, String title) {
        View card = card(main, title);
        // A visible ll_has_data means the card has a reading; otherwise the card counts as empty.
        return card.findViewById(ResourceIds.ll_has_data).getVisibility() == View.VISIBLE
                ? text(card, ResourceIds.tv_card_data) : null;
    }

    /** Uploads a reading through the app's own upload request, as the measuring screens do. */
    static void upload(String checkTime, String sys, String dia, String hr, String spo2, String temp) {
        MeasureDataBean bean = new MeasureDataBean();
        bean.setCheckTime(checkTime);
        bean.setBloodSys(sys);
        bean.setBloodDia(dia);
        bean.setHeartRate(hr);
        bean.setBloodOxygenSaturation(spo2);
        bean.setBodyTemperature(temp);
        bean.setSource("1");
        TestServer.Reply reply = new TestServer.Reply();
        NetAction.uploadMeasureResult(bean, reply);
        // reply.code stays 0 until the server answers, so this blocks until then; any code but 200
        // fails the test.
        TestServer.waitFor(() -> reply.code != 0);
        if (reply.code != 200) {
            throw new AssertionError("upload failed: " + reply.code);
        }
    }
}
