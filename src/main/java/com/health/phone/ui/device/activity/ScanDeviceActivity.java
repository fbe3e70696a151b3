/*
 * Runs the screen that scans for nearby BLE watches, lists them, and connects and binds to the one
 * the user taps. onCreate sets up the views, registers this activity with the shared BLE manager
 * and BleBindManager, and starts both the scan and a 60-second countdown. Scan results land in a
 * map keyed by MAC address. A Handler poll copies that map into the adapter's list and switches
 * between the found and not-found panels. A tap stops scanning and polling and connects; a
 * connection leads to a work-state request, a successful bind saves the device and closes the
 * screen, and a failed connection restarts the scan.
 */
package com.health.phone.ui.device.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import listener.ActiveStateListener;
import listener.BleScanListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.base.activity.BaseAdapter;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.adapter.DeviceScanAdapter;
import com.health.phone.ui.device.bleUtil.BleBindManager;
import com.health.phone.ui.dialog.DialogBleConnect;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.utils.ToastUtils;

import device.callback.BleBindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ScanDeviceActivity extends BaseTitleActivity implements BaseAdapter.OnItemClickListener, BleScanListener, Handler.Callback, ActiveStateListener, BleBindListener, BleBindManager.ActiveStateListener {
    private static final String TAG = ScanDeviceActivity.class.getSimpleName() + "...";
    private RecyclerView recyclerView;
    private LinearLayout llNotFoundDevice, llFoundDevice;
    private Button btnSearchDeviceTips;
    private ImageView ivSearchAnim;
    private DeviceScanAdapter mAdapter;
    /**
     * This is the same list object given to the adapter, and only handleMessage refills it, so a
     * position passed to onItemClick indexes into what was last shown.
     */
    private List<DeviceInfo> deviceInfoLists = new ArrayList<>();
    /**
     * The map is keyed by MAC, so repeated reports from one watch replace its entry instead of
     * adding rows; as a LinkedHashMap, a replaced key keeps its first place, so rows appear in the
     * order watches were first seen.
     */
    private HashMap<String, DeviceInfo> deviceInfoHashMap = new LinkedHashMap<>();
    private Handler mHandler;
    private Handler timeoutHandler;
    private DialogLoading loading;
    private final static int HANDLER_SCAN = 1000;
    private BleBindManager bleBindHelper;
    private DialogBleConnect dialog;

    /**
     * This is the countdown length in seconds; startCountDown turns 60 into 60 * 1000 = 60000 ms.
     */
    private int DELAY_SECONDS = 60;
    /**
     * The countdown sets this once, and the not-found dialog's dismiss actions read it to decide
     * whether to close the screen.
     */
    private boolean timedOut = false;

    @SuppressLint("NotifyDataSetChanged")
    private void bindView() {
        setTitle(StringResources.device_bind_scan_device);

        llFoundDevice = findViewById(ResourceIds.ll_found_device);
        llNotFoundDevice = findViewById(ResourceIds.ll_not_found_device);
        ivSearchAnim = findViewById(ResourceIds.iv_search_anim);
        startScanAnim(ivSearchAnim);
        recyclerView = findViewById(ResourceIds.rv_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceScanAdapter(this, deviceInfoLists);
        mAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        btnSearchDeviceTips = findViewById(ResourceIds.btn_search_device_tips);
        // Opened by hand before the timeout, timedOut is still false, so dismissing the dialog
        // keeps scanning.
        btnSearchDeviceTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFindNothing();
            }
        });

        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
    }

    private void startScan() {
        // The map is cleared so that a restart after a failed connection lists only watches seen
        // in the new scan.
        this.deviceInfoHashMap.clear();
        // Only devices that match the fixed name filter are reported to OnBleScanCallback.
        AllDeviceManger.getInstance().getBle().startScan("TPT Watch", this);
        mHandler = new Handler(this);
        // A new Handler is needed on every start, because onItemClick sets mHandler to null and a
        // rescan from onBleConnectCallback must poll again; the first poll comes after 1000 ms.
        mHandler.sendEmptyMessageDelayed(HANDLER_SCAN, 1000);
    }

    @Override
    public void OnBleScanCallback(String macAddress, String deviceName, int filterResult) {
        DeviceInfo info = new DeviceInfo(macAddress, deviceName, filterResult);
        // This only stores the result and does not touch the UI; the next poll shows it.
        deviceInfoHashMap.put(macAddress, info);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == HANDLER_SCAN) {
            // The list is rebuilt from scratch on each poll so it matches the map exactly.
            deviceInfoLists.clear();
            deviceInfoLists.addAll(deviceInfoHashMap.values());

            if (!deviceInfoLists.isEmpty()) {
                llFoundDevice.setVisibility(View.VISIBLE);
                llNotFoundDevice.setVisibility(View.GONE);
                // The first poll that sees any device cancels the countdown for good, and
                // startScan does not restart it, so later empty results never bring up the timeout
                // dialog. With the first poll at 1000 ms and then one about every 500 ms, roughly
                // 119 polls can run before 60000 ms.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
            } else {
                llFoundDevice.setVisibility(View.GONE);
                llNotFoundDevice.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
            // The check is needed because onItemClick and onDestroy set mHandler to null to end
            // the loop; otherwise the poll repeats every 500 ms.
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(HANDLER_SCAN, 500);
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    public void initBleBind() {
        // The stored user id is given to the bind manager before this activity registers for bind
        // results.
        long userId = SPPreferenceStoreCollection.getUserId(this);
        bleBindHelper = BleBindManager.getInstance();
        bleBindHelper.setUserId(userId);
        bleBindHelper.addBindCallback(this);
    }

    @Override
    public void onActiveState(int state) {
        if (state == 1) { //id相同，无需激活，无需页面跳转
            BaseLOG.info(TAG, "id相同，无需激活，无需页面跳转");
        } else if (state == 2) {  //id不同，重新激活，跳转页面
            BaseLOG.info(TAG, "id不同，重新激活，跳转页面");
            Intent intent = new Intent(this, AddDeviceActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2 that carries an Intent is passed on to this screen's caller,
        // and the screen closes; a result without data is ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBleBindCallback(boolean isSuccess, int type) {
        BaseLOG.info(TAG, "绑定结果(扫描页面) " + isSuccess);
        // A failed bind is only logged, and the screen stays open.
        if (isSuccess) {
            BaseLOG.info(TAG, "蓝牙绑定成功");
            ToastUtils.show2(ScanDeviceActivity.this, getString(StringResources.device_bind_success));

            // The device is marked bound, saved under the user id turned into a string key, and
            // only then marked ready.
            AllDeviceManger.getInstance().getDeviceInfo().setBindDevice(true);
            SPPreferenceStoreCollection.setLastConnectedDevice(ScanDeviceActivity.this, SPPreferenceStoreCollection.getUserId(this) + "", AllDeviceManger.getInstance().getDeviceInfo());
            AllDeviceManger.getInstance().getDeviceInfo().setReady(true);
            // The poll is stopped so that no message arrives after finish().
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void onBleConnectCallback(boolean isConnected, int code) {
        BaseLOG.info(TAG, "isConnected " + isConnected);
        if (isConnected) {
            // On connect, this activity becomes the active-state listener and asks for the work
            // state; the answer arrives in onActiveState.
            if (bleBindHelper != null) {
                bleBindHelper.setActiveStateListener(this);
                bleBindHelper.requestWorkState();
            }
        } else if (loading.isShowing()) {
            // The tapped watch could not be reached: the spinner goes and the list scans again.
            loading.dismiss();
            startScan();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseLOG.debug(TAG, "onCreate " + this);
        setContentView(LayoutRes.activity_scan_device);
        bindView();

        // The BLE manager callback added here and the bind callback added by initBleBind are both
        // removed in onDestroy.
        AllDeviceManger.getInstance().getBle().addCallback(this);
        initBleBind();
        startScan();
        startCountDown(DELAY_SECONDS); //开始倒计时

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseLOG.info(TAG, "onDestroy");
        // Scanning stops, and this activity's registrations with both shared managers are dropped.
        AllDeviceManger.getInstance().getBle().stopScan();
        AllDeviceManger.getInstance().getBle().removeCallback(this);
        BleBindManager.getInstance().removeBindCallback(this);
        BleBindManager.getInstance().setActiveStateListener(null);
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Pending work on both handlers is removed so that no poll or timeout dialog runs on a
        // destroyed activity.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_SCAN);
            timeoutHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            timeoutHandler = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Scanning and polling stop first so that the list, and with it the position, cannot
        // change while connecting.
        AllDeviceManger.getInstance().getBle().stopScan();
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_SCAN);
            mHandler = null;
        }
        DeviceInfo mInfo = deviceInfoLists.get(position);
        BaseLOG.info(TAG, "选中的device " + mInfo);
        if (mInfo != null) {
            // The spinner stays until a failed connection, onStart or onDestroy dismisses it.
            loading.show();
            startConnect(mInfo);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A spinner still showing when the activity comes back to the foreground is removed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }


    public void showFindNothing() {
        // Only one dialog is shown: if the tips button and the countdown both try to open it, the
        // second call returns here. timedOut still becomes true, so dismissing the dialog opened
        // by hand after 60 s also closes the screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new DialogBleConnect(this, StyleRes.CustomMainDialog, getString(StringResources.device_not_find), getString(StringResources.device_scan_not_find_reasons), getString(StringResources.device_scan_check_and_retry), getString(StringResources.public_i_know), new DialogBleConnect.DialogActionListener() {
            @Override
            public void cancel() {
                if (timedOut) finish();
            }

            @Override
            public void close() {
                if (timedOut) finish();
            }
        });
        dialog.show();
    }


    public void startConnect(DeviceInfo info) {
        // Only the MAC and name are passed, and the outcome comes back through
        // onBleConnectCallback.
        AllDeviceManger.getInstance().getBle().connect(info.getDeviceMac(), info.getDeviceName());
    }

    public void startCountDown(long delaySeconds) {
        // The timeout is posted on the main looper so that showFindNothing works with views on the
        // UI thread.
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // timedOut is read later, when the dialog is dismissed, so setting it after show()
                // still takes effect.
                showFindNothing();
                timedOut = true;
            }
        }, delaySeconds * 1000);
    }

    public void startScanAnim(ImageView ivAnim) {
        // One full turn around the image centre every 2000 ms, repeated without end.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        // Linear interpolation keeps the rotation at a constant speed, so there is no visible
        // slowdown at each restart.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivAnim.startAnimation(rotateAnimation);
    }

}
