/*
 * Drives the device page: it shows the bound device's connection and battery state and routes each
 * tapped row to a settings screen, a data sync, a measurement or the bind flow. Connection, bind
 * and work-state events arrive through listeners registered on the shared AllDeviceManger and
 * BleBindManager singletons in onCreateView and removed in onDestroy, and they end in
 * updateDeviceUi or updateBattery, which read the shared DeviceInfo. Measurements go through the
 * MeasureController singleton, whose result picks a countdown dialog or an error dialog. Sync
 * replies are handled by SyncQueryCallbackImpl and SyncDialogCallbackImpl, which reach this
 * fragment's dialog, context and view model through package-level static accessors.
 */
package com.health.phone.ui.device;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import listener.ActiveStateListener;

import callback.WorkStateListener;
import callback.CancelSyncCallback;
import callback.AckCallback;

import device.callback.BleBindListener;
import device.callback.BindResultListener;

import callback.ResponseCallback;

import app.databinding.DeviceBinding;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.health.phone.base.activity.BaseFragment;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.communication.bean.WorkStateBean;
import com.health.phone.communication.ble.BleOpenAndCloseMangaer;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.activity.AboutDeviceActivity;
import com.health.phone.ui.device.activity.ActivityTargetActivity;
import com.health.phone.ui.device.activity.AddDeviceActivity;
import com.health.phone.ui.device.activity.CalibrationStepsActivity;
import com.health.phone.ui.device.activity.DeviceControlActivity;
import com.health.phone.ui.device.activity.DndActivity;
import com.health.phone.ui.device.activity.DynamicMonitorCycleActivity;
import com.health.phone.ui.device.activity.MeasureAllActivity;
import com.health.phone.ui.device.activity.MeasureBPActivity;
import com.health.phone.ui.device.activity.RaiseToWakeActivity;
import com.health.phone.ui.device.activity.ScanDeviceActivity;
import com.health.phone.ui.device.activity.SedentaryReminderActivity;
import com.health.phone.ui.device.activity.UpdateActivity;
import com.health.phone.ui.device.activity.UserSurveyActivity;
import com.health.phone.ui.device.bleUtil.BleAutoConnector;
import com.health.phone.ui.device.bleUtil.BleBindManager;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.phone.ui.dialog.CustomSyncDataDialog;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogReadyToMeasure;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.permission.DialogExplanation;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;
import com.health.phone.ui.login.util.TpcoUtil;
import com.health.phone.utils.ToastUtils;
import com.health.phone.utils.bluetooth.BluetoothPermissionHelper;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Serves as the click listener for every tappable row and as the BLE, bind, work-state,
 * active-state and network-response callback. It registers itself on long-lived singletons, so
 * each registration made in onCreateView and initBleBindManager must keep a matching removal in
 * unregisterCallbacks.
 */
public class DeviceFragment extends BaseFragment implements View.OnClickListener, ActiveStateListener, BleBindListener, ResponseCallback, WorkStateListener, BleBindManager.ActiveStateListener {
    private static final String TAG = DeviceFragment.class.getSimpleName() + "...";

    /**
     * Host context stored in onAttach. onCreate, bindClickListeners and most handlers read it, so
     * none of them may run before attachment.
     */
    private Context context;
    private DeviceBinding binding;
    /**
     * Obtained from the host activity's ViewModelStore, so it is shared with anything else in that
     * activity that asks for SyncDataViewModel. SyncDialogCallbackImpl marks it as syncing after
     * an upload.
     */
    private SyncDataViewModel syncDataViewModel;

    /**
     * Throttle for the find-device command: it is cleared when a search is sent and set back by
     * enableSearch two seconds later, so taps in between are dropped.
     */
    private boolean canSearch = true;

    /**
     * Written by SyncQueryCallbackImpl when the device reports data to sync, and dismissed from
     * showCancelSyncDialog once the cancel is acknowledged.
     */
    private CustomSyncDataDialog syncDataDialog;

    /**
     * Created in bindClickListeners. showLoading and dismissLoading both tolerate it being null or
     * already in the wanted state.
     */
    private DialogLoading loadingDialog;    // loading
    /**
     * Most recent countdown dialog. onStop, onDestroy and measurement error codes 8 and 9 check
     * whether it is still showing before acting on it.
     */
    private DialogReadyToMeasure readyToMeasureDialog;

    /**
     * Holds the MeasureController singleton once startMeasure has run. onStop uses it to stop a
     * measurement whose countdown is still on screen.
     */
    private MeasureController measureController;    // 测量控制类

    private BleOpenAndCloseMangaer bleOpenAndCloseManager;  //判断蓝牙是否打开

