/*
 * Runs a factory reset of the connected watch behind two checks. The reset button first requires a
 * connection, then asks the device for its work state and shows either a charging notice or a
 * confirmation dialog. Confirming calls resetWatch, which pauses automatic reconnection and sends
 * activate-mode code 2. On a successful ack it closes the page; on failure it reports the error
 * and resumes reconnection.
 */
package com.health.phone.ui.device.activity;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringResources;

import callback.AckCallback;
import callback.WorkStateCallback;

import android.os.Bundle;
import android.view.View;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.WorkStateBean;
import com.health.phone.ui.device.bleUtil.BleAutoConnector;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;
import com.health.phone.utils.ToastUtils;

/**
 * @descripiton 恢复出厂设置页面
 */
public class FactoryResetActivity extends BaseTitleActivity {

    public void bindView() {
        setTitle(getString(StringResources.factory_reset));
        setContentView(LayoutRes.activity_reset);
        findViewById(ResourceIds.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断蓝牙连接状态
                if (!AllDeviceManger.getInstance().getDeviceInfo().isConnected()) {
                    // Without a connection only this toast is shown and no request is sent.
                    ToastUtils.show2(FactoryResetActivity.this, getString(StringResources.please_connect_device));
                } else {
                    // 获取手表工作状态
                    AllDeviceManger.getInstance().getSendHelper().requestWorkState(new WorkStateCallback() {
                        @Override
                        public void onWorkState(WorkStateBean workData) {
                            // A null state bean ends the flow with no message, and onResult below
                            // ignores failures too.
                            if (workData != null) {
                                // 手表在充电状态 提示充电中不可操作
                                if (workData.getWorkState() == 1) {
                                    showCharging();
                                } else {
                                    // Any work state other than 1 leads to the confirmation
                                    // dialog.
                                    showResetDialog();
                                }
                            }
                        }

                        @Override
                        public void onResult(boolean success, int errorCode) {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * 恢复出厂设置
     */
    public void resetWatch() {
        BaseLOG.debug("DDD", "开始恢复出厂设置");
        // 停止蓝牙自动重连
        BleAutoConnector.getInstance().stop();
        // The connector is resumed only in the failure branch; after a success it stays stopped
        // while the page finishes.
        AllDeviceManger.getInstance().getSendHelper().sendActivateMode(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                // A negative ack or no ack keeps the page open and restarts automatic reconnect.
                if (success) {
                    ToastUtils.show2(FactoryResetActivity.this, getString(StringResources.device_reset_success));
                    finish();
                } else {
                    ToastUtils.show2(FactoryResetActivity.this, getString(StringResources.operation_fail));
                    BleAutoConnector.getInstance().resume();
                }
            }
        }, 2);
    }

    /**
     * 手表是否在充电状态
     */
    public void showCharging() {
        DialogInfoTip dialogInfoTip = new DialogInfoTip(FactoryResetActivity.this);
        // Both listener methods are empty, so this dialog only informs and never leads to the
        // reset.
        dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void next() {

            }

            @Override
            public void close() {

            }
        });
        dialogInfoTip.setTitle(getString(StringResources.device_is_charging));
        dialogInfoTip.setMessage(getString(StringResources.can_not_handle_while_charging));
        dialogInfoTip.setNext(getString(StringResources.public_i_know));
        dialogInfoTip.show();
    }

    /**
     * 是否恢复出厂设置
     */
    public void showResetDialog() {
        DialogReminder dialogSwitchSet = new DialogReminder(this);
        // Only the right button, labelled confirm, starts the reset; the close and left handlers
        // do nothing here.
        dialogSwitchSet.setOnDialogClickListener(new DialogReminder.ReminderClickListener() {
            @Override
            public void onCloseClick() {
            }
            @Override
            public void onLeftClick() {
            }
            @Override
            public void onRightClick() {
                resetWatch();
            }
        });
        dialogSwitchSet.setTitle(getString(StringResources.whether_conitune_to_factory_reset));
        dialogSwitchSet.setLeft(getString(StringResources.public_cancel));
        dialogSwitchSet.setRight(getString(StringResources.public_confirm));
        dialogSwitchSet.show();

    }
}
