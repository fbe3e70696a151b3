/*
 * Keeps a bound device reconnected. A single-thread scheduler runs a check every second. While
 * auto-connect is on and the device is bound but disconnected with Bluetooth enabled, the check
 * starts one scan, and the scan listener stops scanning and connects once the stored MAC and name
 * both match. Results come back through onBleConnectCallback. Success clears the scanning flag and
 * stops the loop and retries; failure restarts the loop and, while scanning, runs a main-thread
 * chain that reconnects every 2 seconds. start(context) must come before resume(), and stop()
 * unregisters, ends the scan and cancels both the loop and the chain.
 */
package com.health.phone.ui.device.bleUtil;

import listener.ActiveStateListener;
import listener.BleScanListener;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.communication.ble.BleOpenAndCloseMangaer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 宣布 BleAutoConnector 类，用于管理蓝牙自动连接。
 */
public class BleAutoConnector implements ActiveStateListener {
    /**
     * 声明 TAG 变量，用于记录日志。
     */
    private static final String TAG = BleAutoConnector.class.getSimpleName();
    /**
     * 宣布 instance 静态变量，用于存储 BleAutoConnector 实例。
     */
    private static BleAutoConnector instance = null;
    /**
     * 声明 scheduler 变量，用于执行定时任务。
     */
    private ScheduledExecutorService scheduler;
    /**
     * 声明 handler 变量，用于处理消息。
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 声明 autoConnecting 变量，用于记录是否正在自动连接。
     */
    private boolean autoConnecting = false;
    /**
     * 声明 scanning 变量，用于记录是否正在扫描设备。
     */
    private boolean scanning = false;
    /**
     * 声明 connectCount 变量，用于记录已经连接的次数。
     */
    private int connectCount = 0;
    /**
     * 声明 bleManager 变量，用于管理蓝牙操作。
     */
    private BleOpenAndCloseMangaer bleManager;
    /**
     * 声明 deviceMac 变量，用于记录设备的 MAC 地址。
     */
    private String deviceMac;
    /**
     * 声明 deviceName 变量，用于记录设备的名称。
     */
    private String deviceName;
    /**
     * 声明 retryCount 变量，用于记录已经尝试连接的次数。
     */
    private int retryCount = 0;
    /**
     * 声明常量 RETRY_INTERVAL 变量，用于记录每次检查之间的间隔时间，为 1000 毫秒。
     */
    private final int RETRY_INTERVAL = 1000; // 1秒

    /**
     * 私有构造函数，防止实例化该类。
     */
    private BleAutoConnector() {
        // 私有构造函数，防止实例化
    }

    /**
     * 确保蓝牙功能已经启用。
     *
     * @param context 环境上下文。
     * @return 如果蓝牙功能已经启用，则返回true；否则返回false。
     */
    private boolean ensureBluetoothEnabled(Context context) {
        // A new manager is created on each call, which means once per loop tick that reaches this
        // check.
        bleManager = new BleOpenAndCloseMangaer(context);

        // 如果蓝牙功能没有打开，则返回
        if (bleManager.isBleSupported(context)) {
            // Returns false when Bluetooth is unsupported or off; the loop then checks again on
            // its next tick.
            if (bleManager.isBluetoothEnabled()) {
                return true;
            } else {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                BaseLOG.error(TAG, "蓝牙未打开");
            }
        }


        return false;
    }

    /**
     * 获取 BleAutoConnector 实例。
     *
     * @return BleAutoConnector 实例。
     */
    public static BleAutoConnector getInstance() {

        // Lazy singleton: the first call creates the one shared instance.
        if (instance == null) {
            instance = new BleAutoConnector();
        }
        return instance;

    }

    /**
     * The task that the scheduler runs. Only start(context) sets it and resume() reuses it, so
     * start must be called first.
     */
    private Runnable connectTask;

    /**
     * 开始自动连接。
     *
     * @param context 环境上下文。
     */
    public void start(Context context) {
        AllDeviceManger.getInstance().getBle().addCallback(this);
        autoConnecting = true;
        // The lambda keeps the context so each tick can build the Bluetooth manager from it.
        connectTask = () -> tryStartScan(context);
        startAutoConnectLoop();
    }


    /**
     * 恢复自动连接。
     */
    public void resume() {

        BaseLOG.debug(TAG, "开启自动连接");
        autoConnecting = true;
        AllDeviceManger.getInstance().getBle().addCallback(this);
        startAutoConnectLoop();
    }

