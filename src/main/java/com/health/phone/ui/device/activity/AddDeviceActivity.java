/*
 * Runs the screen shown while a band is pairing over Bluetooth, waiting up to DELAY_SECONDS for a
 * bind result. On creation it registers itself with BleBindManager as a BleBindListener and starts
 * a main-thread timeout. The bind callback, the timeout, or the user confirming cancellation then
 * decides how the screen ends. Success marks the device bound and ready and saves it as the last
 * connected device; timeout and user cancel both stop scanning, send the reset activation and
 * disconnect, while a group-2 rejection only stops scanning and disconnects. onDestroy unregisters
 * the listener and clears pending timer tasks.
 */
package com.health.phone.ui.device.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ActivateCallback;
import device.callback.BleBindListener;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.bleUtil.BleAutoConnector;
import com.health.phone.ui.device.bleUtil.BleBindManager;
import com.health.phone.ui.dialog.DialogBleConnect;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;
import com.health.phone.utils.ToastUtils;

/**
 * 添加设备页面
 */
public class AddDeviceActivity extends BaseTitleActivity implements BleBindListener {
    /**
     * Timeout in seconds given to startCountDown, which multiplies it by 1000, so 60 becomes a
     * 60000 ms delay.
     */
    private static final int DELAY_SECONDS = 60;
    private static final String TAG = AddDeviceActivity.class.getSimpleName();
    private Button btnCancel;

    /**
     * Failure dialog built by showDialog on timeout; kept so a later success or onDestroy can
     * dismiss it.
     */
    private DialogBleConnect dialog;

    /**
     * Main-looper handler holding the timeout runnable; null until startCountDown runs, and set
     * back to null in onDestroy.
     */
    private Handler mHandler;

