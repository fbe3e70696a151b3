/*
 * Runs an algorithm upgrade from a file path and reflects it in the inherited progress views.
 * initView, called from onCreate, sizes the progress bar by packet count and starts
 * AlgUpdateHelper with the listener. The listener's callbacks move the bar and set the percentage,
 * and on finish or error they dismiss the dialog and show a toast.
 */
package com.health.phone.ui.dialog.update;

import app.resources.StringResources;

import android.content.Context;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.device.bleUtil.AlgUpdateHelper;
import com.health.phone.utils.ToastUtils;

import java.io.File;

import device.callback.ConnectionListener;

/**
 * The algorithm (MCU) upgrade: AlgUpdateHelper sends the downloaded file to the watch in 200-byte
 * packets (frames 72, 75, 71..., 76) and this dialog shows how many have gone.
 */
public class DialogAlg extends BaseUpdateDialog {
    private static final String TAG = "DialogAlg";
    /** AlgUpdateHelper's packet size. */
    private static final int PACKET_SIZE = 200;
    private final Context context;
    private final String filePath;
    private int packetCount;

    public DialogAlg(Context context, String filePath) {
        super(context);
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void initView() {
        super.initView();
        setUpdateType(2);
        File file = new File(filePath);
        // Ceiling division: 450 bytes gives (450 + 199) / 200 = 3 packets, and an empty or missing
        // file gives 0.
        packetCount = (int) ((file.length() + PACKET_SIZE - 1) / PACKET_SIZE);
        // Keeps the bar's max at 1 or more when there are no packets.
        setMaxValue(Math.max(packetCount, 1));
        new AlgUpdateHelper(file, listener).start();
    }

    /**
     * Field initializers run before the constructor body, so this is set before onCreate can call
     * initView.
     */
    private final ConnectionListener listener = new ConnectionListener() {
        @Override
        public void onUpgradeFinished(boolean success) {
            BaseLOG.info(TAG, "算法升级结束 " + success);
            dismiss();
            ToastUtils.show2(context, context.getString(success ? StringResources.update_done : StringResources.operation_fail));
        }

        @Override
        public void onProgress(int packetIndex) {
            setProgress(packetIndex);
            // Integer percentage: packet 2 of 3 gives 66, and zero packets report 100.
            setPerNumber(packetCount == 0 ? 100 : packetIndex * 100 / packetCount);
        }

        @Override
        public void onError(int code) {
            BaseLOG.info(TAG, "算法升级出错 " + code);
            dismiss();
            ToastUtils.show2(context, context.getString(StringResources.operation_fail));
        }
    };
}
