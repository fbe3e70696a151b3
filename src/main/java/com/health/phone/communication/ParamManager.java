package com.health.phone.communication;

import callback.AckCallback;
import callback.ParamCallback;

import com.health.phone.communication.protocol.send.SendHelper;

/**
 * Watch settings read and written as type/state pairs (RaiseToWakeActivity): setParam is command
 * 0x1C [type, state], queryParams is command 0x12 [flag].
 */
public class ParamManager {
    private final SendHelper sendHelper;

    public ParamManager(SendHelper sendHelper) {
        // All sends go through the SendHelper given here.
        this.sendHelper = sendHelper;
    }

    public void setParam(AckCallback callback, int type, int state) {
        sendHelper.sendAlarm(callback, type, state);
    }

    public void queryParams(ParamCallback callback, int flag) {
        // The reply arrives later on the callback, not as a return value.
        sendHelper.sendParamQuery(callback, flag);
    }
}