    /**
     * Set in initBleBindManager. onBleConnectCallback skips the work-state request while it is
     * still null.
     */
    private BleBindManager bleStateManager;

    /**
     * Main-thread handler that carries only the reconnect loading timeout, so reconnectDevice can
     * clear earlier timeouts without touching other posted work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Needs binding inflated first. It wires every row to onClick, adds over-scroll to the scroll
     * view and creates the loading dialog with the context saved in onAttach.
     */
    private void bindClickListeners() {
        binding.llAddDevice.setOnClickListener(this);
        binding.llSyncData.setOnClickListener(this);
        binding.llSearchDevice.setOnClickListener(this);
        binding.llMeasureBp.setOnClickListener(this);
        binding.llMeasureAll.setOnClickListener(this);
        binding.llCalibration.setOnClickListener(this);

        binding.btnReConnect.setOnClickListener(this);

        binding.viewActivityTarget.setOnClickListener(this);
        binding.viewDynamicMonitorCycle.setOnClickListener(this);
        binding.viewSedentaryReminder.setOnClickListener(this);
        binding.viewRaiseToWake.setOnClickListener(this);
        binding.viewNotDisturbMode.setOnClickListener(this);
        binding.viewUpdate.setOnClickListener(this);
        binding.viewAboutDevice.setOnClickListener(this);
        binding.viewDeviceControl.setOnClickListener(this);

        OverScrollDecoratorHelper.setUpOverScroll(binding.scroll);


//       loading
        loadingDialog = new DialogLoading(context, StyleRes.CustomLoadingDialogDark);
    }


    /**
     * Asks the device whether data is waiting. The answer arrives in
     * SyncQueryCallbackImpl.onPairResult, which either opens the sync dialog or shows a toast.
     */
    private void startSyncData(final Context context) {
        AllDeviceManger.getInstance().getSendHelper().requestSyncData(new SyncQueryCallbackImpl(this, context));
    }


    /**
     * Decides from the cached UserSurveyBean singleton alone, without a network request. A
     * non-null bean that passes checkValid leads to calibration; anything else, including a null
     * instance, leads to the survey screen.
     */
    private void checkCalibrationConditions() {
        UserSurveyBean userSurveyBean = UserSurveyBean.getInstance();
        BaseLOG.info(TAG, "UserSurveyBean " + userSurveyBean);
        boolean isValid = userSurveyBean != null && userSurveyBean.checkValid();
        if (isValid) {
            BaseLOG.info(TAG, "资料满足标定");
            startCalibrationSteps(context);
        } else {
            BaseLOG.info(TAG, "资料不满足标定");
            startUserSurvey(context);
        }
    }

    private void startCalibrationSteps(Context context) {
        startActivity(new Intent(context, CalibrationStepsActivity.class));
    }

    private void startUserSurvey(Context context) {
        startActivity(new Intent(context, UserSurveyActivity.class));
    }

    /**
     * A null context does nothing. Otherwise the all-in-one measurement starts with device type 34
     * only when TpcoUtil reports calibration data; without it, the calibration tip is shown
     * instead.
     */
    private void startMeasureAll(Context context) {
        if (context != null) {
            boolean isCalibrate = TpcoUtil.hasTpco(context);
            if (isCalibrate) {
                startMeasure(context, 34, MeasureAllActivity.class);
            } else {
                showCalibrationTip(context);
            }
        }
    }

    private void startDynamicMonitorCycle(Context context) {
        if (context != null) {
            startActivity(new Intent(context, DynamicMonitorCycleActivity.class));
        }
    }

    private void startSedentaryReminder(Context context) {
        if (context != null) {
            startActivity(new Intent(context, SedentaryReminderActivity.class));
        }
    }

    /**
     * Registers this fragment for BLE connect and bind events and for pushed work states;
     * unregisterCallbacks undoes both.
     */
    private void registerCallbacks() {
        AllDeviceManger.getInstance().getBle().addCallback(this);
        AllDeviceManger.getInstance().getSendHelper().setWorkStateListener(this);
    }

    private void enableSearch() {
        canSearch = true;
    }

