/*
 * Shows a non-cancelable progress dialog while health records are synced from the connected device
 * and uploaded to the server. onCreate registers the dialog with the device send helper and, after
 * a 20 ms delay, asks the device to start; the device then pushes records through the save
 * callbacks. Blood-pressure records are uploaded one by one and move the progress bar. Dynamic
 * records are buffered in pendingData and sent as one batch when onCancelSync ends the sync.
 * Server replies reach the DialogClickListener through response, and finishSync echoes each
 * reported index back after the same delay.
 */
package com.health.phone.ui.dialog;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringResources;

import callback.AckCallback;
import callback.SyncDataSink;
import callback.CancelSyncCallback;

import callback.ResponseCallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.DynamicMeasureBean;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.SyncSleepDataBean;
import com.health.phone.communication.bean.SyncStepDataBean;
import com.health.phone.net.NetAction;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class CustomSyncDataDialog extends Dialog implements SyncDataSink, CancelSyncCallback, ResponseCallback {
    private static final String LOG_TAG = CustomSyncDataDialog.class.getSimpleName();
    private final DateTimeFormatter displayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final DateTimeFormatter compactFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

    /**
     * Expected record count from the caller; it is the progress bar maximum and the divisor in
     * updateProgress.
     */
    private int total;
    /**
     * Shared by dynamic and blood-pressure records, so the progress shown counts both kinds even
     * though only saveBpData refreshes it.
     */
    private int count = 0;
    private Handler handler;
    private int delay = 20;
    private List<DynamicMeasureBean> pendingData = new ArrayList<>();

    private DialogClickListener dialogClickListener;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button closeButton;

    public interface DialogClickListener {
        void onCloseClicked();

        void onSyncFinished(boolean isSuccess);

        void onUploadResult(boolean isSuccess);
    }

    public CustomSyncDataDialog(Context context, int theme, int total) {
        super(context, theme);
        this.total = total;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_sync_data);
        setCancelable(false);
        progressText = findViewById(ResourceIds.tv_progress);
        progressBar = findViewById(ResourceIds.pb_sync_data);
        // Must follow the view lookups; with max equal to total, setProgress(count) fills the bar
        // exactly when count reaches total.
        progressBar.setMax(total);

        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomSyncDataDialog.this.dialogClickListener != null) {
                    CustomSyncDataDialog.this.dialogClickListener.onCloseClicked();
                }
            }
        });

        // Registration comes before the delayed start, so the dialog is already registered when
        // the device begins sending records.
        AllDeviceManger.getInstance().getSendHelper().registerSyncCallback(this);
        // Created without a Looper argument, so it posts to the thread running onCreate;
        // finishSync uses it and so must not be called before onCreate.
        handler = new Handler();
        handler.postDelayed(this::startSync, delay);
    }


    public void setOnDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void startSync() {
        AllDeviceManger.getInstance().getSendHelper().requestStartSync(this);
    }

    public void updateProgress(int progress) {
        // Example: total 40 and progress 10 give 10/40*100 = 25.0, shown as 25%; the cast
        // truncates, so 39 of 40 shows 97%. With total 0 the float division gives Infinity, or NaN
        // for progress 0, which the cast turns into Integer.MAX_VALUE or 0.
        float percentage = (float) progress / (float) total * 100;
        progressText.setText((int) (percentage) + "%");
        progressBar.setProgress(progress);
    }

    @Override
    public void onCancelSync() {
        BaseLOG.error(LOG_TAG, "结束同步");
        // The dialog is closed before the batch upload starts; its reply still arrives through
        // response, which reaches the listener but touches no views.
        cancel();
        if (pendingData != null && !pendingData.isEmpty()) {
            NetAction.saveHealthList(pendingData, CustomSyncDataDialog.this);
        }

        if (this.dialogClickListener != null) {
            // Reported as success whatever the batch upload later returns; the upload outcome is
            // signalled separately through onUploadResult.
            this.dialogClickListener.onSyncFinished(true);
        }
    }

    @Override
    public void onResult(boolean isSuccess, int errorCode) {
        BaseLOG.error(LOG_TAG, "开始同步数据命令 isSuccess " + isSuccess);
    }

    @Override
    public void saveSleepData(SyncSleepDataBean syncSleepDataBean) {
        if (syncSleepDataBean != null) {
            BaseLOG.debug("睡眠", syncSleepDataBean.toString());
        }
    }

    @Override
    public void saveStepData(SyncStepDataBean syncStepDataBean) {
        if (syncStepDataBean != null) {
            BaseLOG.debug("计步", syncStepDataBean.toString());
        }
    }

    @Override
    public void saveDynamicData(int type, long userId, int year, int month, int day, int hour, int minute, int second, int heartRate, int bloodOxygen, int temperature, int steps) {
        count++;
        BaseLOG.error(LOG_TAG, "接收到第" + count + "条数据 type:" + type + " userId:" + userId + " hr:" + heartRate + " bo:" + bloodOxygen + " temp:" + temperature + " steps:" + steps);
        DynamicMeasureBean data = new DynamicMeasureBean();
        // LocalDateTime.of throws DateTimeException for an out-of-range field such as month 13, so
        // such a record is neither built nor buffered.
        data.setCheckTime(LocalDateTime.of(year, month, day, hour, minute, second).format(displayFormatter));
        data.setHeartRate("" + heartRate);
        data.setBloodOxygenSaturation("" + bloodOxygen);
        // Temperature arrives in tenths of a degree: 365 becomes 36.5f and is stored as the string
        // "36.5".
        data.setBodyTemperature("" + ((float) temperature / 10));
        BaseLOG.debug(LOG_TAG, "动态数据:" + data.toString());
        pendingData.add(data);
    }

    @Override
    public void saveBpData(int source, long userId, long calibrationId, int year, int month, int day, int hour, int minute, int second, int systolic, int diastolic, int heartRate, int pulseRate, int bloodOxygen, int bodyTemperature, int ambientTemperature, int skinTemperature, int mcuTemperature) {
        count++;
        BaseLOG.error(LOG_TAG, "接收到第" + count + "条数据");
        // Progress is refreshed before the record is built, so a record that fails date conversion
        // still advances the bar.
        updateProgress(count);

        LocalDateTime date = LocalDateTime.of(year, month, day, hour, minute, second);
        MeasureDataBean dataBean = new MeasureDataBean();
        dataBean.setSource(source + "");
        dataBean.setCalibrationId("" + calibrationId);
        dataBean.setCheckTime(date.format(displayFormatter));
        dataBean.setBloodSys("" + systolic);
        dataBean.setBloodDia("" + diastolic);
        dataBean.setHeartRate("" + heartRate);
        dataBean.setPrRate("" + pulseRate);
        // The check number is the timestamp written as yyyyMMddHHmmss, 14 digits down to the
        // second.
        dataBean.setCheckNo(date.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        dataBean.setBloodOxygenSaturation("" + bloodOxygen);

        // The cast binds before the division and the division before the string concatenation, so
        // 372 becomes "37.2", as in saveDynamicData.
        dataBean.setBodyTemperature("" + (float) bodyTemperature / 10);
        dataBean.setAmbientTemperature("" + (float) ambientTemperature / 10);
        dataBean.setSkinTemperature("" + (float) skinTemperature / 10);
        dataBean.setMcuTemperature("" + (float) mcuTemperature / 10);

        BaseLOG.debug(LOG_TAG, "血压数据:" + dataBean.toString());
        NetAction.uploadMeasureResult(dataBean, this);
    }

    @Override
    public void finishSync(int index) {
        BaseLOG.error(LOG_TAG, "index " + index);
        // The index is not answered right away; the reply to the device is posted on the handler
        // and sent after delay milliseconds.
        handler.postDelayed(() -> sendSequenceNumberDelayed(index), delay);
    }

    private void sendSequenceNumberDelayed(int index) {
        sendSequenceNumber(index);
    }

    public void sendSequenceNumber(int index) {
        AllDeviceManger.getInstance().getSendHelper().sendSyncIndex(new AckCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {
                BaseLOG.error(LOG_TAG, "计步 睡眠 发送序号 isSuccess " + isSuccess);
            }
        }, index);
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.error(LOG_TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (this.dialogClickListener != null) {
            // Fires for every server reply, single or batch, before the urlId check; any code
            // other than 200 counts as failure.
            this.dialogClickListener.onUploadResult(resCode == 200);
        }

        if (urlId == StringResources.upload_measure_result) {
            if (resCode == 200) {
                BaseLOG.error(LOG_TAG, "单次血压上传成功");
            } else {
                BaseLOG.error(LOG_TAG, "单次血压上传失败");
            }
        } else if (urlId == StringResources.health_save_list) {
            if (resCode == 200) {
                BaseLOG.error(LOG_TAG, "批量上传成功");
            } else {
                BaseLOG.error(LOG_TAG, "批量上传失败");
            }
        }
    }
}
