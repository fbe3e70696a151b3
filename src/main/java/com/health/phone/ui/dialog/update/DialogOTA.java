/*
 * Upgrades the firmware of the device registered in AllDeviceManger over Bluetooth, using a local
 * .bin file and showing progress in an update dialog. initView prepares the DFU adapter with
 * dfuCallback, registers a custom GATT bearer and resolves the device from its stored MAC address.
 * The rest of the flow is driven by callbacks. The state logged as adapter initialization success
 * opens a GATT connection, and the connection listener passes the device to connectDevice. The
 * state logged as ready stores the device info and starts the upgrade with filePath. Progress
 * callbacks move the bar, and closing the dialog releases the adapter.
 */
package com.health.phone.ui.dialog.update;

import app.resources.StringResources;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.ui.device.ota.CustomBluetoothGatt;
import com.health.phone.ui.device.ota.CustomizedGattBearInterfaceImpl;
import com.health.phone.utils.ToastUtils;
import com.realsil.sdk.core.bluetooth.GlobalGatt;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

public class DialogOTA extends BaseUpdateDialog {
    private static final String TAG = "DialogOTA";
    private Context context;
    /**
     * Stays null when no Bluetooth adapter exists, and in that case connectGatt makes no
     * connection.
     */
    private BluetoothDevice bluetoothDevice = null;
    private GattDfuAdapter dfuAdapter;
    /**
     * Filled only when the ready state arrives, just before startOtaUpdate passes it to the
     * adapter.
     */
    private OtaDeviceInfo deviceInfo;
    private String filePath = null;

    public DialogOTA(Context context, String filePath) {
        super(context);
        this.context = context;
        this.filePath = filePath;
    }

