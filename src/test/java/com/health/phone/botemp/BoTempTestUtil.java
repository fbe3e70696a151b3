package com.health.phone.botemp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.TestServer;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.net.NetAction;

import org.robolectric.Robolectric;

import java.time.LocalDate;

/** Blood-oxygen and temperature readings on the server stand-in and the screens opened on them. */
class BoTempTestUtil {

    /** Uploads one blood-oxygen reading (with its end time) through the app's own upload request. */
    static void uploadBo(String checkTime, String endTime, int bo) {
        MeasureDataBean bean = new MeasureDataBean();
        bean.setCheckTime(checkTime);
        bean.setEndTime(endTime);
        bean.setBloodOxygenSaturation(String.valueOf(bo));
        upload(bean);
    }

    /** Uploads one body-temperature reading through the app's own upload request. */
    static void uploadTemp(String checkTime, String temp) {
        MeasureDataBean bean = new MeasureDataBean();
        bean.setCheckTime(checkTime);
        bean.setBodyTemperature(temp);
        upload(bean);
    }

    /** Uploads one blood-pressure reading only (no blood oxygen or temperature). */
    static void uploadBp(String checkTime, int sys, int dia) {
        MeasureDataBean bean = new MeasureDataBean();
        bean.setCheckTime(checkTime);
        bean.setBloodSys(String.valueOf(sys));
        bean.setBloodDia(String.valueOf(dia));
        upload(bean);
    }

    private static void upload(MeasureDataBean bean) {
        bean.setSource("2");
        TestServer.Reply reply = new TestServer.Reply();
        NetAction.uploadMeasureResult(bean, reply);
        // The wait ends on any nonzero code. Anything but 200 fails the calling test here, rather
        // than in a later assertion on missing data.
        TestServer.waitFor(() -> reply.code != 0);
        if (reply.code != 200) {
            throw new AssertionError("upload failed: " + reply.code + " " + reply.msg);
        }
    }

    /** Opens a report activity as the health card does, on the given date. */
    static <T extends Activity> T open(Class<T> activity, LocalDate date) {
        // setup() brings the activity up to resumed. "date" carries the LocalDate as a
        // Serializable extra.
        return Robolectric.buildActivity(activity, new Intent().putExtra("date", date)).setup().get();
    }

    /** The report's fragment of tab index (0 day ... 3 year), once its view exists. */
    static View tab(FragmentActivity activity, int index) {
        // The index must be 0 to 3, or this throws. Fragments are matched by a class name ending
        // in Day, Week, Month or Year.
        String suffix = new String[]{"Day", "Week", "Month", "Year"}[index];
        Fragment[] found = new Fragment[1];
        TestServer.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists. If several match, the last one in
                // the list is taken.
                if (f.getClass().getSimpleName().endsWith(suffix) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /**
     * Opens the week tab's calendar and waits until it has marked its days; returns the dots'
     * visibility of the cells for day 1 and day 2 of the shown month.
     */
    static boolean[] calendarDots(FragmentActivity activity) {
        activity.findViewById(app.resources.ResourceIds.btn_week).performClick();
        tab(activity, 1).findViewById(app.resources.ResourceIds.ll_select_week).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(app.resources.ResourceIds.recycler_view);
        boolean[] dots = new boolean[2];
        TestServer.waitFor(() -> {
            // Measure and lay out on every check, so that cells bound after the reply arrives are
            // seen. The fixed 1080 by 4000 size leaves room for every row of the month.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 4000);
            int seen = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                String day = text(cell, app.resources.ResourceIds.tv_date);
                // Only visible cells count, so a hidden cell numbered 1 or 2 cannot overwrite a
                // result.
                if (cell.getVisibility() == View.VISIBLE && ("1".equals(day) || "2".equals(day))) {
                    dots[Integer.parseInt(day) - 1] = cell.findViewById(app.resources.ResourceIds.view_dot).getVisibility() == View.VISIBLE;
                    seen++;
                }
            }
            // Both days must be seen and at least one dot must be on. A calendar that never marks
            // any day keeps this wait going instead of returning two falses.
            return seen == 2 && (dots[0] || dots[1]);
        });
        return dots;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity's list, laid out so its rows exist. */
    static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(app.resources.ResourceIds.recycler_view);
        // This is the same fixed size as the calendar grid, so that rows exist as children. Call
        // it again after the data changes.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }
}
