/*
 * Listens to the sync-progress dialog: closing it asks for confirmation through the fragment's
 * cancel dialog, a successful finish shows a done toast, and an upload result marks the shared
 * view model as syncing.
 */
package com.health.phone.ui.device;

import app.resources.StringResources;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.dialog.CustomSyncDataDialog;
import com.health.phone.utils.ToastUtils;

class SyncDialogCallbackImpl implements CustomSyncDataDialog.DialogClickListener {
    final SyncQueryCallbackImpl queryCallback;

    SyncDialogCallbackImpl(SyncQueryCallbackImpl queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onCloseClicked() {
        queryCallback.fragment.showCancelSyncDialog(DeviceFragment.getFragmentContext(queryCallback.fragment));
    }

    @Override
    public void onSyncFinished(boolean success) {
        if (success) {
            BaseLOG.info(DeviceFragment.getLogTag(), "同步完成");
            ToastUtils.show2(queryCallback.context, queryCallback.fragment.getString(StringResources.sync_data_done));
        }
    }

    @Override
    public void onUploadResult(boolean success) {
        // markSyncing runs whatever the success flag holds.
        BaseLOG.info(DeviceFragment.getLogTag(), "上传成功 ");
        DeviceFragment.getSyncDataViewModel(queryCallback.fragment).markSyncing();
    }
}