    /**
     * 检查条件并开始扫描设备。
     *
     * @param context 环境上下文。
     */
    private void tryStartScan(Context context) {
        // Runs on the scheduler's worker thread, not on the main thread.
        if (!autoConnecting) return;

        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        // Scans only while disconnected and bound. The scanning flag keeps it to one scan until a
        // successful connect or stop() clears the flag.
        if (!deviceInfo.isConnected()) {
            if (deviceInfo.isBindDevice()) {
                if (ensureBluetoothEnabled(context)) {
                    if (!scanning) {
                        BaseLOG.debug(TAG, "开始扫描设备");
                        scanning = true;
                        startScan();
                    }
                }
            }
        }
    }

    /**
     * 启动定时检查任务。
     */
    private void startAutoConnectLoop() {
        BaseLOG.info(TAG, "开始自动连接");
        // The old scheduler is stopped before a new one is made, so only one check loop runs.
        // Connect failures also restart the loop through here.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first check runs at once, and each later check runs 1000 ms after the previous one
        // finishes.
        scheduler.scheduleWithFixedDelay(connectTask, 0, RETRY_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * 开始扫描设备。
     */
    private void startScan() {
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        // MAC and name are captured here for both the scan match and the retry chain in
        // onBleConnectCallback.
        deviceMac = deviceInfo.getDeviceMac();
        deviceName = deviceInfo.getDeviceName();

        AllDeviceManger.getInstance().getBle().startScan("Smart Watch", new BleScanListener() {
            @Override
            public void OnBleScanCallback(String Address, String Name, int rssi) {
                BaseLOG.debug(TAG, "scan Name = " + Name + ",Address = " + Address + ",rssi = " + rssi);
                // Both the address and the name must equal the stored values exactly; a match
                // stops the scan and connects.
                if (Address.equals(deviceMac) && Name.equals(deviceName)) {
                    BaseLOG.debug(TAG, "扫描到到绑定蓝牙，停止扫描，开始连接");
                    AllDeviceManger.getInstance().getBle().stopScan();
                    AllDeviceManger.getInstance().getBle().connect(Address, Name);


                }
            }
        });


    }




    /**
     * 监听蓝牙连接回调。
     *
     * @param result         如果为 true，表示蓝牙已经连接。
     */
    @Override
    public void onBleConnectCallback(boolean result, int connectedCount) {
        if (result) {
            // Clearing scanning lets a later disconnect start a fresh scan from the loop.
            scanning = false;
            retryCount = 0;
            connectCount++;
            BaseLOG.verbose(TAG, "已连接  count: " + connectCount);
            //停止重连任务
            if (scheduler != null) {
                // shutdown stops further runs of the check. The field keeps the stopped executor
                // until a restart replaces it.
                scheduler.shutdown();
            }
            handler.removeCallbacksAndMessages(null); //清除缓存消息任务

        } else {
            // On failure the loop restarts, but while scanning is still true its checks do not
            // scan again, so reconnecting falls to the handler chain below.
            BaseLOG.error(TAG, "未连接");
            if (autoConnecting) {
                BaseLOG.error(TAG, "连接失败，再次连接");
                //再次连接
                startAutoConnectLoop();
                //正在扫描时，每隔2秒重新连接
                if (scanning) {
                    // Each failure callback replaces any earlier chain with a fresh one, so only one
                    // retries at a time until a success or stop() clears the handler.
                    handler.removeCallbacksAndMessages(null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (autoConnecting && scanning) {
                                retryCount++;
                                BaseLOG.error(TAG, "连接失败，尝试第" + retryCount + "次连接");
                                if (deviceMac != null && deviceName != null) {
                                    AllDeviceManger.getInstance().getBle().connect(deviceMac, deviceName);
                                }
                                // The runnable posts itself again every 2000 ms and ends once
                                // auto-connect or scanning is turned off.
                                handler.postDelayed(this, 2000); // 每2秒重试
                            }
                        }
                    });
                }


            }
        }
    }

    /**
     * 停止自动连接。
     */
    public void stop() {
        BaseLOG.debug(TAG, "停止自动连接");
        AllDeviceManger.getInstance().getBle().removeCallback(this);
        // Clearing autoConnecting makes any check or retry that is already queued return without
        // acting.
        autoConnecting = false;
        if (scanning) {
            AllDeviceManger.getInstance().getBle().stopScan();
            scanning = false;
        }

        if (scheduler != null) {
            // 关闭定时任务
            scheduler.shutdown();
        }
        // 清除 Runnable 消息，防止残留
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);


        }
    }
}
