/*
 * Part of the server stand-in (see StandInServer): the body-temperature reports, computed from the
 * user's stored measurements (MeasureStore) that carry a bodyTemperature. Same request and reply
 * shapes as BoReportArea, whose helpers it uses.
 */
package com.health.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TempReportArea implements StandInServer.Area {

    /** Up to this (°C) a reading is normal (正常); below HIGH it is a low fever (低热), from it on a high fever (高热). */
    static final double NORMAL = 37.2;
    static final double HIGH = 38.0;
    /** The baseline is the average of the readings in this many days before the report's range. */
    static final int BASELINE_DAYS = 30;

    @Override
    public void register(StandInServer server) {
        server.api("/api/get_temp_detail", call -> {
            List<MeasureStore.Record> readings = BoReportArea.readings(call, TempReportArea::isTemp);
            JSONArray rows = new JSONArray();
            for (MeasureStore.Record m : readings) {
                JSONObject row = new JSONObject(true);
                row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
                row.put("bodyTemperature", text(temp(m)));
                row.put("source", m.intValue("source"));
                rows.add(row);
            }
            return BoReportArea.report(analysis(call, readings), rows);
        });
        server.api("/api/get_temp_day", call -> {
            List<MeasureStore.Record> readings = BoReportArea.readings(call, TempReportArea::isTemp);
            return BoReportArea.report(analysis(call, readings), BoReportArea.groups(readings,
                    m -> m.checkTime.toLocalDate().toString(), "BodyTemperature", TempReportArea::temp, 1));
        });
        server.api("/api/get_temp_month", call -> {
            List<MeasureStore.Record> readings = BoReportArea.readings(call, TempReportArea::isTemp);
            return BoReportArea.report(analysis(call, readings), BoReportArea.groups(readings,
                    m -> YearMonth.from(m.checkTime).toString(), "BodyTemperature", TempReportArea::temp, 1));
        });
        server.api("/api/get_temp_list", call -> BoReportArea.page(call,
                BoReportArea.readings(call, TempReportArea::isTemp), m -> {
                    JSONObject row = new JSONObject(true);
                    row.put("bodyTemperature", text(temp(m)));
                    row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
                    row.put("source", m.intValue("source"));
                    return row;
                }));
        server.api("/api/get_temp_calendar", call -> BoReportArea.calendar(
                BoReportArea.readings(call, TempReportArea::isTemp)));
    }

    /** The reading's body temperature, 0 when it has none. */
    static double temp(MeasureStore.Record m) {
        String value = m.get("bodyTemperature");
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return 0;
        }
        return Double.parseDouble(value);
    }

    static boolean isTemp(MeasureStore.Record m) {
        return temp(m) > 0;
    }

    private static String text(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * The figures of a set of readings: average, maximum and minimum, the baseline (average of the
     * readings in the 30 days before the range; left out, with its difference, when there are
     * none) and the average's difference from it, the count and the grades.
     */
    static JSONObject analysis(StandInServer.Call call, List<MeasureStore.Record> all) {
        JSONObject a = new JSONObject(true);
        a.put("totalRecords", all.size());
        if (!all.isEmpty()) {
            double mean = all.stream().mapToDouble(TempReportArea::temp).average().getAsDouble();
            a.put("avgTemperature", BoReportArea.round(mean, 1));
            a.put("maxTemperature", BoReportArea.round(all.stream().mapToDouble(TempReportArea::temp).max().getAsDouble(), 1));
            a.put("minTemperature", BoReportArea.round(all.stream().mapToDouble(TempReportArea::temp).min().getAsDouble(), 1));
            LocalDateTime begin = LocalDate.parse(call.body.getJSONObject("params").getString("beginTime")).atStartOfDay();
            double[] before = MeasureStore.list(call.user, begin.minusDays(BASELINE_DAYS), begin).stream()
                    .filter(TempReportArea::isTemp).mapToDouble(TempReportArea::temp).toArray();
            if (before.length > 0) {
                double baseline = BoReportArea.round(Arrays.stream(before).average().getAsDouble(), 1).doubleValue();
                a.put("baseline", text(baseline));
                a.put("baselineDiff", String.format(Locale.ROOT, "%+.1f", BoReportArea.round(mean, 1).doubleValue() - baseline));
            }
        }
        int[] counts = new int[3];
        for (MeasureStore.Record m : all) {
            double t = temp(m);
            counts[t <= NORMAL ? 0 : t < HIGH ? 1 : 2]++;
        }
        a.put("gradeStatistics", BoReportArea.grades(new String[]{"正常", "低热", "高热"}, counts, all.size()));
        return a;
    }
}
