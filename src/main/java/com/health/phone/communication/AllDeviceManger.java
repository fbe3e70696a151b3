/*
 * Builds the communication objects in one place and hands them out from a single shared manager.
 * init wires one ReceiveHandler into both SendHelper and ParseHelper, so the sending side and the
 * parsing side meet in the same handler, and it runs the parser on a separate thread. Device state
 * is not kept here but in the DeviceInfo shared instance, which the getter and setter below read
 * and overwrite.
 */
package com.health.phone.communication;

import link.CommLink;

import android.content.Context;

import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.communication.ble.BleRxAndroid;
import com.health.phone.communication.protocol.listener.ReceiveHandler;
import com.health.phone.communication.protocol.parse.ParseHelper;
import com.health.phone.communication.protocol.send.SendHelper;

public class AllDeviceManger {

    private static AllDeviceManger instance;

    private ParseHelper parseHelper;
    private SendHelper sendHelper;
    private ReceiveHandler receiveHandler;
    private CommLink ble;
    private ParamManager paramManager;


    /**
     * Created lazily on the first call. The instance holds no helpers until init runs, so every
     * getter returns null before then.
     */
    public static AllDeviceManger getInstance() {
        if (null == instance) {
            instance = new AllDeviceManger();
        }
        return instance;
    }


    /**
     * Does nothing before init, because parseHelper is still null.
     */
    public void stop() {
        if (null != parseHelper) {
            this.parseHelper.stop();
        }
    }

    public CommLink getBle() {
        return ble;
    }

    public DeviceInfo getDeviceInfo() {
        return DeviceInfo.getInstance();
    }

    public ParamManager getParamManager() {
        return paramManager;
    }

    public ParseHelper getParseHelper() {
        return parseHelper;
    }

    public SendHelper getSendHelper() {
        return sendHelper;
    }

    /**
     * Order matters: SendHelper needs ble and receiveHandler, and ParamManager needs sendHelper,
     * so each is built before the one that uses it. A second call builds new objects and starts
     * another parser thread.
     */
    public void init(Context context) {
        receiveHandler = new ReceiveHandler();
        ble = new BleRxAndroid(context);
        sendHelper = new SendHelper(ble, receiveHandler);
        paramManager = new ParamManager(sendHelper);
        parseHelper = new ParseHelper(receiveHandler);
        // parsing runs on its own thread
        new Thread(parseHelper).start();
    }

    /**
     * Copies the argument's fields into the shared DeviceInfo rather than replacing it, so code
     * already holding that instance sees the new values.
     */
    public void setDeviceInfo2(DeviceInfo deviceInfo2) {
        DeviceInfo.getInstance().setDeviceInfo(deviceInfo2);
    }
}
