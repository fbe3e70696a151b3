/*
 * Part of the server stand-in (see StandInServer): the measurements each user has uploaded, kept
 * in memory, and upload_measure_result, which stores one measurement. The report areas (e.g.
 * BpReportArea) read the store; the measuring issue's endpoints can add to it.
 */
package com.health.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MeasureStore implements StandInServer.Area {

    static final DateTimeFormatter CHECK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String KEY = "measurements";

    /** One stored measurement: its fields as uploaded, an id, and the parsed check time. */
    public static class Measurement {
        public final long id;
        public final JSONObject fields;
        public final LocalDateTime checkTime;

        Measurement(long id, JSONObject fields) {
            this.id = id;
            this.fields = fields;
            this.checkTime = LocalDateTime.parse(fields.getString("checkTime"), CHECK_TIME);
        }

        public int intValue(String key) {
            String value = fields.getString(key);
            if (value == null || value.isEmpty() || "null".equals(value)) {
                return 0;
            }
            return Math.round(Float.parseFloat(value));
        }
    }

    private long nextId = 1;

    @Override
    public void register(StandInServer server) {
        server.api("/api/upload_measure_result", call -> {
            if (call.param("checkTime") == null) {
                return StandInServer.Reply.fail(500, "checkTime missing");
            }
            JSONObject fields = new JSONObject(true);
            fields.putAll(call.body);
            measurements(call.user).add(new Measurement(nextId++, fields));
            return StandInServer.Reply.ok(null);
        });
    }

    /** The user's measurements in upload order (the list itself; callers add to it). */
    @SuppressWarnings("unchecked")
    public static List<Measurement> measurements(StandInServer.User user) {
        return (List<Measurement>) user.store.computeIfAbsent(KEY, k -> new ArrayList<Measurement>());
    }

    /** The user's measurements with check times from begin (inclusive) to end (exclusive), oldest first. */
    public static List<Measurement> between(StandInServer.User user, LocalDateTime begin, LocalDateTime end) {
        List<Measurement> result = new ArrayList<>();
        for (Measurement m : measurements(user)) {
            if (!m.checkTime.isBefore(begin) && m.checkTime.isBefore(end)) {
                result.add(m);
            }
        }
        result.sort(Comparator.comparing((Measurement m) -> m.checkTime).thenComparingLong(m -> m.id));
        return result;
    }
}
