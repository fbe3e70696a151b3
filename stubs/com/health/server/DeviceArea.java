/*
 * Stand-in for the app's server, device area: the user's calibration status, which the device
 * control screen clears (update_calibration_status; the app sends the new status as "deviceType",
 * and no status, written by the app's JSON body as the text null, when the calibration is
 * cleared). Kept per user under "calibration_status".
 */
package com.health.server;

import com.health.server.StandInServer.Reply;

public class DeviceArea implements StandInServer.Area {

    public static final String CALIBRATION_STATUS = "calibration_status";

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
    }
}
