package com.health.phone.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.health.phone.TestServer;
import com.health.phone.ui.health.report.bp.BpMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BpReportTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void dayReportShowsTheDaysReadings() {
        server.signIn("bp@example.com");
        LocalDate day = LocalDate.now().minusDays(1);
        BpTestUtil.upload(day + " 08:00:00", 130, 85, 70);
        BpTestUtil.upload(day + " 12:30:00", 150, 95, 80);
        BpTestUtil.upload(day + " 21:00:00", 110, 75, 60);
        BpMainActivity activity = BpTestUtil.openReport(day);
        View root = BpTestUtil.tab(activity, 0).getView();
        TextView total = root.findViewById(ResourceIds.tv_measure_count);
        TestServer.waitFor(() -> "3".equals(total.getText().toString()));

        ScatterChart chart = root.findViewById(ResourceIds.chart);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(8 * 60, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0.01);
        assertEquals("130", ((TextView) root.findViewById(ResourceIds.tv_avg_sys)).getText().toString());
        assertEquals("85", ((TextView) root.findViewById(ResourceIds.tv_avg_dia)).getText().toString());
        assertEquals("110/75", ((TextView) root.findViewById(ResourceIds.tv_bp_selected)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(ResourceIds.tv_count_6_10)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(ResourceIds.tv_count_20_23)).getText().toString());
        PieChart pie = root.findViewById(ResourceIds.pie_chart);
        assertTrue(pie.getData().getDataSet().getEntryCount() >= 2);
    }
}
