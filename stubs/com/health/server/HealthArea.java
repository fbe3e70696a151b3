/*
 * Part of the server stand-in (see StandInServer): the Health tab's latest readings. For
 * get_recently_measure_data it looks through the user's stored measurements (MeasureStore) for the
 * newest blood pressure, oxygen saturation, body temperature and heart rate, each with the time it
 * was taken (checkTime, checkTimeOxy, checkTimeTem, checkTimeHeart). A kind never measured is
 * sent as "0" ("0.0" for the temperature), the app's no-reading marks.
 */
package com.health.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

public class HealthArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.api("/api/get_recently_measure_data", call -> {
            List<MeasureStore.Record> records = MeasureStore.list(call.user);
            JSONObject data = new JSONObject(true);
            MeasureStore.Record bp = latest(records, "bloodSys");
            data.put("bloodSys", bp == null ? "0" : String.valueOf(bp.intValue("bloodSys")));
            data.put("bloodDia", bp == null ? "0" : String.valueOf(bp.intValue("bloodDia")));
            data.put("checkTime", time(bp));
            MeasureStore.Record oxygen = latest(records, "bloodOxygenSaturation");
            data.put("bloodOxygenSaturation", oxygen == null ? "0" : String.valueOf(oxygen.intValue("bloodOxygenSaturation")));
            data.put("checkTimeOxy", time(oxygen));
            MeasureStore.Record temperature = latest(records, "bodyTemperature");
            data.put("bodyTemperature", temperature == null ? "0.0"
                    : String.format(Locale.ROOT, "%.1f", temperature.number("bodyTemperature")));
            data.put("checkTimeTem", time(temperature));
            MeasureStore.Record heart = latest(records, "heartRate");
            data.put("heartRate", heart == null ? "0" : String.valueOf(heart.intValue("heartRate")));
            data.put("checkTimeHeart", time(heart));
            return StandInServer.Reply.ok(data);
        });
    }

    /** The newest record (records are oldest first) whose field holds a number above 0. */
    private static MeasureStore.Record latest(List<MeasureStore.Record> records, String field) {
        for (int i = records.size() - 1; i >= 0; i--) {
            Double value = records.get(i).number(field);
            if (value != null && value > 0) {
                return records.get(i);
            }
        }
        return null;
    }

    private static String time(MeasureStore.Record record) {
        return record == null ? null : record.checkTime.format(MeasureStore.CHECK_TIME);
    }
}
