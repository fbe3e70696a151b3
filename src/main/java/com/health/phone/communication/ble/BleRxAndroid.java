/*
 * Implements CommLink on top of RxAndroidBle for scanning, connecting and exchanging bytes with
 * one device at a time. Scan results are filtered by device name and passed to a BleScanListener.
 * Once a connection comes up, onConnected stores it and subscribes to notifications on one
 * characteristic. Those bytes go to the shared parse helper in AllDeviceManger, and the shared
 * device info is updated before registered ActiveStateListeners are told. write sends to a second
 * characteristic and does nothing until a connection has been stored. Subscriptions live in
 * fields, so a new scan or connect first disposes the old one, and release ends them all.
 */
package com.health.phone.communication.ble;

import link.CommLink;

import io.reactivex.ObservableSource;

import listener.ActiveStateListener;
import listener.BleScanListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.health.phone.base.utils.BaseHexUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 基于 RxAndroidBle 的实现类
 */
public class BleRxAndroid implements CommLink {

    private static final String TAG = BleRxAndroid.class.getSimpleName();


    /**
     * Registered ActiveStateListeners in insertion order; addCallback keeps it free of duplicates
     * and notifyConnectionChanged calls each one in turn.
     */
    private final List callbacks = new ArrayList();

    private final int packetSize = 50;
    private Disposable scanSubscription = null;
    /**
     * Live establishConnection subscription. Disposing it is what closes the link in RxAndroidBle,
     * which is why connect and disconnect both act on it.
     */
    private Disposable connectSubscription = null;
    private final Context context;
    private final RxBleClient bleClient;
    /**
     * Set in onConnected; write and subscribeNotifications do nothing while it is null.
     */
    private RxBleConnection connection;
    /**
     * Logs the connection-state changes of the device last passed to connect.
     */
    private Disposable stateSubscription;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BleRxAndroid(Context context) {
        this.context = context;
        bleClient = RxBleClient.create(context);
    }


