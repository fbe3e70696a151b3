/*
 * Screen of device commands for the connected watch: clearing calibration, factory reset,
 * shutdown, reboot, disconnect or reconnect, unbind, ship mode, and sleep or wake for the MCU and
 * 4G module. Clicks go through onClick to the go methods. Risky actions open a confirm dialog
 * whose action code showReminderDialog maps back to the command, and shutdown and reboot first ask
 * the watch for its work state. Connection state lives in the shared DeviceInfo of
 * AllDeviceManger. This activity listens to BLE events from onStart until onDestroy, and on
 * connect hands off to BleBindManager, whose bind result marks the device ready and refreshes the
 * rows through updateView.
 */
package com.health.phone.ui.device.activity;

import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.AckCallback;
import callback.McuStateCallback;
import callback.WorkStateCallback;
import listener.ActiveStateListener;
import device.callback.BleBindListener;
import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.communication.bean.WorkStateBean;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.bleUtil.BleAutoConnector;
import com.health.phone.ui.device.bleUtil.BleBindManager;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;
import com.health.phone.utils.ToastUtils;

public class DeviceControlActivity extends BaseTitleActivity implements View.OnClickListener,
        ResponseCallback, ActiveStateListener, BleBindListener, BleBindManager.ActiveStateListener {
    private LinearLayout llClearCalibration, llResetWatch, llShutdowm, llReboot, llDisconnect, llUnBind;
    private LinearLayout llShip, llMcuSleep, llMcuWakeUp, ll4gSleep, ll4gWakeUp;
    /**
     * Action codes for showReminderDialog. onRightClick matches only clear calibration, shutdown,
     * reboot, code 6 and unbind. STATE_DISCONNECT shares the value 6 with
     * STATE_CANCEL_INPUT_CALIBRATION_DATA, so either one leads to disConnect.
     */
    public static final int STATE_SHUTDOWN = 0;
    public static final int STATE_REBOOT = 1;
    public static final int STATE_FACTORY_RESET = 2;
    public static final int STATE_SHIPPING = 3;
    public static final int STATE_SEARCH_DEVICE = 4;
    public static final int STATE_CLEAR_CALIBRATION = 5;
    public static final int STATE_CANCEL_INPUT_CALIBRATION_DATA = 6;
    public static final int STATE_DISCONNECT = 6;
    public static final int STATE_UNBIND = 7;
    private static final String TAG = DeviceControlActivity.class.getSimpleName();
    private ImageView ivConnectedState;
    private TextView tvConnectedState;
    /**
     * Main-thread handler used only for the reconnect timeout in reConnect; its pending posts are
     * cleared there and in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from reConnect until disConnect. While it is set, a successful bind shows the connected
     * toast and resumes BleAutoConnector.
     */
    private boolean FLAG_RECONNECT = false;
    private DialogLoading loading;

    /**
     * Called once from onCreate. updateView later enables or dims four rows (clear calibration,
     * factory reset, shutdown, reboot); the other rows stay clickable whatever the connection
     * state.
     */
    public void bindView() {
        setTitle(getString(StringResources.device_control));
        setContentView(LayoutRes.activity_device_control);
        llClearCalibration = (LinearLayout) findViewById(ResourceIds.ll_clear_calibration);
        llClearCalibration.setOnClickListener(this);
        llResetWatch = (LinearLayout) findViewById(ResourceIds.ll_factory_reset);
        llResetWatch.setOnClickListener(this);
        llShutdowm = (LinearLayout) findViewById(ResourceIds.ll_shutdown);
        llShutdowm.setOnClickListener(this);
        llReboot = (LinearLayout) findViewById(ResourceIds.ll_reboot);
        llReboot.setOnClickListener(this);
        llDisconnect = (LinearLayout) findViewById(ResourceIds.ll_disconnect);
        llDisconnect.setOnClickListener(this);
        llUnBind = (LinearLayout) findViewById(ResourceIds.ll_unbind);
        llUnBind.setOnClickListener(this);
        tvConnectedState = (TextView) findViewById(ResourceIds.tv_connected_state);
        llShip = findViewById(ResourceIds.ll_ship);
        llShip.setOnClickListener(this);
        llMcuSleep = findViewById(ResourceIds.ll_mcu_sleep);
        llMcuSleep.setOnClickListener(this);
        llMcuWakeUp = findViewById(ResourceIds.ll_mcu_wake_up);
        llMcuWakeUp.setOnClickListener(this);
        ll4gSleep = findViewById(ResourceIds.ll_4g_sleep);
        ll4gSleep.setOnClickListener(this);
        ll4gWakeUp = findViewById(ResourceIds.ll_4g_wake_up);
        ll4gWakeUp.setOnClickListener(this);
        ivConnectedState = (ImageView) findViewById(ResourceIds.iv_conn_state);
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
    }


    /**
     * The network check comes first because the calibration status is also reported to the server;
     * with no network nothing is changed. The local preference is removed and the server request
     * sent before the watch is told, so only the toast waits for the device ack. Server errors
     * surface in response, matched by the update_calibration_status url id.
     */
    public void clearCalibration() {
        if (!BaseNetUtils.isNetworkConnected(this)) {
            ToastUtils.show2(this, getString(StringResources.check_network_and_retry));
            return;
        }
        BasePreference.remove(this, "tpco");
        NetAction.updateCalibrationStatus(SPPreferenceStoreCollection.getUserId(this), null, this);
        // Clearing calibration uses mode 5 of sendActivateMode; ship mode, reboot and shutdown use
        // 3, 1 and 0.
        AllDeviceManger.getInstance().getSendHelper().sendActivateMode(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    ToastUtils.show2(DeviceControlActivity.this, getString(StringResources.clear_calibration_success));
                }
            }
        }, 5);
    }

    /**
     * The toast shows first. Then FLAG_RECONNECT is cleared and the auto-connector stopped before
     * the BLE disconnect, and the shared DeviceInfo is marked not ready and not connected.
     */
    public void disConnect() {
        FLAG_RECONNECT = false;
        ToastUtils.show2(this, getString(StringResources.ble_conn_has_disconnect));
        BleAutoConnector.getInstance().stop();
        AllDeviceManger.getInstance().getBle().disconnect();
        AllDeviceManger.getInstance().getDeviceInfo().setReady(false);
        AllDeviceManger.getInstance().getDeviceInfo().setConnected(false);
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void goClearCalibration() {
        showReminderDialog(getString(StringResources.whether_to_clear_calibration), STATE_CLEAR_CALIBRATION);
    }


    /**
     * The same row doubles as a reconnect button. When the shared DeviceInfo is both connected and
     * ready it asks to confirm a disconnect. In any other case, such as connected but not yet
     * ready, it reconnects at once with no dialog.
     */
    public void goDisconnect() {
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        if (deviceInfo.isConnected() && deviceInfo.isReady()) {
            showReminderDialog(getString(StringResources.whether_to_disconnect), STATE_CANCEL_INPUT_CALIBRATION_DATA);
        } else {
            reConnect();
        }
    }

    public void goFactoryReset() {
        startActivity(new Intent(this, FactoryResetActivity.class));
    }

    public void goOnShip() {
        ToastUtils.show2(this, "船运模式");
        AllDeviceManger.getInstance().getSendHelper().sendActivateMode(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    ToastUtils.show2(DeviceControlActivity.this, "操作成功");
                }
            }
        }, 3);
    }

    /**
     * The work state arrives asynchronously, and the confirm dialog opens only after a non-null
     * reply. A null bean shows nothing, and onResult ignores failures.
     */
    public void goReBoot() {
        AllDeviceManger.getInstance().getSendHelper().requestWorkState(new WorkStateCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {

            }

            @Override
            public void onWorkState(WorkStateBean workStateBean) {
                if (workStateBean != null) {
                    // Work state 1: the device is charging
                    if (workStateBean.getWorkState() == 1) {
                        showCharging();
                    } else {
                        showReminderDialog(getString(StringResources.whether_to_reboot), STATE_REBOOT);
                    }
                }
            }
        });

    }

    /**
     * Same flow as goReBoot: work state 1 shows the charging tip, and any other state asks to
     * confirm the shutdown.
     */
    public void goShutDown() {
        AllDeviceManger.getInstance().getSendHelper().requestWorkState(new WorkStateCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {

            }

            @Override
            public void onWorkState(WorkStateBean workStateBean) {
                if (workStateBean != null) {
                    if (workStateBean.getWorkState() == 1) {
                        showCharging();
                    } else {
                        showReminderDialog(getString(StringResources.whether_to_shutdown), STATE_SHUTDOWN);
                    }
                }
            }
        });
    }

    public void goUnBind() {
        showReminderDialog(getString(StringResources.whether_to_unbind), STATE_UNBIND);
    }

    /**
     * State 1 is only logged; state 2 opens AddDeviceActivity and finishes this screen; other
     * values are ignored. onBleConnectCallback registers this listener with BleBindManager.
     */
    @Override
    public void onActiveState(int state) {
        if (state == 1) {
            BaseLOG.info(TAG, "id相同，无需激活，无需页面跳转");
        } else if (state == 2) {
            BaseLOG.info(TAG, "id不同，重新激活，跳转页面");
            startActivity(new Intent(this, AddDeviceActivity.class));
            finish();
        }
    }

    @Override
    public void onBleBindCallback(boolean result, int failCode) {
        dismissLoading();
        BaseLOG.verbose(TAG, "绑定结果 " + result);
        if (result) {
            AllDeviceManger.getInstance().getDeviceInfo().setBindDevice(true);
            SPPreferenceStoreCollection.setLastConnectedDevice(this, "" + BasePreference.getLong(this, "user_id"), AllDeviceManger.getInstance().getDeviceInfo());
            AllDeviceManger.getInstance().getDeviceInfo().setReady(true);
            if (FLAG_RECONNECT) {
                ToastUtils.show2(this, getString(StringResources.ble_has_connected));
                BleAutoConnector.getInstance().resume();
            }
        }
        updateView();
    }

    @Override
    public void onBleConnectCallback(boolean state, int errorCode) {
        updateView();
        if (state) {
            BaseLOG.verbose(TAG, "已连接");
            BleBindManager bbm = BleBindManager.getInstance();
            bbm.setUserId(BasePreference.getLong(DeviceControlActivity.this, "user_id"));
            bbm.addBindCallback(this);
            bbm.setActiveStateListener(this);
            bbm.requestWorkState();
        } else {
            BaseLOG.error(TAG, "断开连接");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ll_clear_calibration) {
            goClearCalibration();
        } else if (v.getId() == ResourceIds.ll_factory_reset) {
            goFactoryReset();
        } else if (v.getId() == ResourceIds.ll_shutdown) {
            goShutDown();
        } else if (v.getId() == ResourceIds.ll_reboot) {
            goReBoot();
        } else if (v.getId() == ResourceIds.ll_disconnect) {
            goDisconnect();
        } else if (v.getId() == ResourceIds.ll_unbind) {
            goUnBind();
        } else if (v.getId() == ResourceIds.ll_ship) {
            goOnShip();
        } else if (v.getId() == ResourceIds.ll_mcu_sleep) {
            setMcuState(1);
        } else if (v.getId() == ResourceIds.ll_mcu_wake_up) {
            setMcuState(0);
        } else if (v.getId() == ResourceIds.ll_4g_sleep) {
            set4GState(1);
        } else if (v.getId() == ResourceIds.ll_4g_wake_up) {
            set4GState(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AllDeviceManger.getInstance().getBle().removeCallback(this);
        BleBindManager.getInstance().removeBindCallback(this);
        BleBindManager.getInstance().setActiveStateListener(null);
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AllDeviceManger.getInstance().getBle().addCallback(this);
        updateView();
    }

    /**
     * Pending handler posts are cleared first so that a timeout left from an earlier attempt
     * cannot dismiss this attempt's loading dialog early. The connect uses the MAC and name stored
     * in the shared DeviceInfo. Results come back through onBleConnectCallback and then
     * onBleBindCallback.
     */
    public void reConnect() {
        BaseLOG.debug(TAG, "reConnect");
        FLAG_RECONNECT = true;
        handler.removeCallbacksAndMessages(null);
        showLoading();
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        AllDeviceManger.getInstance().getBle().connect(deviceInfo.getDeviceMac(), deviceInfo.getDeviceName());
        // Hide the loading dialog if the connection takes longer than 15 seconds
        handler.postDelayed(this::dismissLoading, 15000);
    }

    /**
     * The success toast is shown before mode 1 is sent, and the ack result is not checked.
     */
    public void reboot() {
        ToastUtils.show2(this, getString(StringResources.device_reboot_success));
        AllDeviceManger.getInstance().getSendHelper().sendActivateMode(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
            }
        }, 1);
    }

    @Override
    public void response(int resCode, String message, Object responseObj, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + message + " data:" + responseObj + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.update_calibration_status) {
            if (resCode != 200) {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        }
    }

    /**
     * state comes from onClick, 1 for sleep and 0 for wake. The success toast appears only when
     * the device acks.
     */
    public void set4GState(int state) {
        AllDeviceManger.getInstance().getSendHelper().send4GState(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    ToastUtils.show2(DeviceControlActivity.this, getString(StringResources.operation_successful));
                }
            }
        }, state);
    }

    /**
     * Sends the MCU state with 2000L as an extra argument that set4GState does not take. No toast
     * is shown for either outcome.
     */
    public void setMcuState(int state) {
        AllDeviceManger.getInstance().getSendHelper().sendMcuWake(new McuStateCallback() {
            @Override
            public void onMcuState(int state) {


            }

            @Override
            public void onResult(boolean success, int errorCode) {

            }
        }, state, 2000L);
    }

    /**
     * goShutDown and goReBoot show this when the work state is 1. Both callbacks are empty, so the
     * single button only closes the tip.
     */
    public void showCharging() {
        DialogInfoTip dialogInfoTip = new DialogInfoTip(this);
        dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {
            }

            @Override
            public void next() {

            }
        });
        dialogInfoTip.setTitle(getString(StringResources.device_is_charging));
        dialogInfoTip.setMessage(getString(StringResources.can_not_handle_while_charging));
        dialogInfoTip.setNext(getString(StringResources.public_i_know));
        dialogInfoTip.show();
    }

    public void showLoading() {
        // The isShowing check keeps repeated reConnect calls from showing the dialog twice.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * The listener captures action and checks it only when the confirm (right) button is pressed.
     * The left and close callbacks are empty, so only confirm runs a command.
     */
    public void showReminderDialog(String text, int action) {
        DialogReminder dialogReminder = new DialogReminder(this);
        dialogReminder.setOnDialogClickListener(new DialogReminder.ReminderClickListener() {
            @Override
            public void onCloseClick() {

            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                if (action == STATE_CLEAR_CALIBRATION) {
                    clearCalibration();
                } else if (action == STATE_SHUTDOWN) {
                    shutDown();
                } else if (action == STATE_REBOOT) {
                    reboot();
                } else if (action == STATE_CANCEL_INPUT_CALIBRATION_DATA) {
                    disConnect();
                } else if (action == STATE_UNBIND) {
                    unBind();
                }
            }
        });
        dialogReminder.setTitle(text);
        dialogReminder.setLeft(getString(StringResources.public_return));
        dialogReminder.setRight(getString(StringResources.public_confirm));
        dialogReminder.show();
    }

    /**
     * Both toasts are shown and mode 0 is sent without waiting for the ack, whose result is
     * ignored.
     */
    public void shutDown() {
        ToastUtils.showCentered(this, getString(StringResources.device_has_shutdown));
        ToastUtils.showCentered(this, getString(StringResources.device_has_disconnected));
        AllDeviceManger.getInstance().getSendHelper().sendActivateMode(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
            }
        }, 0);

    }

    /**
     * The auto-connector is stopped and removed as a BLE callback before the disconnect, so it
     * receives no event from it. Then the saved last device for this user is set to null, the
     * shared DeviceInfo is cleared, and the screen closes.
     */
    public void unBind() {
        ToastUtils.show2(this, getString(StringResources.unbind_device_success));
        BleAutoConnector.getInstance().stop();
        AllDeviceManger.getInstance().getBle().removeCallback(BleAutoConnector.getInstance());
        AllDeviceManger.getInstance().getBle().disconnect();
        SPPreferenceStoreCollection.setLastConnectedDevice(this, "" + BasePreference.getLong(this, "user_id"), null);
        AllDeviceManger.getInstance().getDeviceInfo().clearDeviceInfo();
        finish();
    }

    /**
     * There are three cases. Connected and ready enables the four command rows and shows the
     * disconnect label. Not connected dims them to half alpha, makes them unclickable and shows
     * the reconnect label. Connected but not ready changes nothing, so the previous look stays.
     */
    public void updateView() {
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        if (deviceInfo.isConnected()) {
            if (deviceInfo.isReady()) {
                llClearCalibration.setAlpha(1);
                llClearCalibration.setClickable(true);
                llResetWatch.setAlpha(1);
                llResetWatch.setClickable(true);
                llShutdowm.setAlpha(1);
                llShutdowm.setClickable(true);
                llReboot.setAlpha(1);
                llReboot.setClickable(true);
                ivConnectedState.setImageResource(DrawableRes2.ic_disconnect);
                tvConnectedState.setText(getString(StringResources.device_disconnect));
            }
        } else {
            llClearCalibration.setAlpha(0.5f);
            llClearCalibration.setClickable(false);
            llResetWatch.setAlpha(0.5f);
            llResetWatch.setClickable(false);
            llShutdowm.setAlpha(0.5f);
            llShutdowm.setClickable(false);
            llReboot.setAlpha(0.5f);
            llReboot.setClickable(false);
            ivConnectedState.setImageResource(DrawableRes2.ic_reconnect);
            tvConnectedState.setText(getString(StringResources.device_reconnect));
        }
    }
}
