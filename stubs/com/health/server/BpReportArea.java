/*
 * Part of the server stand-in (see StandInServer): the blood-pressure reports, computed from the
 * user's stored measurements (MeasureStore) that carry a systolic and diastolic value. Requests
 * carry {"params":{"beginTime","endTime"}} (dates, end exclusive); replies are
 * {"analysis":{...},"rows":[...]} for the day (by minute), days and months, {"total","rows"} for the
 * paged list and the calendar.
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
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class BpReportArea implements StandInServer.Area {

    /** The grades the app's pie shows, lowest first, by the blood-pressure classification. */
    static final String[] GRADES = {"偏低", "正常", "正常高值", "轻度", "中度", "重度"};

    @Override
    public void register(StandInServer server) {
        server.api("/api/get_bp_by_minute", call -> {
            List<MeasureStore.Record> readings = readings(call);
            JSONArray rows = new JSONArray();
            for (MeasureStore.Record m : readings) {
                JSONObject row = new JSONObject(true);
                row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
                row.put("bloodSys", m.intValue("bloodSys"));
                row.put("bloodDia", m.intValue("bloodDia"));
                row.put("heartRate", m.intValue("heartRate"));
                rows.add(row);
            }
            return report(readings, rows);
        });
        server.api("/api/get_bp_day", call -> {
            List<MeasureStore.Record> readings = readings(call);
            return report(readings, groups(readings, m -> m.checkTime.toLocalDate().toString()));
        });
        server.api("/api/get_bp_by_month", call -> {
            List<MeasureStore.Record> readings = readings(call);
            return report(readings, groups(readings, m -> YearMonth.from(m.checkTime).toString()));
        });
        server.api("/api/get_bp_list", call -> {
            JSONObject params = call.body.getJSONObject("params");
            List<MeasureStore.Record> readings = readings(call);
            readings.sort(Comparator.comparing((MeasureStore.Record m) -> m.checkTime).reversed()
                    .thenComparingLong(m -> m.id));
            int pageNum = Math.max(1, params.getIntValue("pageNum"));
            int pageSize = Math.max(1, params.getIntValue("pageSize"));
            JSONArray rows = new JSONArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(readings.size(), pageNum * pageSize); i++) {
                MeasureStore.Record m = readings.get(i);
                JSONObject row = new JSONObject(true);
                row.put("id", String.valueOf(m.id));
                row.put("bloodSys", String.valueOf(m.intValue("bloodSys")));
                row.put("bloodDia", String.valueOf(m.intValue("bloodDia")));
                row.put("heartRate", String.valueOf(m.intValue("heartRate")));
                row.put("checkTime", m.checkTime.format(MeasureStore.CHECK_TIME));
                row.put("source", m.get("source"));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("total", readings.size());
            data.put("rows", rows);
            return StandInServer.Reply.ok(data);
        });
        server.api("/api/get_calendar_bp", call -> {
            TreeMap<LocalDate, Boolean> days = new TreeMap<>();
            for (MeasureStore.Record m : readings(call)) {
                days.put(m.checkTime.toLocalDate(), true);
            }
            JSONArray rows = new JSONArray();
            for (LocalDate day : days.keySet()) {
                JSONObject row = new JSONObject(true);
                row.put("measureDate", day.toString());
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("total", rows.size());
            data.put("rows", rows);
            return StandInServer.Reply.ok(data);
        });
    }

    /** The blood-pressure readings in the request's date range, oldest first. */
    private static List<MeasureStore.Record> readings(StandInServer.Call call) {
        JSONObject params = call.body.getJSONObject("params");
        LocalDateTime begin = LocalDate.parse(params.getString("beginTime")).atStartOfDay();
        LocalDateTime end = LocalDate.parse(params.getString("endTime")).atStartOfDay();
        List<MeasureStore.Record> result = new ArrayList<>();
        for (MeasureStore.Record m : MeasureStore.list(call.user, begin, end)) {
            if (m.intValue("bloodSys") > 0 && m.intValue("bloodDia") > 0) {
                result.add(m);
            }
        }
        return result;
    }

    /** One row per day or month key: averages, extremes and the number of readings. */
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
            for (String[] field : new String[][]{{"BloodSys", "bloodSys"}, {"BloodDia", "bloodDia"}, {"HeartRate", "heartRate"}}) {
                ToIntFunction<MeasureStore.Record> value = m -> m.intValue(field[1]);
                row.put("avg" + field[0], String.valueOf(Math.round(average(list, value))));
                row.put("max" + field[0], String.valueOf(list.stream().mapToInt(value).max().getAsInt()));
                row.put("min" + field[0], String.valueOf(list.stream().mapToInt(value).min().getAsInt()));
            }
            row.put("num", list.size());
            rows.add(row);
        }
        return rows;
    }

    private static StandInServer.Reply report(List<MeasureStore.Record> readings, JSONArray rows) {
        JSONObject data = new JSONObject(true);
        data.put("analysis", analysis(readings));
        data.put("rows", rows);
        return StandInServer.Reply.ok(data);
    }

    static boolean isDay(MeasureStore.Record m) {
        int h = m.checkTime.getHour();
        return h >= 6 && h < 22;
    }

    static boolean isMorning(MeasureStore.Record m) {
        int h = m.checkTime.getHour();
        return h >= 6 && h < 10;
    }

    static boolean isEvening(MeasureStore.Record m) {
        int h = m.checkTime.getHour();
        return h >= 20 && h < 23;
    }

    /**
     * The figures of a set of readings. A figure whose readings are missing (no night reading,
     * say) is left out, as the app expects.
     */
    static JSONObject analysis(List<MeasureStore.Record> all) {
        JSONObject a = new JSONObject(true);
        List<MeasureStore.Record> day = filter(all, BpReportArea::isDay);
        List<MeasureStore.Record> night = filter(all, m -> !isDay(m));
        List<MeasureStore.Record> morning = filter(all, BpReportArea::isMorning);
        ToIntFunction<MeasureStore.Record> sys = m -> m.intValue("bloodSys");
        ToIntFunction<MeasureStore.Record> dia = m -> m.intValue("bloodDia");
        ToIntFunction<MeasureStore.Record> hr = m -> m.intValue("heartRate");
        a.put("totalRecords", String.valueOf(all.size()));
        if (!all.isEmpty()) {
            putAverages(a, "", all, sys, dia, hr);
            putRange(a, "", all, sys, dia);
            a.put("sysLoadRatio", percent(count(all, m -> sys.applyAsInt(m) > (isDay(m) ? 135 : 120)), all.size()));
            a.put("diaLoadRatio", percent(count(all, m -> dia.applyAsInt(m) > (isDay(m) ? 85 : 70)), all.size()));
            a.put("mapValue", oneDecimal(all.stream()
                    .mapToDouble(m -> dia.applyAsInt(m) + (sys.applyAsInt(m) - dia.applyAsInt(m)) / 3.0).average().getAsDouble()));
            a.put("sysCv", oneDecimal(cv(all, sys)));
            a.put("diaCv", oneDecimal(cv(all, dia)));
        }
        if (!day.isEmpty()) {
            putAverages(a, "day", day, sys, dia, hr);
            putRange(a, "day", day, sys, dia);
            a.put("daySysLoadRatio", percent(count(day, m -> sys.applyAsInt(m) > 135), day.size()));
            a.put("dayDiaLoadRatio", percent(count(day, m -> dia.applyAsInt(m) > 85), day.size()));
            a.put("daySysCv", oneDecimal(cv(day, sys)));
            a.put("dayDiaCv", oneDecimal(cv(day, dia)));
        }
        if (!night.isEmpty()) {
            putAverages(a, "night", night, sys, dia, hr);
            putRange(a, "night", night, sys, dia);
            a.put("nightSysLoadRatio", percent(count(night, m -> sys.applyAsInt(m) > 120), night.size()));
            a.put("nightDiaLoadRatio", percent(count(night, m -> dia.applyAsInt(m) > 70), night.size()));
            a.put("nightSysCv", oneDecimal(cv(night, sys)));
            a.put("nightDiaCv", oneDecimal(cv(night, dia)));
        }
        if (!day.isEmpty() && !night.isEmpty()) {
            // The night dip: how much lower the night average is than the daytime one, in percent.
            a.put("sysRhythm", oneDecimal((average(day, sys) - average(night, sys)) / average(day, sys) * 100));
            a.put("diaRhythm", oneDecimal((average(day, dia) - average(night, dia)) / average(day, dia) * 100));
        }
        if (!morning.isEmpty()) {
            putRange(a, "morning", morning, sys, dia);
        }
        a.put("morningNum", morning.size());
        a.put("nightNum", count(all, BpReportArea::isEvening));
        // Days on which the measuring target (a morning and an evening reading) was met.
        Map<LocalDate, int[]> targets = new TreeMap<>();
        for (MeasureStore.Record m : all) {
            int[] t = targets.computeIfAbsent(m.checkTime.toLocalDate(), k -> new int[2]);
            t[0] += isMorning(m) ? 1 : 0;
            t[1] += isEvening(m) ? 1 : 0;
        }
        a.put("totalDay", (int) targets.values().stream().filter(t -> t[0] > 0 && t[1] > 0).count());
        JSONArray grades = new JSONArray();
        int[] counts = new int[GRADES.length];
        for (MeasureStore.Record m : all) {
            counts[grade(sys.applyAsInt(m), dia.applyAsInt(m))]++;
        }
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

    /** The higher of the systolic and diastolic grades; low below 90 or 60. */
    static int grade(int sys, int dia) {
        if (sys >= 180 || dia >= 110) {
            return 5;
        } else if (sys >= 160 || dia >= 100) {
            return 4;
        } else if (sys >= 140 || dia >= 90) {
            return 3;
        } else if (sys >= 120 || dia >= 80) {
            return 2;
        } else if (sys < 90 || dia < 60) {
            return 0;
        }
        return 1;
    }

    private static void putAverages(JSONObject a, String prefix, List<MeasureStore.Record> list,
                                    ToIntFunction<MeasureStore.Record> sys, ToIntFunction<MeasureStore.Record> dia,
                                    ToIntFunction<MeasureStore.Record> hr) {
        a.put(name(prefix, "avgSysPressure"), String.valueOf(Math.round(average(list, sys))));
        a.put(name(prefix, "avgDiaPressure"), String.valueOf(Math.round(average(list, dia))));
        a.put(name(prefix, "avgHeartRate"), String.valueOf(Math.round(average(list, hr))));
    }

    private static void putRange(JSONObject a, String prefix, List<MeasureStore.Record> list,
                                 ToIntFunction<MeasureStore.Record> sys, ToIntFunction<MeasureStore.Record> dia) {
        a.put(name(prefix, "minSysPressure"), String.valueOf(list.stream().mapToInt(sys).min().getAsInt()));
        a.put(name(prefix, "maxSysPressure"), String.valueOf(list.stream().mapToInt(sys).max().getAsInt()));
        a.put(name(prefix, "minDiaPressure"), String.valueOf(list.stream().mapToInt(dia).min().getAsInt()));
        a.put(name(prefix, "maxDiaPressure"), String.valueOf(list.stream().mapToInt(dia).max().getAsInt()));
    }

    /** avgSysPressure with prefix day gives dayAvgSysPressure. */
    private static String name(String prefix, String field) {
        return prefix.isEmpty() ? field : prefix + Character.toUpperCase(field.charAt(0)) + field.substring(1);
    }

    private static List<MeasureStore.Record> filter(List<MeasureStore.Record> list, Predicate<MeasureStore.Record> p) {
        List<MeasureStore.Record> result = new ArrayList<>();
        for (MeasureStore.Record m : list) {
            if (p.test(m)) {
                result.add(m);
            }
        }
        return result;
    }

    private static int count(List<MeasureStore.Record> list, Predicate<MeasureStore.Record> p) {
        return filter(list, p).size();
    }

    private static double average(List<MeasureStore.Record> list, ToIntFunction<MeasureStore.Record> value) {
        return list.stream().mapToInt(value).average().orElse(0);
    }

    /** Standard deviation over the average, in percent. */
    private static double cv(List<MeasureStore.Record> list, ToIntFunction<MeasureStore.Record> value) {
        double mean = average(list, value);
        double variance = list.stream().mapToDouble(m -> Math.pow(value.applyAsInt(m) - mean, 2)).average().orElse(0);
        return mean == 0 ? 0 : Math.sqrt(variance) / mean * 100;
    }

    private static String percent(int part, int whole) {
        return oneDecimal(part * 100.0 / whole);
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