    /**
     * Used by the settings-permission dialog: it opens the system app-details page for this
     * package, where permissions are granted by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Calibration needs a network connection. Without one, only a toast appears and neither the
     * survey nor the calibration screen opens.
     */
    private void checkNetworkAndCalibrate(Context context) {
        boolean isNetworkAvailable = BaseNetUtils.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            checkCalibrationConditions();
        } else {
            ToastUtils.show2(context, getString(StringResources.calibration_need_network));
        }
    }

    /**
     * Clearing the handler first cancels the timeout left by any earlier reconnect, so each
     * attempt gets a full 15 seconds (15 * 1000 ms) of loading. The connect result does not close
     * the dialog here; it is closed by that timeout, by onBleBindCallback or by onStart.
     */
    private void reconnectDevice() {
        handler.removeCallbacksAndMessages(null);

        showLoading();

        // MAC and name come from the shared DeviceInfo, so this relies on a device having been
        // bound before.
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        AllDeviceManger.getInstance().getBle().connect(deviceInfo.getDeviceMac(), deviceInfo.getDeviceName());

        handler.postDelayed(this::dismissLoading, 15 * 1000);

    }

    /**
     * Maps the shared DeviceInfo to one of four layouts. Not bound shows the unbound panel. Bound,
     * connected and ready shows a disabled Connected button, the battery row and margins of 30/45
     * dp. Connected but not ready shows Connecting without the battery row and leaves the margins
     * as they were. Disconnected enables the Reconnect button with margins of 58/58 dp.
     */
    private void updateDeviceUi(Context context) {
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        BaseLOG.info(TAG, deviceInfo.toString());

        boolean isBind = deviceInfo.isBindDevice();
        if (isBind) {
            binding.rlDeviceNotBound.setVisibility(View.GONE);
            binding.rlDeviceBound.setVisibility(View.VISIBLE);
            String deviceName = deviceInfo.getDeviceName();
            // A null name leaves whatever text the view already had.
            if (deviceName != null) {
                binding.tvDeviceName.setText(deviceName);
            }

            boolean isConnected = deviceInfo.isConnected();
            if (isConnected) {
                // While a link exists, the button cannot start another reconnect.
                binding.btnReConnect.setEnabled(false);
                binding.btnReConnect.setTextColor(context.getColor(ColorRes.text_color_2));
                boolean isReady = deviceInfo.isReady();
                if (isReady) {
                    binding.btnReConnect.setText(getString(StringResources.device_connect_state_connected));
                    binding.ivConnState.setImageResource(DrawableRes2.ic_ble_connected);
                    binding.llBatteryInfo.setVisibility(View.VISIBLE);
                    updateLayoutMargins(context, 30, 45);
                } else {
                    binding.btnReConnect.setText(getString(StringResources.device_connect_state_connecting));
                    binding.llBatteryInfo.setVisibility(View.GONE);
                    binding.ivConnState.setImageResource(DrawableRes2.ic_ble_disconnected);
                }
            } else {
                binding.btnReConnect.setEnabled(true);
                binding.btnReConnect.setText(getString(StringResources.device_reconnect));
                binding.btnReConnect.setTextColor(ContextCompat.getColorStateList(context, DrawableRes.selector_text_color_main_to_1));
                binding.ivConnState.setImageResource(DrawableRes2.ic_ble_disconnected);
                binding.llBatteryInfo.setVisibility(View.GONE);
                updateLayoutMargins(context, 58, 58);
            }
        } else {
            binding.rlDeviceNotBound.setVisibility(View.VISIBLE);
            binding.rlDeviceBound.setVisibility(View.GONE);
        }
    }

    // accessors for the sync callback classes
    static CustomSyncDataDialog getSyncDataDialog(DeviceFragment fragment) {
        return fragment.syncDataDialog;
    }

    static void setSyncDataDialog(DeviceFragment fragment, CustomSyncDataDialog dialog) {
        // Stored so that showCancelSyncDialog can later dismiss this same dialog instance.
        fragment.syncDataDialog = dialog;
    }

    static Context getFragmentContext(DeviceFragment fragment) {
        return fragment.context;
    }

    static SyncDataViewModel getSyncDataViewModel(DeviceFragment fragment) {
        return fragment.syncDataViewModel;
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * Undoes registerCallbacks and initBleBindManager, and also drops the active-state listener
     * that onBleConnectCallback installs.
     */
    private void unregisterCallbacks() {
        AllDeviceManger.getInstance().getBle().removeCallback(this);
        AllDeviceManger.getInstance().getSendHelper().clearWorkStateListener();
        BleBindManager.getInstance().removeBindCallback(this);
        BleBindManager.getInstance().setActiveStateListener(null);
    }

    /**
     * The user id read from preferences is handed to the shared BleBindManager before this
     * fragment adds itself as a bind callback.
     */
    private void initBleBindManager(Context context) {
        long userId = SPPreferenceStoreCollection.getUserId(context);
        bleStateManager = BleBindManager.getInstance();
        bleStateManager.setUserId(userId);
        bleStateManager.addBindCallback(this);
    }

    /**
     * The context argument is not read; the flow depends on the permission state checked against
     * this fragment.
     */
    private void startBindFlow(Context context) {
        handlePermissionState(this);
    }

    /**
     * Returns true only when Bluetooth is both supported and switched on. When it is supported but
     * off, it requests enabling under request code 100, handled in onActivityResult, if permission
     * is held, or shows a toast otherwise, and still returns false so the caller waits.
     * Unsupported hardware or a null context yields false with no message.
     */
    private boolean isBluetoothReady(Context context) {
        if (context == null) return false;

        if (bleOpenAndCloseManager.isBleSupported(context)) {
            if (bleOpenAndCloseManager.isBluetoothEnabled()) {
                return true;
            } else {
                // 请求开启蓝牙前检查权限
                if (BluetoothPermissionHelper.hasBluetoothPermission(getContext())) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 100);
                } else {
                    ToastUtils.show2(getContext(), getString(StringResources.permission11));
                }
            }
        }
        return false;
    }

    /**
     * Sends the activate-mode command with argument 4 and shows a success or failure toast from
     * the acknowledgement. onClick limits this to once per two seconds.
     */
    public void searchDevice(Context context) {
        AllDeviceManger.getInstance().getSendHelper().sendActivateMode(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    ToastUtils.show2(context, getString(StringResources.search_device_success));
                } else {
                    ToastUtils.show2(context, getString(StringResources.search_device_fail));
                }
            }
        }, 4);
    }

    /**
     * Also posted as the reconnect timeout, so it must cope with the dialog already being gone.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void openAboutDevice(Context context) {
        if (context != null) {
            startActivity(new Intent(context, AboutDeviceActivity.class));
        }
    }

    public void openActivityTarget(Context context) {
        if (context != null) {
            startActivity(new Intent(context, ActivityTargetActivity.class));
        }
    }

    public void openDeviceControl(Context context) {
        if (context != null) {
            startActivity(new Intent(context, DeviceControlActivity.class));
        }
    }

    public void openNotDisturb(Context context) {
        if (context != null) {
            startActivity(new Intent(context, DndActivity.class));
        }
    }

    /**
     * Same calibration gate as startMeasureAll, but with device type 33 and the blood-pressure
     * screen.
     */
    public void openMeasureBp(Context context) {
        boolean isCalibrate = TpcoUtil.hasTpco(context);
        if (isCalibrate) {
            startMeasure(context, 33, MeasureBPActivity.class);
        } else {
            showCalibrationTip(context);
        }
    }


    public void openRaiseToWake(Context context) {
        if (context != null) {
            startActivity(new Intent(context, RaiseToWakeActivity.class));
        }
    }

    public void openUpdate(Context context) {
        if (context != null) {
            startActivity(new Intent(context, UpdateActivity.class));
        }
    }


    /**
     * True when any of visibility, resumed state or the user-visible hint says the page is not in
     * front. startMeasure uses it to abandon a measurement that succeeded after the user left.
     */
    public boolean isFragmentHidden() {
        return !isVisible() || !isResumed() || !getUserVisibleHint();
    }

    /**
     * Launched for a result under request code 1, separate from the Bluetooth-enable request code
     * 100.
     */
    public void openScanDevice(Context context) {
        if (context != null) {
            startActivityForResult(new Intent(context, ScanDeviceActivity.class), 1);
        }
    }


    /**
     * Permission state 0 goes straight to scanning, 1 shows the explanation dialog that can
     * request permissions, and 2 sends the user toward system settings; any other value does
     * nothing.
     */
    public void handlePermissionState(Fragment fragment) {
        int state = BluetoothPermissionHelper.checkPermissionStatus(fragment);
        if (state == 0) {
            openScanDevice(fragment.requireContext());
        } else if (state == 1) {
            showBluetoothPermissionDialog(fragment.requireContext());
        } else if (state == 2) {
            showSettingsPermissionDialog(fragment.requireContext());
        }
    }

    /**
     * The callbacks here only log; onRequestPermissionsResult is where a grant opens the scan
     * screen.
     */
    public void requestBluetoothPermission() {
        BluetoothPermissionHelper.requestPermissions(this, new BluetoothPermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                BaseLOG.info(TAG, "onPermissionGranted ");
            }

            @Override
            public void onPermissionDenied(List<String> dimensionPermissions) {
                BaseLOG.info(TAG, "onPermissionDenied ");
            }
        });
    }


    //    测量弹窗
    public void showMeasureFailDialog(Context context, String text, final int deviceType, Class aClass) {
        // Only the right button acts: it calls startMeasure again with the same device type and
        // target screen, which restarts the controller with a new result listener.
        if (context != null) {
            BaseMeasureFailDialog exitDialog = new BaseMeasureFailDialog(context);
            exitDialog.setOnDialogClickListener(new BaseMeasureFailDialog.MeasureFailListener() {

                @Override
                public void onCloseClick() {

                }

                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    startMeasure(context, deviceType, aClass);
                }
            });
            exitDialog.setTitle(text);
            exitDialog.show();
        }
    }

    // 测量弹窗
    public void showReadyToMeasureDialog(Context context, final MeasureController controller, Class aClass) {
        // Closing the dialog stops the measurement with argument 1 and detaches the callback;
        // finishing the countdown detaches it and opens the measurement screen. In both cases
        // later controller results no longer reach startMeasure's error handling.
        BaseLOG.info(TAG, "发送开始测量命令成功，开始3秒倒计时弹框");
        if (context != null) {
            readyToMeasureDialog = new DialogReadyToMeasure(context);
            readyToMeasureDialog.setOnCountDownListener(new DialogReadyToMeasure.OnCountDownListener() {
                @Override
                public void onCloseClick() {
                    BaseLOG.info(TAG, "关闭3秒倒计时弹窗");
                    controller.stopMeasure(1);
                    controller.setCallback(null);
                }

                @Override
                public void onCountDownFinish() {
                    BaseLOG.info(TAG, "3秒倒计时弹窗结束");
                    controller.setCallback(null);
                    Intent intent = new Intent(context, aClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            readyToMeasureDialog.show();
        }
    }

    public void showConnectDeviceTip(Context context) {
        if (context != null) {
            ToastUtils.show2(context, getString(StringResources.please_connect_device));
        }
    }

    /**
     * The cancel toast is shown as soon as the request is sent, without waiting for
     * onResult.
     */
    public void showCancelSyncDialog(Context context) {
        // The confirm button sends cancelSync. The progress dialog stored by SyncQueryCallbackImpl
        // is dismissed only in onCancelSync, and onResult is ignored.
        if (context != null) {
            DialogReminder exitDialog = new DialogReminder(context);
            exitDialog.setOnDialogClickListener(new DialogReminder.ReminderClickListener() {

                @Override
                public void onCloseClick() {

                }

                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    AllDeviceManger.getInstance().getSendHelper().cancelSync(new CancelSyncCallback() {
                        @Override
                        public void onResult(boolean success, int errorCode) {

                        }

                        @Override
                        public void onCancelSync() {
                            // The sync dialog cannot be cancelled by the user; the sync ends here.
                            if (syncDataDialog != null && syncDataDialog.isShowing()) {
                                syncDataDialog.dismiss();
                            }
                        }
                    });
                    ToastUtils.show2(context, getString(StringResources.cancel_sync_data));
                }
            });
            exitDialog.setTitle(getString(StringResources.whether_to_cancel_sync_data));
            exitDialog.setLeft(getString(StringResources.public_return));
            exitDialog.setRight(getString(StringResources.public_sure));
            exitDialog.show();
        }
    }

    @Override
    public void onWorkStateChanged(WorkStateBean bean) {
        BaseLOG.debug(TAG, "被动接收到工作状态 " + bean.toString());
        // Pushed work states refresh the battery row; updateBattery clamps the level and decides
        // whether the charging icon shows.
        updateBattery(context, bean.getWorkState(), bean.getBattery());
    }


    /**
     * Shown for permission state 1, before the system request; the left button just closes it.
     */
    public void showBluetoothPermissionDialog(Context context) {
        DialogExplanation dialog = new DialogExplanation(context, new DialogExplanation.ExplanationListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // 右侧按钮 - “允许”、“同意”、“授权”，进行权限请求
                requestBluetoothPermission();
            }
        });

        dialog.setTitle(getString(StringResources.requires_permission));
        dialog.setMsg(getString(StringResources.permission9));
        dialog.setLeft(getString(StringResources.public_not_authorization));
        dialog.setRight(getString(StringResources.public_authorization));
        dialog.show();
    }


    /**
     * Shown for permission state 2; its right button opens this app's system settings page through
     * openAppSettings.
     */
    public void showSettingsPermissionDialog(Context context) {
        DialogExplanation dialog = new DialogExplanation(context, new DialogExplanation.ExplanationListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                openAppSettings();
            }
        });
        dialog.setTitle(getString(StringResources.requires_permission));
        dialog.setMsg(getString(StringResources.permission10));
        dialog.setLeft(getString(StringResources.public_cancel));
        dialog.setRight(getString(StringResources.go_to_settings));
        dialog.show();
    }

    /**
     * Plain notice dialog whose two buttons have empty handlers, so it only informs. A null
     * message is passed in when the device has disconnected (error code 9).
     */
    public void showInfoTip(Context context, String title, String msg, String ok) {
        if (context != null) {
            DialogInfoTip dialogInfoTip = new DialogInfoTip(context);
            dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
                @Override
                public void next() {
                }

                @Override
                public void close() {
                }
            });
            dialogInfoTip.setTitle(title);
            dialogInfoTip.setMessage(msg);
            dialogInfoTip.setNext(ok);
            dialogInfoTip.show();
        }
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated calls do not stack.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Its next button runs checkNetworkAndCalibrate with the fragment's stored context rather than
     * the argument.
     */
    public void showCalibrationTip(Context context) {
        if (context != null) {
            DialogInfoTip dialogInfoTip = new DialogInfoTip(context);
            dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
                @Override
                public void next() {
                    checkNetworkAndCalibrate(DeviceFragment.this.context);
                }

                @Override
                public void close() {

                }
            });
            dialogInfoTip.setTitle(getString(StringResources.blood_pressure_not_calibrate));
            dialogInfoTip.setMessage(getString(StringResources.explanation_of_calibration));
            dialogInfoTip.setNext(getString(StringResources.go_to_calibrate));
            dialogInfoTip.show();
        }
    }


    /**
     * Shows the loading dialog, configures the shared MeasureController with the device type and a
     * result listener, then starts it. On success the fragment either stops the measurement, if it
     * is hidden, or shows the ready dialog; failures map by error code to notices or retry
     * dialogs.
     */
    public void startMeasure(Context context, final int deviceType, Class aClass) {
        showLoading();

        measureController = MeasureController.getInstance();
        measureController.setDeviceType(deviceType);
        measureController.setCallback(new BindResultListener() {
            @Override
            public void onBindResult(boolean success, int errorCode) {
                // Every result closes the loading dialog first, including codes that none of the
                // branches below handle.
                dismissLoading();
                if (success) {
                    // Example: the user switches away while the start command is pending. The
                    // success then arrives with the page hidden, so the measurement is stopped
                    // with argument 1 and no dialog appears.
                    boolean hidden = isFragmentHidden();
                    if (hidden) {
                        BaseLOG.info(TAG, "页面不可见,结束测量");
                        measureController.stopMeasure(1);
                        return;
                    }

                    showReadyToMeasureDialog(DeviceFragment.this.context, measureController, aClass);

                } else if (errorCode == 2) {
                    showInfoTip(DeviceFragment.this.context, getString(StringResources.device_is_charging), getString(StringResources.can_not_measure_while_charging), getString(StringResources.public_i_know));
                } else if (errorCode == 3) {
                    showMeasureFailDialog(context, getString(StringResources.device_is_busy), deviceType, aClass);
                } else if (errorCode == 4) {
                    showMeasureFailDialog(context, getString(StringResources.device_no_response), deviceType, aClass);
                } else if (errorCode == 5) {
                    showMeasureFailDialog(context, getString(StringResources.device_error), deviceType, aClass);
                } else if (errorCode == 6) {
                    showCalibrationTip(DeviceFragment.this.context);
                } else if (errorCode == 7) {
                    showInfoTip(DeviceFragment.this.context, getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
                } else if (errorCode == 8) {
                    BaseLOG.debug(TAG, "主动退出一键测量");
                    if (readyToMeasureDialog != null && readyToMeasureDialog.isShowing()) {
                        readyToMeasureDialog.stopCountDown();
                    }
                    showInfoTip(DeviceFragment.this.context, getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
                } else if (errorCode == 9) {
                    if (readyToMeasureDialog != null && readyToMeasureDialog.isShowing()) {
                        readyToMeasureDialog.stopCountDown();
                    }
                    showInfoTip(DeviceFragment.this.context, getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                }
            }
        });
        measureController.start(context);
    }

    /**
     * Clamps the level into 0..100 before display, so 120 shows 100% and -5 shows 0%. At 20% or
     * below the text turns red and the low-battery bar and icon are used, so 20 counts as low and
     * 21 as normal. The charge icon is visible only when workState equals 1.
     */
    public void updateBattery(final Context context, int workState, int level) {
        int battery = Math.min(Math.max(level, 0), 100);

        binding.ivBatCharge.setVisibility(workState == 1 ? View.VISIBLE : View.GONE);
        binding.tvBatCapacity.setText(battery + "%");
        binding.pbBatCapacity.setProgress(battery);

        if (battery <= 20) {
            binding.ivBatCharge.setImageResource(DrawableRes2.ic_battery_low);
            binding.tvBatCapacity.setTextColor(context.getColor(ColorRes.red));
            binding.pbBatCapacity.setProgressDrawable(context.getDrawable(DrawableRes.layer_list_battery_low_bg));
        } else {
            binding.tvBatCapacity.setTextColor(context.getColor(ColorRes.black));
            binding.ivBatCharge.setImageResource(DrawableRes2.ic_battery_normal);
            binding.pbBatCapacity.setProgressDrawable(context.getDrawable(DrawableRes.layer_list_battery_bg));
        }
    }

    /**
     * Converts the dp values with BaseScreenUtil.dipToPx, then sets the top margin of the upper
     * info block and the bottom margin of the lower one; for example, updateDeviceUi passes 30 and
     * 45 when the device is ready.
     */
    public void updateLayoutMargins(Context context, int topMarginDp, int bottomMarginDp) {
        ViewGroup.MarginLayoutParams layoutParamsTop = (ViewGroup.MarginLayoutParams) binding.llDeviceInfoTop.getLayoutParams();
        layoutParamsTop.topMargin = BaseScreenUtil.dipToPx(context, topMarginDp);
        binding.llDeviceInfoTop.setLayoutParams(layoutParamsTop);

        ViewGroup.MarginLayoutParams layoutParamsBottom = (ViewGroup.MarginLayoutParams) binding.llDeviceInfoBottom.getLayoutParams();
        layoutParamsBottom.bottomMargin = BaseScreenUtil.dipToPx(context, bottomMarginDp);
        binding.llDeviceInfoBottom.setLayoutParams(layoutParamsBottom);
    }

    @Override
    public void onActiveState(int state) {
        // State 1 only logs and state 2 opens AddDeviceActivity; any other value is ignored.
        if (state == 1) {
            BaseLOG.info(TAG, "id相同，无需激活，无需页面跳转");
        } else if (state == 2) {
            BaseLOG.info(TAG, "id不同，重新激活，跳转页面");
            startActivity(new Intent(context, AddDeviceActivity.class));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseLOG.info(TAG, " " + requestCode);
        // Only the Bluetooth-enable request (code 100) with RESULT_OK continues: a bound device is
        // reconnected, otherwise the bind flow starts with its permission check. Declining the
        // enable prompt leaves the page as it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            boolean bindDevice = AllDeviceManger.getInstance().getDeviceInfo().isBindDevice();
            if (bindDevice) {
                reconnectDevice();
                BaseLOG.info(TAG, "重连设备");
            } else {
                BaseLOG.info(TAG, "绑定设备");
                startBindFlow(context);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        BaseLOG.debug(TAG, "onAttach " + context);

        // Saved here because onCreate and the view setup read this context, and onAttach runs
        // before both.
        this.context = context;
    }

    @Override
    public void onBleBindCallback(boolean success, int errorCode) {
        // Loading is dismissed and the UI refreshed on both outcomes. On success the auto
        // connector resumes, DeviceInfo is marked bound and ready, and it is saved as the last
        // connected device under the user id turned into a string key.
        dismissLoading();
        if (success) {
            BleAutoConnector.getInstance().resume();
            AllDeviceManger.getInstance().getDeviceInfo().setBindDevice(true);

            long userId = SPPreferenceStoreCollection.getUserId(context);
            SPPreferenceStoreCollection.setLastConnectedDevice(context, userId + "", AllDeviceManger.getInstance().getDeviceInfo());

            AllDeviceManger.getInstance().getDeviceInfo().setReady(true);
        }
        updateDeviceUi(context);
    }

    @Override
    public void onBleConnectCallback(boolean connected, int errorCode) {
        BaseLOG.info(TAG, "基础连接 connected?->" + connected + " errorCode->" + errorCode + " this->" + this);

        updateDeviceUi(context);
        // The active-state listener is installed before the work-state request is sent, so a reply
        // can reach onActiveState; nothing is requested while bleStateManager is still null.
        if (connected) {
            if (bleStateManager != null) {
                bleStateManager.setActiveStateListener(this);
                bleStateManager.requestWorkState();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap reads the current DeviceInfo. Add device and reconnect first need
        // isBluetoothReady, and device control opens without any check; every other row requires
        // the device to be both connected and ready, otherwise a connect tip is shown.
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        if (view.getId() == ResourceIds.ll_add_device) {
            boolean bluetoothReady = isBluetoothReady(context);
            if (bluetoothReady) {
                startBindFlow(context);
            }
        } else if (view.getId() == ResourceIds.ll_sync_data) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                startSyncData(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.ll_search_device) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                if (canSearch) {
                    // The flag drops before sending, and a separate Handler restores it after 2 *
                    // 1000 ms, so rapid taps send at most one command per two seconds. That
                    // Handler is not the field, so the clearing in reconnectDevice never cancels
                    // it.
                    canSearch = false;
                    searchDevice(context);
                    new Handler().postDelayed(this::enableSearch, 2 * 1000);
                }
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.btn_re_connect) {
            boolean bluetoothReady = isBluetoothReady(context);
            if (bluetoothReady) {
                reconnectDevice();
            }
        } else if (view.getId() == ResourceIds.ll_measure_bp) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                openMeasureBp(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.ll_calibration) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                checkNetworkAndCalibrate(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.ll_measure_all) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                startMeasureAll(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.view_dynamic_monitor_cycle) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                startDynamicMonitorCycle(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.view_activity_target) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                openActivityTarget(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.view_sedentary_reminder) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                startSedentaryReminder(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.view_raise_to_wake) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                openRaiseToWake(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.view_not_disturb_mode) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                openNotDisturb(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.view_update) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                openUpdate(context);
            } else {
                showConnectDeviceTip(context);
            }
        } else if (view.getId() == ResourceIds.view_device_control) {
            openDeviceControl(context);
        } else if (view.getId() == ResourceIds.view_about_device) {
            boolean isDeviceCreated = deviceInfo.isConnected() && deviceInfo.isReady();
            if (isDeviceCreated) {
                openAboutDevice(context);
            } else {
                showConnectDeviceTip(context);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casting the host context requires the activity to be a ViewModelStoreOwner, otherwise
        // this throws ClassCastException; the model is therefore scoped to the activity.
        syncDataViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(SyncDataViewModel.class);

        bleOpenAndCloseManager = new BleOpenAndCloseMangaer(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must exist before bindClickListeners and the registrations below, which touch
        // binding or deliver events into it.
        binding = DeviceBinding.inflate(getLayoutInflater());

        bindClickListeners();

        registerCallbacks();

        initBleBindManager(context);

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        BaseLOG.info(TAG, "onDestroy");
        // release and setConnected(false) act on shared singletons, so destroying this fragment
        // ends the BLE session for every user of AllDeviceManger, not just this page.
        unregisterCallbacks();
        // 释放蓝牙服务
        AllDeviceManger.getInstance().getBle().release();

        // 重置连接状态
        AllDeviceManger.getInstance().getDeviceInfo().setConnected(false);

        // 取消对Sender的回调
        AllDeviceManger.getInstance().getSendHelper().setPairResultCallback(null);

//        关闭measure弹窗
        if (readyToMeasureDialog != null && readyToMeasureDialog.isShowing()) {
            readyToMeasureDialog.dismiss();
            readyToMeasureDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant opens the scan screen; each denied permission is passed in turn to
        // handleDeniedPermission, and an empty denied list does nothing.
        BluetoothPermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, new BluetoothPermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                BaseLOG.debug(TAG, "权限通过");
                openScanDevice(getContext());
            }

            @Override
            public void onPermissionDenied(List<String> dimensionPermissions) {
                BaseLOG.debug(TAG, "拒绝的权限 " + dimensionPermissions);
                for (int i = 0; i < dimensionPermissions.size(); i++) {
                    BluetoothPermissionHelper.handleDeniedPermission(getContext(), dimensionPermissions.get(i));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any loading dialog left from before the stop is closed, then the panels are redrawn from
        // DeviceInfo, which may have changed while the page was away.
        dismissLoading();
        updateDeviceUi(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen during the countdown halts it and stops the measurement with argument
        // 1, the same call the dialog's close button makes.
        if (readyToMeasureDialog != null && readyToMeasureDialog.isShowing()) {
            readyToMeasureDialog.stopCountDown();
            measureController.stopMeasure(1);
        }

    }

    // 网络回调
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the user-survey request is handled; other url ids are just logged. A non-200 code
        // dismisses loading and stops there. With 200, the parsed bean is merged into the
        // UserSurveyBean singleton, so checkCalibrationConditions later sees it, and checkValid
        // picks calibration or the survey; null data goes to the survey.
        if (urlId == StringResources.get_user_survey) {
            dismissLoading();
            if (resCode == 200) {
                if (data != null) {
                    UserSurveyBean userSurveyBean = BaseJsonUtils.parseObject(data.toString(), UserSurveyBean.class);
                    UserSurveyBean.getInstance().update(userSurveyBean);
                    BaseLOG.info(TAG, "userSurveyBean " + userSurveyBean);
                    boolean isValid = userSurveyBean.checkValid();
                    if (isValid) {
                        startCalibrationSteps(context);
                    } else {
                        startUserSurvey(context);
                    }
                } else {
                    startUserSurvey(context);
                }
            }
        }
    }
}