    public DialogOTA(@NonNull Context context, int themeResId, String filePath) {
        super(context, themeResId);
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public void initView() {
        // The base views must exist before setMaxValue and setUpdateType touch them.
        super.initView();
        initOta();
        setMaxValue(100);
        setUpdateType(1);
    }

    public void updateProgress(int progress) {
        setPerNumber(progress);
        setProgress(progress);
    }

    @Override
    public void onClose() {
        super.onClose();
        // Does nothing if the adapter was never created.
        releaseDfu();
    }

    public interface UpdateListener {
    }

    public void connectGatt(BluetoothDevice device) {
        CustomBluetoothGatt callback = new CustomBluetoothGatt();
        callback.setConnectionListener(new CustomBluetoothGatt.ConnectionListener() {
            @Override
            public void onConnectionStateChanged(boolean isConnected) {
                // Only a successful connection moves the flow on; a disconnect reported here is
                // ignored.
                if (isConnected) {
                    connectDevice(device);
                }
            }
        });
        // A null device leaves the upgrade waiting with no further callbacks from this path.
        if (device != null) {
            // TRANSPORT_BREDR 蓝牙传统数据 | TRANSPORT_LE 蓝牙低功耗数据 | TRANSPORT_AUTO 自动选择连接模式
            // 仅在安卓版本M以上扩展方法生效
            device.connectGatt(context, false, callback, android.bluetooth.BluetoothDevice.TRANSPORT_LE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void connectDevice(BluetoothDevice device) {
        // 建立连接
        int profileType = 3;
        int bondWhenPair = 1;
        ConnectParams connectParams = new ConnectParams.Builder()
                .a(device.getAddress())
                .d(profileType)
                .b(bondWhenPair)
                .c();
        // A false result is only logged; the dialog stays open with no retry.
        boolean isPendingResult = dfuAdapter.h(connectParams);
        if (!isPendingResult) {
            BaseLOG.info(TAG, "建立连接失败");
        }
    }

    public void resolveBluetoothDevice() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Its MAC is read without a null check, so a device must already be registered.
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        if (bluetoothAdapter != null) {
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceInfo.getDeviceMac());
        }
    }

    public void initDfuAdapter() {
        dfuAdapter = GattDfuAdapter.c0(context);
        // Registering dfuCallback right away lets every later state change reach this dialog.
        dfuAdapter.n(dfuCallback);
    }

    public void initGattBearer() {
        CustomizedGattBearInterfaceImpl mCustomizedGattInterfaceImpl = new CustomizedGattBearInterfaceImpl();
        GlobalGatt.r().p(mCustomizedGattInterfaceImpl);
    }

    public void initOta() {
        initDfuAdapter();
        initGattBearer();
        // bluetoothDevice is read only from later adapter callbacks, so resolving it last is
        // enough.
        resolveBluetoothDevice();
    }

    public void startOtaUpdate(BluetoothDevice bluetoothDevice, String filePath) {
        DfuConfig mDfuConfig = new DfuConfig();
        mDfuConfig.setChannelType(0);
        mDfuConfig.setAddress(bluetoothDevice.getAddress());
        mDfuConfig.setFilePath(filePath);
        // Matches the .bin files that DialogFwDownload saves.
        mDfuConfig.setFileSuffix("bin");
        int otaMode = dfuAdapter.k(16).a();
        mDfuConfig.setOtaWorkMode(otaMode);
        // A false result is only logged and leaves the progress bar where it was.
        boolean otaResult = dfuAdapter.S(mDfuConfig, deviceInfo, true);
        if (!otaResult) {
            BaseLOG.info(TAG, "OTA主程序开始失败");
        }
    }

    public void releaseDfu() {
        if (dfuAdapter != null) {
            dfuAdapter.c();
            dfuAdapter.g();
        }
    }

    private final DfuAdapter.DfuHelperCallback dfuCallback = new DfuAdapter.DfuHelperCallback() {
        @Override
        public void a(int errorCode, int state) {
            super.a(errorCode, state);
            // Both branches only log, so an error leaves the dialog open until the user closes it.
            if (errorCode == 65536) {
                BaseLOG.info(TAG, "OTA升级错误");
                getNoCallback();
                BaseLOG.info(TAG, "连接失败");
            } else {
                BaseLOG.info(TAG, "升级出错");
            }
        }

        @Override
        public void b(int state) {
            super.b(state);
            // Of these states, only the one logged as finished closes the dialog and shows the
            // completion toast.
            if (state == 514) {
                BaseLOG.info(TAG, "开始升级");
                getNoCallback();
            } else if (state == 521) {
                BaseLOG.info(TAG, "正在升级中");
            } else if (state == 258) {
                BaseLOG.info(TAG, "升级完成");
                dismiss();
                ToastUtils.show2(context, context.getString(StringResources.update_done));
                getNoCallback();
            }
        }

        @Override
        public void d(DfuProgressInfo dfuProgressInfo) {
            super.d(dfuProgressInfo);
            BaseLOG.info(TAG, "升级进度 " + dfuProgressInfo.getTotalProgress());
            // getTotalProgress goes straight into a bar whose maximum initView set to 100.
            updateProgress(dfuProgressInfo.getTotalProgress());
            getNoCallback();
        }

        @Override
        public void e(int state) {
            super.e(state);
            if (state == 258) {
                BaseLOG.info(TAG, "DfuAdapter初始化成功");
                // Connecting only after this state ensures the adapter is ready before
                // connectDevice uses it.
                connectGatt(getBluetoothDevice());
            } else if (state == 527) {
                BaseLOG.info(TAG, "DfuAdapter已就绪");
                // Stored before startOtaUpdate so the upgrade receives the adapter's current
                // device info.
                deviceInfo = dfuAdapter.J();
                startOtaUpdate(getBluetoothDevice(), getFilePath());
            } else if (state == 4097 || state == 4098) {
                BaseLOG.info(TAG, "DfuAdapter断开连接");
            }
        }
    };

    private UpdateListener getNoCallback() {
        return null;
    }

    private String getFilePath() {
        return filePath;
    }

    private BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
