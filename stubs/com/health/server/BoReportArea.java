/*
 * Part of the server stand-in (see StandInServer): the blood-oxygen reports, computed from the
 * user's stored measurements (MeasureStore) that carry a bloodOxygenSaturation. Requests carry
 * {"params":{"beginTime","endTime"}} (dates, end exclusive); replies are
 * {"analysis":{...},"rows":[...]} for the day (each reading), days and months, {"total","rows"} for
 * the paged list and the calendar. The helpers for ranges, groups, paging and calendars serve
 * TempReportArea too.
 */
package com.health.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

public class BoReportArea implements StandInServer.Area {

    /** Below this saturation (%) a reading is graded low (偏低); at or above it, normal (正常). */
    static final int LOW = 95;
    /** Below this saturation (%) the reading's time counts as time with poor oxygen. */
    static final int POOR = 90;

    @Override
    public void register(StandInServer server) {
        server.api("/api/get_bo_detail", call -> {
            List<MeasureStore.Record> readings = readings(call, BoReportArea::isBo);
            JSONArray rows = new JSONArray();
            for (MeasureStore.Record m : readings) {
                JSONObject row = new JSONObject(true);
                row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
                row.put("bloodOxygenSaturation", m.intValue("bloodOxygenSaturation"));
                rows.add(row);
            }
            return report(analysis(readings), rows);
        });
        server.api("/api/get_bo_day", call -> {
            List<MeasureStore.Record> readings = readings(call, BoReportArea::isBo);
            return report(analysis(readings), groups(readings, m -> m.checkTime.toLocalDate().toString(),
                    "BloodOxygen", m -> m.intValue("bloodOxygenSaturation"), 0));
        });
        server.api("/api/get_bo_month", call -> {
            List<MeasureStore.Record> readings = readings(call, BoReportArea::isBo);
            return report(analysis(readings), groups(readings, m -> YearMonth.from(m.checkTime).toString(),
                    "BloodOxygen", m -> m.intValue("bloodOxygenSaturation"), 0));
        });
        server.api("/api/get_bo_list", call -> page(call, readings(call, BoReportArea::isBo), m -> {
            JSONObject row = new JSONObject(true);
            row.put("bloodOxygenSaturation", m.intValue("bloodOxygenSaturation"));
            row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
            row.put("source", m.intValue("source"));
            return row;
        }));
        server.api("/api/get_calendar_bo", call -> calendar(readings(call, BoReportArea::isBo)));
    }

    static boolean isBo(MeasureStore.Record m) {
        return m.intValue("bloodOxygenSaturation") > 0;
    }

    /** The readings in the request's date range that pass the filter, oldest first. */
    static List<MeasureStore.Record> readings(StandInServer.Call call, Predicate<MeasureStore.Record> filter) {
        JSONObject params = call.body.getJSONObject("params");
        LocalDateTime begin = LocalDate.parse(params.getString("beginTime")).atStartOfDay();
        LocalDateTime end = LocalDate.parse(params.getString("endTime")).atStartOfDay();
        List<MeasureStore.Record> result = new ArrayList<>();
        for (MeasureStore.Record m : MeasureStore.list(call.user, begin, end)) {
            if (filter.test(m)) {
                result.add(m);
            }
        }
        return result;
    }

    static StandInServer.Reply report(JSONObject analysis, JSONArray rows) {
        JSONObject data = new JSONObject(true);
        data.put("analysis", analysis);
        data.put("rows", rows);
        return StandInServer.Reply.ok(data);
    }

    /**
     * One row per day or month key: avg, max and min of the value (field names avg/max/min plus
     * the suffix, rounded to the given decimals) and the number of readings.
     */
    static JSONArray groups(List<MeasureStore.Record> readings, Function<MeasureStore.Record, String> key,
                            String suffix, ToDoubleFunction<MeasureStore.Record> value, int decimals) {
        Map<String, List<MeasureStore.Record>> groups = new LinkedHashMap<>();
        for (MeasureStore.Record m : readings) {
            groups.computeIfAbsent(key.apply(m), k -> new ArrayList<>()).add(m);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, List<MeasureStore.Record>> group : groups.entrySet()) {
            List<MeasureStore.Record> list = group.getValue();
            JSONObject row = new JSONObject(true);
            row.put("checkTime", group.getKey());
            row.put("avg" + suffix, round(list.stream().mapToDouble(value).average().getAsDouble(), decimals));
            row.put("max" + suffix, round(list.stream().mapToDouble(value).max().getAsDouble(), decimals));
            row.put("min" + suffix, round(list.stream().mapToDouble(value).min().getAsDouble(), decimals));
            row.put("num", list.size());
            rows.add(row);
        }
        return rows;
    }

