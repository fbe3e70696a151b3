/*
 * Stand-in for the app's server, sync area: health_save_list takes the dynamic readings a watch
 * sync brings (heart rate, SpO2, temperatures, each with checkTime, checkNo and checkInterval) in
 * one dataList and keeps each in MeasureStore, as upload_measure_result does for the single
 * measurements. The whole list is refused (400) if one reading has no "yyyy-MM-dd HH:mm:ss"
 * checkTime.
 */
package com.health.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.server.StandInServer.Reply;

import java.time.LocalDateTime;

public class SyncArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.api("/api/health_save_list", call -> {
            JSONArray list = call.body.getJSONArray("dataList");
            if (list == null) {
                return Reply.fail(400, "dataList missing");
            }
            for (int i = 0; i < list.size(); i++) {
                try {
                    LocalDateTime.parse(String.valueOf(list.getJSONObject(i).get("checkTime")), MeasureStore.CHECK_TIME);
                } catch (RuntimeException e) {
                    return Reply.fail(400, "reading " + i + ": checkTime missing or not yyyy-MM-dd HH:mm:ss");
                }
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject reading = list.getJSONObject(i);
                MeasureStore.add(call.user, reading);
            }
            return Reply.ok(null);
        });
    }
}
