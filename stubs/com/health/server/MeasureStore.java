/*
 * Stand-in for the app's server, the measurements store: each user's measurement records as
 * upload_measure_result receives them (one record per checkNo; an upload of a checkNo already held
 * replaces it, so a resent record is kept once). Kept per user in User.store under "measurements".
 * The report endpoints (e.g. BpReportArea) read it by user and time range.
 */
package com.health.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeasureStore {

    public static final String KEY = "measurements";
    /** The fields upload_measure_result carries, as the app sends them (text). */
    public static final String[] FIELDS = {"deviceCode", "bloodOxygenSaturation", "prRate", "heartRate",
            "bloodSys", "bloodDia", "checkTime", "endTime", "ambientTemperature", "mcuTemperature",
            "skinTemperature", "bodyTemperature", "var", "ecgor", "ppgir", "ppgrd", "ppgot", "checkNo",
            "deviceType", "source"};
    static final DateTimeFormatter CHECK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static long nextId = 1;

    /** One measurement: an id, its fields and the time it was taken (checkTime). */
    public static class Record {
        public final long id;
        public final Map<String, String> fields;
        public final LocalDateTime checkTime;

        Record(long id, Map<String, String> fields, LocalDateTime checkTime) {
            this.id = id;
            this.fields = Collections.unmodifiableMap(fields);
            this.checkTime = checkTime;
        }

        public String get(String field) {
            return fields.get(field);
        }

        /** The field as a number, or null when it is missing or not a number (e.g. "null"). */
        public Double number(String field) {
            String value = fields.get(field);
            try {
                return value == null ? null : Double.valueOf(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** The field rounded to a whole number; 0 when it is missing or not a number. */
        public int intValue(String field) {
            Double value = number(field);
            return value == null ? 0 : (int) Math.round(value);
        }
    }

    /**
     * Keeps the upload_measure_result fields of body for the user and returns the record; null when
     * checkTime is not a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static Record add(StandInServer.User user, JSONObject body) {
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(String.valueOf(body.get("checkTime")), CHECK_TIME);
        } catch (RuntimeException e) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : FIELDS) {
            Object value = body.get(field);
            // The app sends a missing value as the text "null".
            fields.put(field, value == null || "null".equals(value) ? null : value.toString());
        }
        Record record;
        synchronized (user.store) {
            record = new Record(nextId++, fields, time);
            List<Record> records = records(user);
            records.removeIf(r -> r.get("checkNo") != null && r.get("checkNo").equals(record.get("checkNo")));
            records.add(record);
        }
        return record;
    }

    /** The user's records taken from (inclusive) to (exclusive), oldest first. */
    public static List<Record> list(StandInServer.User user, LocalDateTime from, LocalDateTime to) {
        List<Record> found = new ArrayList<>();
        synchronized (user.store) {
            for (Record record : records(user)) {
                if (!record.checkTime.isBefore(from) && record.checkTime.isBefore(to)) {
                    found.add(record);
                }
            }
        }
        found.sort((a, b) -> a.checkTime.equals(b.checkTime) ? Long.compare(a.id, b.id) : a.checkTime.compareTo(b.checkTime));
        return found;
    }

    /** All the user's records, oldest first. */
    public static List<Record> list(StandInServer.User user) {
        return list(user, LocalDateTime.MIN, LocalDateTime.MAX);
    }

    @SuppressWarnings("unchecked")
    private static List<Record> records(StandInServer.User user) {
        return (List<Record>) user.store.computeIfAbsent(KEY, k -> new ArrayList<Record>());
    }
}