    /** The paged list, newest first: {"total","rows"} with the params' pageNum and pageSize. */
    static StandInServer.Reply page(StandInServer.Call call, List<MeasureStore.Record> readings,
                                    Function<MeasureStore.Record, JSONObject> row) {
        JSONObject params = call.body.getJSONObject("params");
        readings.sort(Comparator.comparing((MeasureStore.Record m) -> m.checkTime).reversed()
                .thenComparingLong(m -> m.id));
        int pageNum = Math.max(1, params.getIntValue("pageNum"));
        int pageSize = Math.max(1, params.getIntValue("pageSize"));
        JSONArray rows = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(readings.size(), pageNum * pageSize); i++) {
            rows.add(row.apply(readings.get(i)));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", readings.size());
        data.put("rows", rows);
        return StandInServer.Reply.ok(data);
    }

    /** The days that have readings: {"total","rows":[{"measureDate"}]}. */
    static StandInServer.Reply calendar(List<MeasureStore.Record> readings) {
        TreeSet<LocalDate> days = new TreeSet<>();
        for (MeasureStore.Record m : readings) {
            days.add(m.checkTime.toLocalDate());
        }
        JSONArray rows = new JSONArray();
        for (LocalDate day : days) {
            JSONObject row = new JSONObject(true);
            row.put("measureDate", day.toString());
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("rows", rows);
        return StandInServer.Reply.ok(data);
    }

    /** The grades with at least one reading: {"grade","count","percentage"}, in the order given. */
    static JSONArray grades(String[] names, int[] counts, int total) {
        JSONArray grades = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            if (counts[i] > 0) {
                JSONObject g = new JSONObject(true);
                g.put("grade", names[i]);
                g.put("count", counts[i]);
                g.put("percentage", Math.round(counts[i] * 100.0 / total) + "%");
                grades.add(g);
            }
        }
        return grades;
    }

    /**
     * The figures of a set of readings: average, range, coefficient of variation, the time spent
     * below 90% (from each such reading's check time to its end time, in minutes, or hours from 60
     * minutes on; left out when no reading was below 90%), the count and the grades.
     */
    static JSONObject analysis(List<MeasureStore.Record> all) {
        JSONObject a = new JSONObject(true);
        a.put("totalRecords", all.size());
        if (!all.isEmpty()) {
            ToDoubleFunction<MeasureStore.Record> bo = m -> m.intValue("bloodOxygenSaturation");
            double mean = all.stream().mapToDouble(bo).average().getAsDouble();
            int min = (int) all.stream().mapToDouble(bo).min().getAsDouble();
            int max = (int) all.stream().mapToDouble(bo).max().getAsDouble();
            a.put("avgOxygen", round(mean, 1));
            a.put("oxygenRange", min == max ? String.valueOf(min) : min + "-" + max);
            a.put("oxygenCV", String.format(Locale.ROOT, "%.1f", cv(all, bo)));
            long poorSeconds = 0;
            boolean poor = false;
            for (MeasureStore.Record m : all) {
                if (m.intValue("bloodOxygenSaturation") < POOR) {
                    poor = true;
                    String endTime = m.get("endTime");
                    if (endTime != null && !endTime.isEmpty() && !"null".equals(endTime)) {
                        poorSeconds += Math.max(0, Duration.between(m.checkTime,
                                LocalDateTime.parse(endTime, MeasureStore.CHECK_TIME)).getSeconds());
                    }
                }
            }
            if (poor) {
                long minutes = poorSeconds / 60;
                if (minutes < 60) {
                    a.put("noOxygenTime", String.valueOf(minutes));
                    a.put("noOxygenUnit", "分钟");
                } else {
                    a.put("noOxygenTime", String.format(Locale.ROOT, "%.1f", minutes / 60.0));
                    a.put("noOxygenUnit", "小时");
                }
            }
        }
        int[] counts = new int[2];
        for (MeasureStore.Record m : all) {
            counts[m.intValue("bloodOxygenSaturation") < LOW ? 0 : 1]++;
        }
        a.put("gradeStatistics", grades(new String[]{"偏低", "正常"}, counts, all.size()));
        return a;
    }

    /** Standard deviation over the average, in percent. */
    static double cv(List<MeasureStore.Record> list, ToDoubleFunction<MeasureStore.Record> value) {
        double mean = list.stream().mapToDouble(value).average().orElse(0);
        double variance = list.stream().mapToDouble(m -> Math.pow(value.applyAsDouble(m) - mean, 2)).average().orElse(0);
        return mean == 0 ? 0 : Math.sqrt(variance) / mean * 100;
    }

    /** The value rounded to the decimals: an int for 0, else a double. */
    static Number round(double value, int decimals) {
        if (decimals == 0) {
            return (int) Math.round(value);
        }
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }
}