    @Override
    public void startScan(final String deviceType, final BleScanListener listener) {
        // Only one scan runs at a time, so a running scan is disposed before a new one starts.
        if (isScanning()) {
            stopScan();
        }

        BaseLOG.info(TAG, "Scan : startScan()");
        // Uses low-latency mode with all-matches callbacks, so every advertisement from a device
        // is reported, not just the first; results are delivered on the main thread.
        scanSubscription = bleClient.scanBleDevices(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build())

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanResult -> onScanResult(deviceType, listener, scanResult), BleRxAndroid::onScanError);

    }

    private static void onScanError(Throwable throwable) {
        BaseLOG.warnWithThrowable("Scan: scanBleDevices", "Scan failed", throwable);

    }

    private void onScanResult(String deviceType, BleScanListener listener, ScanResult result) {
        String deviceName = result.getBleDevice().getName();
        String deviceMacAddress = result.getBleDevice().getMacAddress();
        int rssi = result.getRssi();
        dispatchScanResult(deviceType, deviceMacAddress, deviceName, rssi, listener);
    }

    private boolean isScanning() {
        // Non-null means a scan subscription exists; stopScan sets it back to null when it
        // disposes a live one.
        return scanSubscription != null;
    }

    @Override
    public void stopScan() {
        BaseLOG.info(TAG, "Scan:stopScan()");
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            scanSubscription.dispose();
            scanSubscription = null;
        }

    }


    @Override
    public void connect(String deviceMacAddress, String deviceName) {

        RxBleDevice device = bleClient.getBleDevice(deviceMacAddress);
        // Any earlier connection and its state log are disposed first, so a second connect
        // replaces the first rather than adding to it.
        if (connectSubscription != null && !connectSubscription.isDisposed()) {
            connectSubscription.dispose();
        }
        if (stateSubscription != null && !stateSubscription.isDisposed()) {
            stateSubscription.dispose();
        }
        // With autoConnect false the library makes a direct connection attempt; success and
        // failure both arrive on the main thread.
        connectSubscription = device.establishConnection(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBleConnection -> onConnected(deviceMacAddress, deviceName, rxBleConnection), this::onConnectionError);

        stateSubscription = device.observeConnectionStateChanges().subscribe(BleRxAndroid::logConnectionState);
    }

    @Override
    public void disconnect() {
        BaseLOG.error(TAG, "gatt主动断开连接");
        // Acts only on a live connection subscription; otherwise nothing is cleared and listeners
        // hear nothing. On the live path the link is closed, the shared device info is marked
        // neither connected nor ready, and listeners get (false, 0).
        if (connectSubscription != null && !connectSubscription.isDisposed()) {
            BaseLOG.error(TAG, "取消订阅");
            connectSubscription.dispose();
            connectSubscription = null;
            AllDeviceManger.getInstance().getDeviceInfo().setConnected(false);
            AllDeviceManger.getInstance().getDeviceInfo().setReady(false);
            notifyConnectionChanged(false, 0);
        }
    }

    /**
     * Stops scanning and closes the connection (listeners hear of it through disconnect); the
     * connection-state log ends too.
     */
    @Override
    public void release() {
        // Ends the scan first, then the connection, then the state log.
        stopScan();
        disconnect();
        if (stateSubscription != null && !stateSubscription.isDisposed()) {
            stateSubscription.dispose();
            stateSubscription = null;
        }
    }

    private void notifyConnectionChanged(boolean conntected, int status) {
        // Index loop over the list; this class always reports status 0.
        for (int i = 0; i < callbacks.size(); i++) {
            ActiveStateListener listen = (ActiveStateListener) callbacks.get(i);
            listen.onBleConnectCallback(conntected, status);
        }
    }

    @Override
    public void removeCallback(ActiveStateListener callback) {
        callbacks.remove(callback);
    }

    @Override
    public void addCallback(ActiveStateListener callback) {
        // contains uses equals, so adding the same listener twice keeps one entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

    }

    @Override
    public void write(byte[] cmd, int cmdLen) {
        // Writes are dropped, not queued, while no connection has been stored.
        if (connection == null) {
            return;
        }
        BaseLOG.debug(TAG, "发送数据: " + BaseHexUtils.bytesToHexString(cmd));
        // Each write gets its own one-shot subscription, and a failure is only logged.
        connection.writeCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), cmd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BleRxAndroid.this::onDataReceived, BleRxAndroid::logSendError);
    }

    /**
     * 分发扫描到的结果
     *
     * @param DeviceType 设备
     * @param deviceMac  设备id
     * @param deviceName 设备名
     * @param rssi       信号
     * @param listener   监听回调
     */
    private void dispatchScanResult(final String DeviceType, String deviceMac, final String deviceName, final int rssi, BleScanListener listener) {
        // Drops results whose name is null or empty, or does not start with one of the two
        // accepted prefixes.
        if (TextUtils.isEmpty(deviceName) || !(deviceName.startsWith("Smart Watch") || deviceName.startsWith("TPT Watch"))) {
            return;
        }
        // With a null listener, matching devices are found but reported to no one.
        if (listener != null) {
            BaseLOG.info(TAG, "deviceName---- = " + deviceName + ",deviceMacAddress = " + deviceMac + ",rssi = " + rssi);
            listener.OnBleScanCallback(deviceMac, deviceName, rssi);
        }
    }

    /**
     * 处理连接状态
     *
     * @param deviceMacAddress 设备mac地址
     * @param deviceName       设备名
     * @param bleConnection    BLE连接
     */
    private void onConnected(String deviceMacAddress, String deviceName, RxBleConnection bleConnection) {
        // Stored before subscribeNotifications, which returns early while the connection is null.
        connection = bleConnection;
        BaseLOG.info(TAG, "gatt连接成功");
        subscribeNotifications();
        // Device info and the parse helper are updated before listeners are told, so a listener
        // already sees them set.
        AllDeviceManger.getInstance().getDeviceInfo().setConnected(true);
        AllDeviceManger.getInstance().getDeviceInfo().setDeviceMac(deviceMacAddress);
        AllDeviceManger.getInstance().getDeviceInfo().setDeviceName(deviceName);
        AllDeviceManger.getInstance().getParseHelper().resetFrame();
        notifyConnectionChanged(true, 0);
        // This runs on the main thread because of observeOn, which gives the new Handler a looper;
        // ConnectDelayTask is posted to run 100 ms later.
        new Handler().postDelayed(new ConnectDelayTask(this), 100);
    }

    /**
     * 订阅服务
     */
    private void subscribeNotifications() {
        if (connection == null) {
            return;
        }
        // setupNotification first emits an inner Observable once notifications are enabled;
        // flatMap through passThrough turns it into the stream of received byte arrays.
        connection.setupNotification(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"))
                .flatMap(BleRxAndroid::passThrough)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BleRxAndroid::handleReceivedData, BleRxAndroid::onReceiveError);
    }

    /**
     * 透传
     *
     * @param observable 发布者
     * @return 发布者
     */
    private static ObservableSource<byte[]> passThrough(final Observable<byte[]> observable) {
        return observable;
    }


    private static void handleReceivedData(byte[] cmd) {
        BaseLOG.info(TAG, "接收数据: " + BaseHexUtils.bytesToHexString(cmd));
        // Each notification chunk is passed whole, with its full length, to the shared parse
        // helper.
        AllDeviceManger.getInstance().getParseHelper().feed(cmd, cmd.length);
    }

    private void onConnectionError(Throwable throwable) {
        // Only a BleDisconnectedException clears device info and notifies listeners; other
        // connection errors leave both untouched.
        if (throwable instanceof BleDisconnectedException) {
            BaseLOG.error(TAG, "连接失败");
            AllDeviceManger.getInstance().getDeviceInfo().setConnected(false);
            AllDeviceManger.getInstance().getDeviceInfo().setReady(false);
            notifyConnectionChanged(false, 0);
        }
    }

    private static void logConnectionState(RxBleConnection.RxBleConnectionState rxBleConnectionState) {
        // The DISCONNECTING state is not logged.
        if (rxBleConnectionState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            Log.e(TAG, "Device 断开连接");
        } else if (rxBleConnectionState == RxBleConnection.RxBleConnectionState.CONNECTING) {
            Log.i(TAG, "Device 正在连接");
        } else if (rxBleConnectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
            Log.i(TAG, "Device 已连接");
        }

    }

    private static void logSendError(Throwable throwable) {
        Log.e(TAG, "数据发送失败: " + throwable.getMessage());
    }

    private static void onReceiveError(Throwable throwable) {
        BaseLOG.error(TAG, "监听数据失败: " + throwable.getMessage());
    }

    private void onDataReceived(byte[] resultData) {

    }
}
