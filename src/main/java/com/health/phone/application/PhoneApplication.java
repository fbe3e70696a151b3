package com.health.phone.application;

import app.upload.UploadScheduler;

import com.activeandroid.ActiveAndroid;
import com.health.phone.base.BaseApplication;
import com.health.phone.base.net.AllHttpManager;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.bleUtil.BleAutoConnector;

public class PhoneApplication extends BaseApplication {

	/**
	 * Set in onCreate; null before the application has been created.
	 */
	private static PhoneApplication instance2;

	public static PhoneApplication getInstance2() {
		return instance2;
	}

	/**
	 * Activities and services are stopped before the process is killed, since nothing runs after
	 * killProcess.
	 */
	public void exitApp() {
		finishAllActivities();
		// unInit the DeviceManger
		AllDeviceManger.getInstance().stop();
		// shutdown all the queue
		AllHttpManager.getInstance().shutdown();
		// shutdown the APP
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance2 = this;
		ActiveAndroid.initialize(this);
		AllHttpManager.getInstance().init(this);
		// The device manager's handlers are bound to the main looper, which onCreate runs on.
		AllDeviceManger.getInstance().init(this);
		// The watch bound before the app last ended; BleAutoConnector connects it when it advertises.
		DeviceInfo lastDevice = SPPreferenceStoreCollection.isAppLoggedIn(this)
				? SPPreferenceStoreCollection.getLastConnectedDevice(this, SPPreferenceStoreCollection.getUserId(this)) : null;
		if (lastDevice != null) {
			lastDevice.setConnected(false);
			lastDevice.setReady(false);
			AllDeviceManger.getInstance().setDeviceInfo2(lastDevice);
		}
		// Reconnects the bound watch whenever the link drops (it scans only while a bound watch is
		// disconnected); resume() relies on this start.
		BleAutoConnector.getInstance().start(this);
		UploadScheduler.getInstance().setUserId(SPPreferenceStoreCollection.getUserId(this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Disposed before exitApp, which kills the process.
		ActiveAndroid.dispose();
		exitApp();
	}
}
