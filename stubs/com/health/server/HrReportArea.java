/*
 * Part of the server stand-in (see StandInServer): the heart-rate and ECG reports, computed from the
 * user's stored measurements (MeasureStore). A measurement with a heart rate above 0 is a heart-rate
 * reading; one that also carries ECG samples (ecgor, the comma-separated raw samples the watch sent)
 * is an ECG record. Requests carry {"params":{"beginTime","endTime"}} (dates, end exclusive);
 * replies are {"analysis":{...},"rows":[...]} for the day (each reading), days, months and the ECG
 * months, {"total","rows"} for the paged lists and the calendar.
 */
package com.health.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;

public class HrReportArea implements StandInServer.Area {

    /** The grades the app's pie shows: slow below 60, normal up to 100, fast above. */
    static final String[] GRADES = {"偏慢", "正常", "偏快"};

    /** The app's ECG views draw 250 samples a second; a record's "threescend" is its first three seconds. */
    static final int ECG_SAMPLES_SHOWN = 3 * 250;

    @Override
    public void register(StandInServer server) {
        server.api("/api/get_hr_detail", call -> {
            List<MeasureStore.Record> readings = readings(call);
            JSONArray rows = new JSONArray();
            for (MeasureStore.Record m : readings) {
                rows.add(reading(m));
            }
            return report(call, readings, rows);
        });
        server.api("/api/get_hr_day", call -> {
            List<MeasureStore.Record> readings = readings(call);
            return report(call, readings, groups(readings, m -> m.checkTime.toLocalDate().toString()));
        });
        server.api("/api/get_hr_month", call -> {
            List<MeasureStore.Record> readings = readings(call);
            return report(call, readings, groups(readings, m -> YearMonth.from(m.checkTime).toString()));
        });
        server.api("/api/get_hr_list", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (MeasureStore.Record m : newestFirst(readings(call))) {
                rows.add(reading(m));
            }
            return page(call, rows);
        });
        server.api("/api/get_calendar_hr", call -> {
            TreeSet<LocalDate> days = new TreeSet<>();
            for (MeasureStore.Record m : readings(call)) {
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
        });
        server.api("/api/get_heart_ecg_monthly", call -> {
            List<MeasureStore.Record> records = ecgRecords(call);
            JSONArray rows = groups(records, m -> YearMonth.from(m.checkTime).toString());
            if (newestFirst(call)) {
                JSONArray reversed = new JSONArray();
                for (int i = rows.size() - 1; i >= 0; i--) {
                    reversed.add(rows.get(i));
                }
                rows = reversed;
            }
            return report(call, records, rows);
        });
        server.api("/api/get_heart_eccg_detail", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (MeasureStore.Record m : newestFirst(ecgRecords(call))) {
                JSONObject row = new JSONObject(true);
                row.put("id", m.id);
                row.put("heartRate", m.intValue("heartRate"));
                row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
                row.put("threescend", firstSamples(m.get("ecgor")));
                rows.add(row);
            }
            return page(call, rows);
        });
    }

    /** The heart-rate readings in the request's date range, oldest first. */
    private static List<MeasureStore.Record> readings(StandInServer.Call call) {
        JSONObject params = call.body.getJSONObject("params");
        LocalDateTime begin = LocalDate.parse(params.getString("beginTime")).atStartOfDay();
        LocalDateTime end = LocalDate.parse(params.getString("endTime")).atStartOfDay();
        List<MeasureStore.Record> result = new ArrayList<>();
        for (MeasureStore.Record m : MeasureStore.list(call.user, begin, end)) {
            if (m.intValue("heartRate") > 0) {
                result.add(m);
            }
        }
        return result;
    }

    /** The readings in range that carry ECG samples, oldest first. */
    private static List<MeasureStore.Record> ecgRecords(StandInServer.Call call) {
        List<MeasureStore.Record> result = new ArrayList<>();
        for (MeasureStore.Record m : readings(call)) {
            if (!firstSamples(m.get("ecgor")).isEmpty()) {
                result.add(m);
            }
        }
        return result;
    }

    /** The first ECG_SAMPLES_SHOWN whole-number samples of a comma-separated list (blanks skipped). */
    static String firstSamples(String samples) {
        StringBuilder sb = new StringBuilder();
        if (samples == null) {
            return "";
        }
        int n = 0;
        for (String s : samples.split(",")) {
            s = s.trim();
            if (s.isEmpty() || "null".equals(s)) {
                continue;
            }
            if (n == ECG_SAMPLES_SHOWN) {
                break;
            }
            sb.append(n == 0 ? "" : ",").append(Math.round(Double.parseDouble(s)));
            n++;
        }
        return sb.toString();
    }

    private static JSONObject reading(MeasureStore.Record m) {
        JSONObject row = new JSONObject(true);
        row.put("id", m.id);
        row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
        row.put("heartRate", m.intValue("heartRate"));
        row.put("source", m.intValue("source"));
        return row;
    }

    /** Whether the request asks for the newest first (orderByColumn "checkTime desc,..."). */
    private static boolean newestFirst(StandInServer.Call call) {
        String order = call.body.getJSONObject("params").getString("orderByColumn");
        return order != null && order.trim().startsWith("checkTime desc");
    }

    private static List<MeasureStore.Record> newestFirst(List<MeasureStore.Record> list) {
        List<MeasureStore.Record> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((MeasureStore.Record m) -> m.checkTime).reversed()
                .thenComparingLong(m -> m.id));
        return sorted;
    }

    /** Page pageNum (from 1) of pageSize rows, with the total. */
    private static StandInServer.Reply page(StandInServer.Call call, List<JSONObject> all) {
        JSONObject params = call.body.getJSONObject("params");
        int pageNum = Math.max(1, params.getIntValue("pageNum"));
        int pageSize = Math.max(1, params.getIntValue("pageSize"));
        JSONArray rows = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            rows.add(all.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", all.size());
        data.put("rows", rows);
        return StandInServer.Reply.ok(data);
    }

    /** One row per day or month key: average, extremes and the number of readings. */
    private static JSONArray groups(List<MeasureStore.Record> readings, Function<MeasureStore.Record, String> key) {
        Map<String, List<MeasureStore.Record>> groups = new LinkedHashMap<>();
        for (MeasureStore.Record m : readings) {
            groups.computeIfAbsent(key.apply(m), k -> new ArrayList<>()).add(m);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, List<MeasureStore.Record>> group : groups.entrySet()) {
            List<MeasureStore.Record> list = group.getValue();
            JSONObject row = new JSONObject(true);
            row.put("checkTime", group.getKey());
            row.put("avgHeartRate", Math.round(list.stream().mapToInt(m -> m.intValue("heartRate")).average().getAsDouble()));
            row.put("maxHeartRate", list.stream().mapToInt(m -> m.intValue("heartRate")).max().getAsInt());
            row.put("minHeartRate", list.stream().mapToInt(m -> m.intValue("heartRate")).min().getAsInt());
            row.put("num", list.size());
            rows.add(row);
        }
        return rows;
    }

    private static StandInServer.Reply report(StandInServer.Call call, List<MeasureStore.Record> readings, JSONArray rows) {
        JSONObject data = new JSONObject(true);
        data.put("analysis", analysis(readings, ecgRecords(call).size()));
        data.put("rows", rows);
        return StandInServer.Reply.ok(data);
    }

    /** The figures of a set of readings; averages and extremes only when there are readings. */
    static JSONObject analysis(List<MeasureStore.Record> all, int ecgRecords) {
        JSONObject a = new JSONObject(true);
        a.put("totalRecords", all.size());
        a.put("ecgHeartRates", ecgRecords);
        if (!all.isEmpty()) {
            a.put("avgHeartRate", Math.round(all.stream().mapToInt(m -> m.intValue("heartRate")).average().getAsDouble()));
            a.put("maxHeartRate", all.stream().mapToInt(m -> m.intValue("heartRate")).max().getAsInt());
            a.put("minHeartRate", all.stream().mapToInt(m -> m.intValue("heartRate")).min().getAsInt());
            a.put("lastTime", all.get(all.size() - 1).checkTime.format(MeasureStore.CHECK_TIME));
        }
        int[] counts = new int[GRADES.length];
        for (MeasureStore.Record m : all) {
            counts[grade(m.intValue("heartRate"))]++;
        }
        JSONArray grades = new JSONArray();
        for (int i = 0; i < GRADES.length; i++) {
            if (counts[i] > 0) {
                JSONObject g = new JSONObject(true);
                g.put("grade", GRADES[i]);
                g.put("count", counts[i]);
                g.put("percentage", Math.round(counts[i] * 100.0 / all.size()) + "%");
                grades.add(g);
            }
        }
        a.put("gradeStatistics", grades);
        return a;
    }

    /** 0 slow (below 60), 1 normal (60 to 100), 2 fast (above 100), as the app's lists grade them. */
    static int grade(int heartRate) {
        return heartRate < 60 ? 0 : heartRate <= 100 ? 1 : 2;
    }
}
