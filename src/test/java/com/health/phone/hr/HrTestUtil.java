package com.health.phone.hr;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.TestServer;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.net.NetAction;
import com.health.phone.ui.health.report.hr.HrMainActivity;

import org.robolectric.Robolectric;

import java.time.LocalDate;

/** Heart-rate readings and ECG records on the server stand-in, and the report screens opened on them. */
class HrTestUtil {

    /** An ECG strip of n samples: a beat (a tall spike) every 200 samples on a flat line. */
    static String ecg(int n) {
        // 1000 samples give five spikes, at 20, 220, 420, 620 and 820, each followed two samples
        // later by a dip. Every value, the last one too, ends with a comma.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i % 200 == 20 ? 900 : i % 200 == 22 ? -300 : 100).append(',');
        }
        return sb.toString();
    }

    /** Uploads one reading (with ECG samples when ecgor is not null) through the app's own upload request. */
    static void upload(String checkTime, int hr, String ecgor) {
        MeasureDataBean bean = new MeasureDataBean();
        bean.setCheckTime(checkTime);
        bean.setHeartRate(String.valueOf(hr));
        bean.setEcgor(ecgor);
        bean.setSource("2");
        TestServer.Reply reply = new TestServer.Reply();
        NetAction.uploadMeasureResult(bean, reply);
        // A code of 0 means no reply yet. Any other code ends the wait, and only 200 counts as
        // success.
        TestServer.waitFor(() -> reply.code != 0);
        if (reply.code != 200) {
            throw new AssertionError("upload failed: " + reply.code + " " + reply.msg);
        }
    }

    static void upload(String checkTime, int hr) {
        upload(checkTime, hr, null);
    }

    /** Opens the report as the health card does, on the given date. */
    static HrMainActivity openReport(LocalDate date) {
        // The date goes in as a LocalDate under the "date" extra.
        return Robolectric.buildActivity(HrMainActivity.class, new Intent().putExtra("date", date)).setup().get();
    }

    /** The report's fragment of tab index (0 day ... 3 year), shown and with its view. */
    static View tab(HrMainActivity activity, int index) {
        // The index must be 0 to 3; the same index picks both the button and the fragment's
        // class-name suffix.
        activity.findViewById(new int[]{app.resources.ResourceIds.btn_day, app.resources.ResourceIds.btn_week,
                app.resources.ResourceIds.btn_month, app.resources.ResourceIds.btn_year}[index]).performClick();
        String suffix = new String[]{"Day", "Week", "Month", "Year"}[index];
        Fragment[] found = new Fragment[1];
        // Fragments appear after the click, so this polls until one whose class name ends with the
        // suffix has a view. If several match, the last one in the list wins.
        TestServer.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getClass().getSimpleName().endsWith(suffix) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity's list, laid out so its rows exist. */
    static RecyclerView list(android.app.Activity activity) {
        return layout(activity.findViewById(app.resources.ResourceIds.recycler_view));
    }

    static RecyclerView layout(RecyclerView rv) {
        // A RecyclerView creates child rows only during layout, and 1080 by 6000 exactly leaves
        // room for every row these tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }
}
