/*
 * Receives the device's answer to a sync query. A type of 0 means no data and shows a toast, 1
 * builds the sync-progress dialog sized by the reported count, stores it on the fragment and shows
 * it, and 2 reports the device as busy.
 */
package com.health.phone.ui.device;

import app.resources.StringResources;
import app.resources.StyleRes;

import callback.PairResultCallback;

import android.content.Context;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.dialog.CustomSyncDataDialog;
import com.health.phone.utils.ToastUtils;

class SyncQueryCallbackImpl implements PairResultCallback {
    final DeviceFragment fragment;
    final Context context;

    SyncQueryCallbackImpl(DeviceFragment deviceFragment, Context context) {
        this.fragment = deviceFragment;
        this.context = context;
    }

    /**
     * 查询同步状态
     *
     * @param success 是否成功
     */
    @Override
    public void onResult(boolean success, int errorCode) {
        BaseLOG.info(DeviceFragment.getLogTag(), "查询同步状态 isSuccess " + success);
    }

    @Override
    public void onPairResult(byte type, int size) {
        // Other type values fall through to the final size log only. Example: type 1 with size 12
        // passes 12 to CustomSyncDataDialog.
        if (type == 0) {
            BaseLOG.info(DeviceFragment.getLogTag(), "没有数据需要同步");
            ToastUtils.show2(context, fragment.getString(StringResources.no_data_to_sync));
        } else if (type == 1) {
            BaseLOG.info(DeviceFragment.getLogTag(), "有数据需要同步");

            DeviceFragment.setSyncDataDialog(fragment, new CustomSyncDataDialog(context, StyleRes.CustomMainDialog, size));
            DeviceFragment.getSyncDataDialog(fragment).setOnDialogClickListener(new SyncDialogCallbackImpl(this));
            DeviceFragment.getSyncDataDialog(fragment).show();
        } else if (type == 2) {
            BaseLOG.info(DeviceFragment.getLogTag(), "设备忙碌中，不能同步");
            ToastUtils.show2(context, fragment.getString(StringResources.device_is_busy));
        }
        BaseLOG.info(DeviceFragment.getLogTag(), "需要同步size " + size);
    }
}