    /**
     * Called once from onCreate; the bind listener is registered before the countdown starts, and
     * the countdown is what assigns mHandler.
     */
    private void bindView() {
        setTitle(StringResources.device_bind_pair_device);
        setContentView(LayoutRes.activity_add_device);

        btnCancel = findViewById(ResourceIds.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelBind();
            }
        });

        //注册回调监听绑定结果
        BleBindManager.getInstance().addBindCallback(this);
        //开始60秒倒计时
        startCountDown(DELAY_SECONDS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseLOG.e(TAG, "onCreate");
        bindView();
    }


    /**
     * Sends back and cancel through the same confirmation dialog as the cancel button, then
     * returns true.
     */
    @Override
    protected boolean onBackOrCancelPressed() {
        showCancelBind();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除绑定回调监听
        BleBindManager.getInstance().removeBindCallback(this);
        // Clearing the handler stops the timeout runnable from calling cancelBind and showDialog
        // after the activity is destroyed.
        if (mHandler != null) {
            //移除所有倒计时
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Dismisses the timeout dialog if it is still visible so it does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Only the right (confirm) button acts; the left and close callbacks are empty, so pairing and
     * the countdown carry on.
     */
    public void showCancelBind() {
        DialogReminder dialogReminder = new DialogReminder(this);
        dialogReminder.setOnDialogClickListener(new DialogReminder.ReminderClickListener() {

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onCloseClick() {
            }

            // Same teardown as the timeout, but the activity finishes at once with no failure
            // dialog and no pairing info saved.
            @Override
            public void onRightClick() {
                //停止扫描
                BleAutoConnector.getInstance().stop();
                //拒绝手环激活
                cancelBind();
                //断开重连
                AllDeviceManger.getInstance().getBle().disconnect();
                //结束activity，不保存配对信息
                finish();
            }
        });
        dialogReminder.setLeft(getString(StringResources.public_cancel));
        dialogReminder.setRight(getString(StringResources.public_confirm));
        dialogReminder.setTitle(getString(StringResources.confirm_to_cancel_bind_pair));
        dialogReminder.show();
    }

    //拒绝手环激活,重置绑定用户信息，更新手环为未绑定状态
    public void cancelBind() {
        // The stored user id is sent with the argument 2; both callback methods are empty, so the
        // result of this reset request is ignored.
        long userId = SPPreferenceStoreCollection.getUserId(this);
        AllDeviceManger.getInstance().getSendHelper().startActivate(new ActivateCallback() {
            @Override
            public void onActivate(int group) {
            }

            @Override
            public void onResult(boolean success, int errorCode) {
            }
        }, 2, userId);
    }

    /**
     * Acts in only two cases: success, or failure with group 2. A failure with any other group
     * does nothing here and leaves the countdown to end the screen.
     */
    @Override
    public void onBleBindCallback(boolean bindSuccess, int group) {
        BaseLOG.e(TAG, "绑定结果(配对页面) " + bindSuccess);
        if (bindSuccess) {
            BaseLOG.e(TAG, "蓝牙绑定成功");
            //提示绑定成功
            ToastUtils.show2(this, getString(StringResources.device_bind_success));
            // The bound flag is set before the device info is saved as the last connected device.
            AllDeviceManger.getInstance().getDeviceInfo().setBindDevice(true);
            //记录绑定信息
            SPPreferenceStoreCollection.setLastConnectedDevice(this, BasePreference.getLong2(this, "user_id") + "", AllDeviceManger.getInstance().getDeviceInfo());
            //成功激活手环,至此为准备就绪
            AllDeviceManger.getInstance().getDeviceInfo().setReady(true);
            //移除handler里所有的回调
            if (mHandler != null) {
                // Cancels the pending timeout so it cannot reset the activation after a successful
                // bind.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        } else {
            // Unlike the timeout and user-cancel paths, this branch does not call cancelBind; it
            // stops scanning, disconnects and cancels the timeout before showing the rejection
            // dialog.
            if (group == 2) {
                BaseLOG.e(TAG, "拒绝激活");
                //手环拒绝激活,停止扫描
                BleAutoConnector.getInstance().stop();
                //断开重连
                AllDeviceManger.getInstance().getBle().disconnect();
                //移除handler里所有的回调
                mHandler.removeCallbacksAndMessages(null);
                //显示手环拒绝绑定对话框
                showRejectActive();
            }
        }
    }


    public void showDialog() {
        // Both dialog actions finish the activity, so after a timeout the user can only leave; no
        // retry is started here.
        dialog = new DialogBleConnect(this, StyleRes.CustomMainDialog,
                getString(StringResources.device_bind_pair_fail),
                getString(StringResources.device_bind_pair_fail_reasons),
                getString(StringResources.device_bind_pair_check_and_retry),
                getString(StringResources.public_i_know),
                new DialogBleConnect.DialogActionListener() {

                    @Override
                    public void close() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
        dialog.show();
    }

    //蓝牙激活失败弹窗
    public void showRejectActive() {
        // Either button finishes the activity, matching the timeout dialog.
        DialogInfoTip dialogInfoTip = new DialogInfoTip(this);
        dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void next() {
                finish();
            }
        });
        dialogInfoTip.setTitle(getString(StringResources.device_bind_pair_closed));
        dialogInfoTip.setMessage(getString(StringResources.device_has_closed_bind_pair));
        dialogInfoTip.setNext(getString(StringResources.public_i_know));
        dialogInfoTip.show();
    }


    /**
     * 开始倒计时
     *
     * @param delay 倒计时秒数
     */
    public void startCountDown(long delay) {
        BaseLOG.e(TAG, "开始60秒倒计时");
        // Posts on the main looper so the timeout can show a dialog; with delay 60 the runnable
        // fires 60000 ms later.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止扫描
                BleAutoConnector.getInstance().stop();
                //拒绝手环激活,重置绑定用户信息
                cancelBind();
                //断开重连
                AllDeviceManger.getInstance().getBle().disconnect();
                // Shown only after scanning has stopped and the band has been reset and
                // disconnected, so closing it just leaves the screen.
                showDialog();
            }
        }, delay * 1000);

    }
}
