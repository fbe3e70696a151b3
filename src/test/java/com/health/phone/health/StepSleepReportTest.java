/*
 * Opens the step and sleep report activities under Robolectric, with no server rule, and checks
 * their day tabs and switching between tabs. shown idles the main looper so pending fragment
 * changes take effect, then finds the visible fragment by its simple class name. The step test
 * taps a bar by turning its value into pixels and sending a touch down and up. The sleep test
 * pages one day back and watches the next-day button.
 */
package com.health.phone.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.MPPointD;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.sleep.SleepMainActivity;
import com.health.phone.ui.health.report.step.StepMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class StepSleepReportTest {

    /**
     * Tab clicks change fragments through the main looper, so it is idled before the lookup.
     * Returns null when no visible fragment has that simple name.
     */
    static Fragment shown(FragmentActivity activity, String name) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(name) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The step day tab shows the last hour's steps, and a tap on another hour's bar shows that hour. */
    @Test
    public void stepDayFollowsTheTappedHour() {
        // visible() attaches the window so the chart is laid out with a size; the pixel mapping
        // and the touch below work in that size.
        StepMainActivity activity = Robolectric.buildActivity(StepMainActivity.class).setup().visible().get();
        View root = shown(activity, "FragmentStepDay").getView();
        BarChart chart = root.findViewById(ResourceIds.barchart);
        // Entry 23 is the last hour of the day, 23:00~23:59, which the day tab selects when it
        // opens.
        BarEntry last = chart.getBarData().getDataSetByIndex(0).getEntryForIndex(23);
        assertEquals("23:00~23:59", text(root, ResourceIds.tv_cur_time));
        assertEquals(String.valueOf((int) last.getY()), text(root, ResourceIds.tv_cur_step));

        BarEntry seven = chart.getBarData().getDataSetByIndex(0).getEntryForIndex(7);
        // The right-axis transformer maps x 7 and that bar's height to screen pixels, so the tap
        // lands on bar index 7, the 07:00~07:59 hour.
        MPPointD p = chart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(7, seven.getY());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that the chart treats as
        // selecting that bar.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) p.x, (float) p.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) p.x, (float) p.y, 0));
        assertEquals("07:00~07:59", text(root, ResourceIds.tv_cur_time));
        assertEquals(String.valueOf((int) seven.getY()), text(root, ResourceIds.tv_cur_step));

        // The tab buttons belong to the activity, not to the fragment, so they are looked up on
        // the activity.
        activity.findViewById(ResourceIds.btn_year).performClick();
        assertNotNull(shown(activity, "FragmentStepYear"));
    }

    /** The sleep day tab has no records to show: empty charts under the chosen day. */
    @Test
    public void sleepDayIsEmptyForEachDay() {
        // No visible() here, because only texts, chart data and visibility are checked.
        SleepMainActivity activity = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        View root = shown(activity, "FragmentSleepDay").getView();
        assertEquals(LocalDate.now().format(DateFormater.chineseDateShort), text(root, ResourceIds.tv_cur_day));
        // A null data object means the chart was never given data at all, not that it was given an
        // empty set.
        assertNull(((BarChart) root.findViewById(ResourceIds.bar_chart)).getData());
        // Next-day is hidden while today is shown, and becomes visible once a past day is chosen.
        assertEquals(View.GONE, root.findViewById(ResourceIds.btn_next_day).getVisibility());

        root.findViewById(ResourceIds.btn_prev_day).performClick();
        assertEquals(LocalDate.now().minusDays(1).format(DateFormater.chineseDateShort), text(root, ResourceIds.tv_cur_day));
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.btn_next_day).getVisibility());

        activity.findViewById(ResourceIds.btn_month).performClick();
        assertNotNull(shown(activity, "FragmentSleepMonth"));
    }
}
