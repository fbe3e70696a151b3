/*
 * Runs one blood-pressure calibration session with a connected device and then sends the resulting
 * coefficients back to it. On start it registers for device data and calibration-state events and
 * starts a 59-step, one-second progress timer. While calibration runs it stores vital readings in
 * a CalibrationBean and draws the PPG wave. It collects the device's TPPm frames into a
 * comma-separated string, asks the user for a measured blood pressure, and uploads the bean. The
 * server's reply is saved as bytes, the device is woken, and the bytes go back in framed chunks
 * whose acknowledgements decide the final dialog.
 */
package com.health.phone.ui.device.activity;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.AckCallback;
import callback.DataReceiveListener;

import device.callback.WakeListener;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseDateFormatUtil;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.bean.CalibrationBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.net.NetAction;
import com.health.phone.ui.device.bleUtil.CalibrationManager;
import com.health.phone.ui.dialog.DialogInputBP;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.dialog.publicDialog.DialogSelect;
import com.health.phone.ui.view.WaveView;
import com.health.phone.utils.StringUtil;
import com.health.phone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class CalibrationActivity extends BaseTitleActivity implements DataReceiveListener, ResponseCallback, WakeListener {
    public static final String TAG = CalibrationActivity.class.getSimpleName() + "...";
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity. It carries the countdown and the queued device sends, and every
     * removeCallbacksAndMessages(null) on it clears both.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private int progress = 0; // 总进度，单位为秒
    private boolean isStopped = false; // 标记是否已经停止
    /**
     * True from startCountDown until the last TPPm frame, a device stop, a disconnect, a timeout
     * or a lead failure. While false, wave samples and the device stop events are ignored.
     */
    private boolean isCalibration = false;
    private TextView tvDuration, tvPpgExcept;
    private ProgressBar pbDuration;
    private Button btnStop;
    private CalibrationManager calibrateHelper;


    private CalibrationBean calibrationBean;
    private List<Byte> allList = new ArrayList<>(); // 从服务端获取到的包
    private List<Integer> tppmList = new ArrayList<>(); // 处理后的tppm
    private WaveView ppgWaveView;
    private DialogLoading loadingDialog;
    private DialogInputBP dialogInputBP;
    /**
     * wakeupMcuFailCnt counts failed wake attempts and is never reset, so a second failure ends
     * the flow. ppgLeadExpCnt counts consecutive abnormal PPG lead reports and goes back to zero
     * on a normal one.
     */
    private int wakeupMcuFailCnt, ppgLeadExpCnt;
    /**
     * Set by the first acknowledgement that ends the send. Callbacks that arrive later return at
     * once, so only one result dialog is shown.
     */
    private boolean isTpcoFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        setTitle(getString(StringResources.calibrate_blood_pressure));
        setContentView(LayoutRes.activity_calibration);

        // Starts each session's lead-error streak from zero before any device data can arrive.
        ppgLeadExpCnt = 0;

        tvDuration = findViewById(ResourceIds.tv_progress);
        pbDuration = findViewById(ResourceIds.progress_bar);
        tvPpgExcept = findViewById(ResourceIds.tv_ppg_lead_except);
        btnStop = findViewById(ResourceIds.btn_stop);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 停止测量，弹框提示
                showExitCalibration(getString(StringResources.device_stop_calibrate), getString(StringResources.whether_to_stop_calibration));
            }
        });
        loadingDialog = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);

        // Order matters: the listeners and the bean must exist before the countdown sets
        // isCalibration, because incoming data writes into calibrationBean.
        initMeasure();
        initWaveView();
        startCountDown();

        BaseScreenUtil.setupScreen(this);
    }

    @Override
    protected boolean onBackOrCancelPressed() { // 放回键点击
        showExitCalibration(getString(StringResources.device_exit_calibrate), getString(StringResources.whether_to_exit_calibration));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLOG.info(TAG, "onDestroy");
        // Clears the countdown and any frames still queued by handleTpco, then unregisters both
        // listeners, so no callback reaches a destroyed activity.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        calibrationBean = null;
        if (ppgWaveView != null) ppgWaveView.clearData();
        AllDeviceManger.getInstance().getSendHelper().removeDataListener(this);

        if (calibrateHelper != null) calibrateHelper.removeStateListener(this);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * 分包
     */
    public void handleTpco(List<Byte> list) {
        int packetSize = 200;
        // Each frame carries at most 200 payload bytes. For example, 450 bytes give ceil(450/200)
        // = 3 frames holding 200, 200 and 50 bytes.
        int frameCount = (int) Math.ceil((double) list.size() / packetSize);
        int index = 0;
        byte[] data;
        for (int start = 0; start < list.size(); start += packetSize) {
            // Because start equals packetSize * index at this point, this is the number of bytes
            // left, capped at 200. For the 450-byte case the last frame gets 450 - 400 = 50.
            int size = Math.min(packetSize, list.size() - packetSize * index);
            List<Byte> sublist = list.subList(start, start + size);

            data = new byte[size + 2]; // tpco指令协议后面多了2个字节
            // The header is [total frames, 1-based frame number], so the 450-byte case yields
            // [3,1], [3,2] and [3,3]. sendTpco compares these two bytes to find the last
            // acknowledgement.
            data[0] = (byte) frameCount;
            data[1] = (byte) ++index;
            for (int i = 0; i < size; i++) data[i + 2] = sublist.get(i);

            // The first frame is posted at once and each later frame with the same 200 ms delay.
            // Equal delays run in posting order, so frames leave in sequence after the first.
            if (index == 1) {
                byte[] finalData = data;
                handler.post(() -> sendTpco(finalData));
            } else {
                byte[] finalData2 = data;
                handler.postDelayed(() -> sendTpco(finalData2), 200);
            }
        }
    }

    public boolean hasWindow() {
        return !isFinishing() && !isDestroyed();
    }

    public void initMeasure() {
        AllDeviceManger.getInstance().getSendHelper().addDataListener(this);

        calibrationBean = new CalibrationBean();
        calibrationBean.setCreateTime(BaseDateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        calibrateHelper = CalibrationManager.getInstance();
        calibrateHelper.addStateListener(this);
    }

    public void initWaveView() {
        // Half the screen width, matching the 2 px point spacing, so one screen of wave fits. On a
        // 1080 px wide screen this keeps 540 points.
        int maxDataPoints = (int) Math.ceil(getResources().getDisplayMetrics().widthPixels / 2f);
        ppgWaveView = findViewById(ResourceIds.view_ppg_wave);
        ppgWaveView.setWaveColor(getColor(ColorRes.main_text_color));
        ppgWaveView.setCircleColor(getColor(ColorRes.main_text_color));
        ppgWaveView.setCircleStrokeColor(0xffffffff);
        ppgWaveView.setWaveStrokeWidth(BaseScreenUtil.dp2px(this, 2));
        ppgWaveView.setCircleRadius(BaseScreenUtil.dp2px(this, 3));
        ppgWaveView.setCircleStrokeWidth(BaseScreenUtil.dp2px(this, 1));
        ppgWaveView.setMaxDataPoints(maxDataPoints);
        ppgWaveView.setPointSpacing(2f);
        // Sets 255 as the wave's top value, so samples are drawn on a 0 to 255 scale.
        ppgWaveView.setMaxData(255f);
    }

    @Override
    public void onDisconnect() {
        BaseLOG.debug(TAG, "断开连接，结束标定");
        // The isCalibration check lets only the first of these state events act. It also means a
        // disconnect after the last TPPm frame, or after another stop, shows no dialog.
        if (isCalibration) {
            isCalibration = false;
            calibrateHelper.removeStateListener(this);
            removeCountDown();
            if (hasWindow())
                showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
        }
    }

    @Override
    public void onExit() {
        BaseLOG.debug(TAG, "手表结束标定");
        if (isCalibration) {
            isCalibration = false;
            calibrateHelper.removeStateListener(this);
            removeCountDown();
            if (hasWindow()) showInfoDialog(getString(StringResources.calibration_has_closed),
                    getString(StringResources.device_has_exit_calibration), getString(StringResources.public_i_know));
        }
    }

    @Override
    public void onHandshakeTimeOut() {
        BaseLOG.debug(TAG, "握手超时，停止标定");
        if (isCalibration) {
            isCalibration = false;
            calibrateHelper.removeStateListener(this);
            removeCountDown();
            if (hasWindow())
                showBaseMeasureFail(getString(StringResources.calibrate_fail), getString(StringResources.public_retry));
        }
    }

    @Override
    public void onReceiveBloodOxygen(int mode, int status, int SpO2) {
        BaseLOG.debug(TAG, "血氧饱和度数据:" + SpO2);
        // Zero or negative readings are skipped, so a later bad reading never overwrites a good
        // value already in the bean.
        if (SpO2 > 0) calibrationBean.setBloodOxygenSaturation(String.valueOf(SpO2));
    }

    @Override
    public void onReceiveBp(int Sbp, int Dbp) {
        BaseLOG.debug(TAG, "收缩压:" + Sbp + " 舒张压:" + Dbp);
        // Both values must be positive. A stored pair also fills the manual-entry dialog's
        // defaults when an upload fails.
        if (Sbp > 0 && Dbp > 0) {
            calibrationBean.setBloodSys(String.valueOf(Sbp));
            calibrationBean.setBloodDia(String.valueOf(Dbp));
        }

    }

    @Override
    public void onReceiveEcgLead(byte status) {
    }

    @Override
    public void onReceiveEcgOriginalData(List<Long> list) {
    }

    @Override
    public void onReceiveEcgRhythm(int rhythm) {
        BaseLOG.debug(TAG, "心电节律 " + rhythm);
    }

    @Override
    public void onReceiveEcgWave(int[] ecgWave) {
    }

    @Override
    public void onReceiveHr(int HR) {
        BaseLOG.debug(TAG, "心率 " + HR);
    }

    @Override
    public void onReceiveOriginalWave(List<Long> list, List<Long> list1, List<Long> list2, List<Long> list3) {
    }

    @Override
    public void onReceivePpgLead(byte ppgLead) {
        // Zero means the lead is normal: it hides the warning and resets the streak. Any other
        // value shows the warning and counts toward the limit.
        if (ppgLead == 0) {
            tvPpgExcept.setVisibility(View.INVISIBLE);
            ppgLeadExpCnt = 0;
        } else {
            BaseLOG.error(TAG, "ppg导联异常 " + ppgLead);
            tvPpgExcept.setVisibility(View.VISIBLE);
            ppgLeadExpCnt++;
            // The session is aborted only on the third abnormal report in a row, and only while
            // calibrating. Reports 1 and 2 just show the warning, and reports after the stop do
            // nothing.
            if (ppgLeadExpCnt < 3 || !isCalibration) return;

            removeCountDown();
            isCalibration = false;
            // Stop code 1 is passed on every abort path here, while the success path in
            // onReceiveTPPm passes 0.
            calibrateHelper.stopCalibration(1);
            calibrateHelper.removeStateListener(this);

            // 停止标定，询问是否重试
            showPPg2EcgError(getString(StringResources.calibration_anomaly),
                    getString(StringResources.posture_for_calibration_measure),
                    getString(StringResources.public_cancel), getString(StringResources.public_retry));
        }
    }

    @Override
    public void onReceivePpgWave(int[] ppgWave) {
        if (isCalibration) ppgWaveView.addSamples(ppgWave);
    }

    @Override
    public void onReceivePr(int PR) {
        BaseLOG.info(TAG, "脉率 " + PR);
        if (PR > 0) calibrationBean.setHeartRate(String.valueOf(PR));
    }

    @Override
    public void onReceiveTPPm(byte[] tppm) {
        BaseLOG.debug(TAG, "TPPm标定系数 " + Arrays.toString(tppm));
        // Bytes are read as unsigned. For the frames [2,1,a,b] and [2,2,c], the payloads a, b, c
        // are added in arrival order, and the second frame ends collection because index equals
        // sum.
        int sum = tppm[0] & 0xFF; // 总帧数
        int index = tppm[1] & 0xFF; //TPPm 当前包序号
        byte[] filterTppm = Arrays.copyOfRange(tppm, 2, tppm.length); // 去掉总帧数和当前帧数
        for (byte b : filterTppm) tppmList.add(b & 0xFF);
        // Completion depends only on the frame number matching the total, so frames are assumed to
        // arrive in order.
        if (index == sum) { // 最后一包
            removeCountDown();
            isCalibration = false;
            calibrateHelper.stopCalibration(0);
            calibrationBean.setEndTime(BaseDateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

            String join = tppmList.stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
            BaseLOG.debug(TAG, "处理后的tppm字符串 " + join);
            // The values are stored as decimal text joined by commas, for example "12,200,7", and
            // travel with the bean in the upload.
            calibrationBean.setVar(join);

            // 手动录入血压
            showInputBp(0, 0);
        }
    }

    @Override
    public void onReceiveTemperature(float BT, float AT, float ST, float MT) {
        BaseLOG.debug(TAG, "温度:" + BT + " " + AT + " " + ST + " " + MT);

        if (BT > 0) calibrationBean.setBodyTemperature(String.valueOf(BT));
        // Each of these three readings is stored unless it equals exactly -10. Body temperature is
        // stored only when positive.
        if (AT != -10f) calibrationBean.setAmbientTemperature(String.valueOf(AT));
        if (ST != -10f) calibrationBean.setSkinTemperature(String.valueOf(ST));
        if (MT != -10f) calibrationBean.setMcuTemperature(String.valueOf(MT));
    }

    @Override
    public void onWakeUp(boolean isSuccess) {
        BaseLOG.debug(TAG, "MCU唤醒？ " + isSuccess);
        // A successful wake sends the server bytes saved by response(). A first failure retries
        // the wake once, and a second shows the failure dialog.
        if (isSuccess) handleTpco(allList);
        else {
            wakeupMcuFailCnt++;
            if (wakeupMcuFailCnt >= 2) { // 再次唤醒失败，
                showBaseMeasureFail(getString(StringResources.calibrate_fail), getString(StringResources.public_retry));
            } else {
                handler.post(() -> calibrateHelper.wakeDevice());
            }
        }
    }

    public void removeCountDown() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the calibration upload's reply is handled here. Replies for other requests are
        // logged and ignored.
        if (urlId == StringResources.upload_calibration) {
            if (resCode == 200) {
                String jsonArray = JSON.toJSONString(data);
                // The reply data is turned to JSON text and parsed into the byte list that
                // handleTpco later frames. A non-empty list is also saved under the preference key
                // "tpco".
                allList = StringUtil.parseDataList(jsonArray);
                if (allList != null && !allList.isEmpty()) {
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(allList);
                    BasePreference.putString2(this, "tpco", jsonStr);
                    BaseLOG.debug(TAG, "tpco保存成功");
                }
                // The wake is requested whether or not a non-empty list was saved, and onWakeUp
                // continues the flow.
                handler.post(() -> calibrateHelper.wakeDevice());
            } else {
                dismissLoading();
                ToastUtils.show2(this, getString(StringResources.check_network_and_retry2));
                // On a failed upload the manual-entry dialog comes back with the stored pressures,
                // so the user can commit and upload again. If either value is missing, nothing
                // more is shown.
                if (calibrationBean != null) {
                    String sbp = calibrationBean.getBloodSys();
                    String dbp = calibrationBean.getBloodDia();
                    if (sbp != null && dbp != null)
                        showInputBp(Integer.parseInt(sbp), Integer.parseInt(dbp));
                } else showBaseMeasureFail(getString(StringResources.calibrate_fail), getString(StringResources.public_retry));
            }
        }
    }

    public void sendTpco(byte[] tpco) {
        BaseLOG.debug(TAG, "sendTpco...");
        AllDeviceManger.getInstance()
                .getSendHelper()
                .sendTpcoData(new AckCallback() {
                    @Override
                    public void onResult(boolean isReceived, int errorCode) {
                        // Only the last frame's acknowledgement, or the first failure, ends the
                        // send.
                        if (isTpcoFinished || (isReceived && (tpco[1] & 0xFF) < (tpco[0] & 0xFF))) return;
                        // Reached either by the last frame's positive acknowledgement or by the
                        // first negative one. For three frames, a positive ack for [3,2] returns
                        // above, while a positive ack for [3,3] lands here.
                        isTpcoFinished = true;
                        // The countdown is cleared only on failure. Clearing the handler also
                        // drops any frames that have not yet been sent.
                        if (!isReceived) removeCountDown();
                        dismissLoading();
                        if (isReceived) {
                            BaseLOG.debug(TAG, "血压标定完成");
                            showInfoDialog(getString(StringResources.device_finish_calibration),
                                    getString(StringResources.device_after_finish_calibration),
                                    getString(StringResources.public_sure));
                        } else {
                            BaseLOG.info(TAG, "血压标定失败");
                            showBaseMeasureFail(getString(StringResources.device_no_response), getString(StringResources.public_retry));
                        }
                    }
                }, tpco);
    }

    public void showBaseMeasureFail(String title, String retry) {
        BaseMeasureFailDialog dialog = new BaseMeasureFailDialog(this);
        dialog.setOnDialogClickListener(new BaseMeasureFailDialog.MeasureFailListener() {
            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                tryAgain();
            }
        });
        dialog.setTitle(title);
        dialog.setLeft(getString(StringResources.public_cancel));
        dialog.setRight(retry);
        if (hasWindow()) dialog.show();
    }

    public void showExitCalibration(String title, String message) {
        DialogSelect dialogSelect = new DialogSelect(this);
        dialogSelect.setOnDialogClickListener(new DialogSelect.SelectClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                isStopped = true;
                calibrateHelper.stopCalibration(1);
                calibrateHelper.removeStateListener(CalibrationActivity.this);
                removeCountDown();
                finish();
            }

            @Override
            public void onCloseClick() {

            }
        });
        dialogSelect.setTitle(title);
        dialogSelect.setInfo(message);
        dialogSelect.setLeft(getString(StringResources.public_cancel));
        dialogSelect.setRight(getString(StringResources.public_sure));
        if (hasWindow()) dialogSelect.show();
    }

    public void showInfoDialog(String title, String message, String next) {
        DialogInfoTip dialog = new DialogInfoTip(this);
        dialog.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void next() {
                finish();
            }
        });
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNext(next);
        if (hasWindow()) dialog.show();
    }

    public void showInputBp(int sys, int dia) {
        BaseLOG.info(TAG, "弹框输入收缩压和舒张压");
        // The dialog and its listener are built once and reused. Later calls only change the
        // default values, so an upload retry shows the same dialog again.
        if (dialogInputBP == null) {
            dialogInputBP = new DialogInputBP(this, new DialogInputBP.BloodPressureListener() {
                @Override
                public void onCancel() {
                    isStopped = true;
                    // According to its log, this tells the device that value entry was cancelled.
                    // Only the acknowledgement is logged, and the activity finishes without
                    // waiting for it.
                    AllDeviceManger.getInstance().getSendHelper().sendActivateMode(new AckCallback() {
                        @Override
                        public void onResult(boolean isReceived, int errorCode) {
                            BaseLOG.debug(TAG, "发送取消输入标定值命令 isSuccess?" + isReceived);
                        }
                    }, 0x06);
                    calibrateHelper.removeStateListener(CalibrationActivity.this);
                    finish();
                }

                @Override
                public void onCommit(int systolicPressure, int diastolicPressure) {
                    BaseLOG.info(TAG, "systolicPressure:" + systolicPressure + " diastolicPressure:" + diastolicPressure);
                    // The user's values replace any pressures the device reported, so the upload
                    // carries the manual reading.
                    calibrationBean.setBloodSys(String.valueOf(systolicPressure));
                    calibrationBean.setBloodDia(String.valueOf(diastolicPressure));
                    uploadTPPmToServer();
                }
            });
        }
        dialogInputBP.setDefaultSys(sys);
        dialogInputBP.setDefaultDia(dia);
        dialogInputBP.show();
    }

    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
    }

    public void showPPg2EcgError(String title, String message, String left, String retry) {
        DialogSelect dialogSelect = new DialogSelect(this);
        dialogSelect.setOnDialogClickListener(new DialogSelect.SelectClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                tryAgain();
            }

            @Override
            public void onCloseClick() {
                finish();
            }
        });
        dialogSelect.setTitle(title);
        dialogSelect.setInfo(message);
        dialogSelect.setLeft(left);
        dialogSelect.setRight(retry);
        if (hasWindow()) dialogSelect.show();
    }

    public void startCountDown() {
        isCalibration = true;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The first run happens at once and each later one a second after the last. Runs 1
                // to 59 raise progress to 59, and the next run times out, about 59 seconds in. The
                // timeout path posts nothing more, so the ticking stops.
                if (progress >= 59 || isStopped) {
                    BaseLOG.debug(TAG, "60S超时");
                    isCalibration = false;
                    calibrateHelper.stopCalibration(1);
                    calibrateHelper.removeStateListener(CalibrationActivity.this);
                    showBaseMeasureFail(getString(StringResources.calibrate_fail), getString(StringResources.public_retry));
                    return;
                }
                progress++;
                pbDuration.setProgress(progress);
                // Progress is a share of 59 steps cut down to a whole number. For example, 30
                // gives 30 / 59 * 100 = 50.8, shown as "50%", and 59 shows "100%".
                String value = String.format("%d%%", (int) (progress / (float) 59 * 100));
                tvDuration.setText(value);
                handler.postDelayed(this, 1000); // 1秒后再次运行任务
            }
        };
        handler.post(runnable);
    }

    public void tryAgain() {
        // A retry restarts from the steps screen in a new activity and closes this one, so no
        // session state carries over.
        startActivity(new Intent(this, CalibrationStepsActivity.class));
        finish();
    }


    public void uploadTPPmToServer() {
        BaseLOG.info(TAG, "上传tppm");
        // With no network the entry dialog stays open and nothing is sent, so the user can commit
        // again after reconnecting.
        if (!BaseNetUtils.isNetworkConnected(this)) {
            ToastUtils.show2(this, getString(StringResources.calibration_need_network));
            return;
        }
        if (dialogInputBP != null && dialogInputBP.isShowing()) dialogInputBP.dismiss();
        showLoading();
        // The server reply arrives in response(), where the upload's urlId selects the handling.
        // The loading dialog stays up until a send result or a failure.
        NetAction.uploadCalibration(calibrationBean, this);
    }

}
