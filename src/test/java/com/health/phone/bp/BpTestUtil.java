package com.health.phone.bp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.health.phone.TestServer;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.net.NetAction;
import com.health.phone.ui.health.report.bp.BpMainActivity;

import org.robolectric.Robolectric;

import java.time.LocalDate;

/** Blood-pressure readings on the server stand-in and the report screens opened on them. */
class BpTestUtil {

    /** Uploads one reading through the app's own upload request, as the measuring screens do. */
    static void upload(String checkTime, int sys, int dia, int hr) {
        MeasureDataBean bean = new MeasureDataBean();
        bean.setCheckTime(checkTime);
        bean.setBloodSys(String.valueOf(sys));
        bean.setBloodDia(String.valueOf(dia));
        bean.setHeartRate(String.valueOf(hr));
        bean.setSource("1");
        TestServer.Reply reply = new TestServer.Reply();
        NetAction.uploadMeasureResult(bean, reply);
        // The reply's code stays 0 until the request finishes, so any non-zero code ends the wait.
        TestServer.waitFor(() -> reply.code != 0);
        // Any answer other than 200 stops the test here rather than in a later, less clear
        // assertion.
        if (reply.code != 200) {
            throw new AssertionError("upload failed: " + reply.code + " " + reply.msg);
        }
    }

    /** Opens the report as the health card does, on the given date. */
    static BpMainActivity openReport(LocalDate date) {
        // LocalDate is Serializable, so the date travels as a Serializable extra under "date".
        Intent intent = new Intent().putExtra("date", date);
        return Robolectric.buildActivity(BpMainActivity.class, intent).setup().get();
    }

    /** The report's fragment of tab index (0 day ... 3 year), once added. */
    static Fragment tab(FragmentActivity activity, int index) {
        // Fragments are told apart by the suffix of their class name. Index must be 0 to 3; any
        // other value throws ArrayIndexOutOfBoundsException.
        String suffix = new String[]{"Day", "Week", "Month", "Year"}[index];
        Fragment[] found = new Fragment[1];
        TestServer.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment without a view is skipped, so callers never get a null root. If
                // several fragments match, the last one wins.
                if (f.getClass().getSimpleName().endsWith(suffix) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The generic return type saves callers a cast. A wrong type fails with ClassCastException
     * where the result is assigned.
     */
    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
