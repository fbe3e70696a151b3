/*
 * Wraps the system BluetoothManager to answer two questions: whether the device has a Bluetooth
 * adapter at all, and whether that adapter is currently switched on.
 */
package com.health.phone.communication.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.health.phone.base.utils.BaseLOG;

public class BleOpenAndCloseMangaer {

	private static final String TAG = BleOpenAndCloseMangaer.class.getSimpleName();

	private BluetoothManager bluetoothManager;// 蓝牙管理器

	public BleOpenAndCloseMangaer(Context context) {
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
	}

	// 判断是否支持蓝牙
	public boolean isBleSupported(Context context) {
		// Fetches the manager again from the given context and replaces the field, so later
		// isBluetoothEnabled calls use this one.
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager == null) {
			return false;
		}
		BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null) {
			return false;
		}
		BaseLOG.debug(TAG, "该设备支持蓝牙4.0");

		return true;
	}

	// 判断蓝牙是否打开
	public boolean isBluetoothEnabled() {
		// Needs a non-null bluetoothManager, set by the constructor or by isBleSupported.
		BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null)
			return false;
		return bluetoothAdapter.isEnabled();
	}
}
