/*
 * Stand-in for the app's server, device area: the user's calibration. upload_calibration takes the
 * watch's calibration parameters (TPPm, "var" as comma-separated bytes) with the cuff reading the
 * user typed in and keeps the calibration the watch needs (the real server's algorithm can't be
 * had; this one packs the reference reading and the watch's parameters into the tpco structure the
 * app unpacks, with a checksum byte); get_user_tpco hands it out again while the calibration is in
 * force. update_calibration_status sets the status (the app sends it as "deviceType"; no status,
 * written by the app's JSON body as the text null, clears the calibration). Kept per user under
 * "calibration_status" and "tpco".
 */
package com.health.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.server.StandInServer.Reply;

public class DeviceArea implements StandInServer.Area {

    public static final String CALIBRATION_STATUS = "calibration_status";
    public static final String TPCO = "tpco";

    @Override
    public void register(StandInServer server) {
        server.api("/api/update_calibration_status", call -> {
            String status = call.param("deviceType");
            synchronized (call.user.store) {
                if (status == null || "null".equals(status)) {
                    call.user.store.remove(CALIBRATION_STATUS);
                } else {
                    call.user.store.put(CALIBRATION_STATUS, status);
                }
            }
            return Reply.ok(null);
        });
        server.api("/api/upload_calibration", call -> {
            JSONObject tpco;
            try {
                tpco = tpco(call.param("var"), Integer.parseInt(call.param("bloodSys")),
                        Integer.parseInt(call.param("bloodDia")), number(call.param("heartRate")));
            } catch (NumberFormatException e) {
                return Reply.fail(400, "incomplete calibration: " + e.getMessage());
            }
            synchronized (call.user.store) {
                call.user.store.put(TPCO, tpco);
                call.user.store.put(CALIBRATION_STATUS, "1");
            }
            return Reply.ok(tpco);
        });
        server.api("/api/get_user_tpco", call -> {
            synchronized (call.user.store) {
                boolean inForce = call.user.store.containsKey(CALIBRATION_STATUS);
                return Reply.ok(inForce ? call.user.store.get(TPCO) : null);
            }
        });
    }

    /**
     * The calibration block for the watch, as {"rslt":{"rslt_tpco":[{"curtpco":[{desc_num,
     * desc_info, desc_unit, desc_ver, var, desc_chk}]}]}}: one descriptor; the cuff reading and
     * pulse (mmHg, bpm); unit 0 = mmHg; version 1.0; the watch's parameters; the low byte of the sum
     * of all the bytes before it. var must hold at least one value 0..255.
     */
    static JSONObject tpco(String var, int sys, int dia, int pulse) {
        if (var == null || var.trim().isEmpty() || "null".equals(var)) {
            throw new NumberFormatException("no watch parameters");
        }
        JSONArray params = new JSONArray();
        for (String part : var.split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            int value = Integer.parseInt(part.trim());
            if (value < 0 || value > 255) {
                throw new NumberFormatException("parameter out of range: " + value);
            }
            params.add(value);
        }
        if (sys < 60 || sys > 250 || dia < 30 || dia >= sys) {
            throw new NumberFormatException("cuff reading " + sys + "/" + dia);
        }
        JSONObject item = new JSONObject(true);
        item.put("desc_num", JSONArray.parseArray("[1]"));
        item.put("desc_info", JSONArray.parseArray("[" + sys + "," + dia + "," + Math.max(0, Math.min(255, pulse)) + "]"));
        item.put("desc_unit", JSONArray.parseArray("[0]"));
        item.put("desc_ver", JSONArray.parseArray("[1,0]"));
        item.put("var", params);
        int sum = 0;
        for (String key : new String[]{"desc_num", "desc_info", "desc_unit", "desc_ver", "var"}) {
            for (Object value : item.getJSONArray(key)) {
                sum += (Integer) value;
            }
        }
        item.put("desc_chk", JSONArray.parseArray("[" + (sum & 0xFF) + "]"));
        JSONObject tpco = new JSONObject(true);
        JSONObject rslt = new JSONObject(true);
        JSONObject entry = new JSONObject(true);
        entry.put("curtpco", new JSONArray().fluentAdd(item));
        rslt.put("rslt_tpco", new JSONArray().fluentAdd(entry));
        tpco.put("rslt", rslt);
        return tpco;
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : (int) Math.round(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
