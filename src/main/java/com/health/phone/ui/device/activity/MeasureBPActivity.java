/*
 * Runs a timed blood-pressure measurement screen, fed by callbacks from a connected device.
 * initMeasure registers the activity with the device manager's send helper and with
 * MeasureController. startCountDown then ticks once a second on a main-thread handler. Device
 * callbacks show live values and store them in lists, and raw waveform and calibration data are
 * buffered into the shared MeasureDataBean. The measurement stops after five valid pressure
 * readings or when the countdown ends. A stop reply with code 0 while isMeasuring is set averages
 * the lists, saves and uploads the bean, and opens the result screen. Failure callbacks clear
 * isMeasuring and show dialogs that either finish the activity or start measureAgain.
 */
package com.health.phone.ui.device.activity;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import device.callback.BindResultListener;
import device.callback.DeviceSessionListener;
import callback.DataReceiveListener;

import callback.ResponseCallback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseDateFormatUtil;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseListUtils;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.databases.MeasureDataTable;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogReadyToMeasure;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.dialog.publicDialog.DialogSelect;
import com.health.phone.ui.view.WaveView;
import com.health.phone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 血压测量
 */

public class MeasureBPActivity extends BaseTitleActivity implements ResponseCallback, DeviceSessionListener, DataReceiveListener {

    private static final String TAG = MeasureBPActivity.class.getSimpleName();
    /**
     * Size of the rolling windows kept by the hr, pr, oxygen and temperature lists. It is also the
     * number of valid pressure readings after which a stop with code 0 is requested.
     */
    private final static int MAX_SIZE = 5;
    private DialogLoading loading;
    /**
     * Bound to the main looper, so the countdown and the posted buffering work all run on the UI
     * thread. removeCallbacksAndMessages(null) clears every one of these pending posts at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvSysBlood, tvDiasBlood, tvPr;
    private TextView tvProgress;
    private Button btnStop;
    private TextView tvPpgExcept;
    private WaveView ppgWaveView;
    /**
     * sysList and diaList are never trimmed, so the final averages use every valid pressure pair
     * received. The lists below are capped at MAX_SIZE.
     */
    private List<Integer> sysList = new ArrayList<>();
    private List<Integer> diaList = new ArrayList<>();
    private List<Integer> hrList = new ArrayList<>();
    private List<Integer> prList = new ArrayList<>();
    private List<Integer> boList = new ArrayList<>();
    private List<Float> realTempList = new ArrayList<>();
    private List<Float> envTempList = new ArrayList<>();
    private List<Float> skinTempList = new ArrayList<>();
    private List<Float> mcuTempList = new ArrayList<>();
    // 当前时间
    private int curSecs = 0;
    // 总时间
    private final int totalSecs = 60 - 1;
    // 测量状态
    private boolean isStopped = false;
    private boolean isFirst = false;
    // pause
    private boolean isPause = false;
    private ProgressBar progressBar;
    private float bodyTemp;
    private float envTemp;
    private float skinTemp;
    private float mcuTemp;
    private int bo;
    private int sysBlood;
    private int diaBlood;
    private int hr;
    private int pr;
    /**
     * Counts valid pressure pairs. Reaching MAX_SIZE requests stopMeasure(0), and later pairs are
     * still counted.
     */
    private int RECEIVE_BP_COUNT = 0;
    private MeasureDataBean measureDataBean;
    private MeasureDataTable measureDataTable;
    /**
     * Set true by startCountDown and cleared by failure callbacks and onSendStopCallback. Several
     * handlers act only while it is set, which makes late or repeated device events harmless.
     */
    private boolean isMeasuring = false;
    private int ecgRhythm;
    /**
     * Counts lead failures since the last good lead report. A state of 0 resets it, so only three
     * failures in a row abort.
     */
    private int ppgLeadFailCount;
    private MeasureController measureHelper;
    private DialogReadyToMeasure dialogReadyToMeasure;
    /**
     * Becomes true once a complete calibration set has been assembled in onReceiveTPPm.
     */
    private boolean FLAG_RECEIVE_TPPM = false;
    /**
     * tppmListNew collects payload bytes across packets. tppmListOld holds the last complete set.
     */
    private List<Integer> tppmListOld = new ArrayList<>();
    private List<Integer> tppmListNew = new ArrayList<>();
    /**
     * 原始波形
     */
    private List<Long> ppgrdListData = new ArrayList<>();
    private List<Long> ppgirListData = new ArrayList<>();
    private List<Long> ppgotListData = new ArrayList<>();
    private List<Long> ecgorListData = new ArrayList<>();
    /**
     * Each builder grows for the whole session as comma-joined samples, and every chunk ends with
     * a trailing comma.
     */
    private StringBuilder sbPpgrd = new StringBuilder();
    private StringBuilder sbPpgir = new StringBuilder();
    private StringBuilder sbPpgot = new StringBuilder();
    private StringBuilder sbEcgor = new StringBuilder();
    /**
     * Filled by onReceiveEcgOriginalData. onReceiveOriginalWave writes setEcgor from sbEcgor, so
     * the bean keeps whichever builder wrote last.
     */
    private StringBuilder sbEcg = new StringBuilder();

    /**
     * The content view must be set before the findViewById calls. initMeasure registers the
     * listeners before startCountDown sets isMeasuring, so no early readings are missed. loading
     * is created here because measureAgain shows it later.
     */
    public void bindView() {
        setTitle(StringResources.measure_blood_pressure);
        setContentView(LayoutRes.activity_measure_bp);
        ppgLeadFailCount = 0;
        tvPpgExcept = (TextView) findViewById(ResourceIds.tv_ppg_lead_except);
        tvSysBlood = (TextView) findViewById(ResourceIds.tv_sys_blood);
        tvDiasBlood = (TextView) findViewById(ResourceIds.tv_dia_blood);
        tvPr = (TextView) findViewById(ResourceIds.tv_hr);
        tvProgress = (TextView) findViewById(ResourceIds.tv_progress);
        // 停止测量
        progressBar = findViewById(ResourceIds.progress_bar);
        btnStop = findViewById(ResourceIds.btn_stop);
        // Asks for confirmation instead of stopping at once. Only the confirm button actually ends
        // the measurement.
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceExitMeasure(
                        getString(StringResources.device_stop_measure),
                        getString(StringResources.whether_to_stop_measure));
            }
        });
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
        initMeasure();
        initWaveView();
        startCountDown();
        BaseScreenUtil.keepScreenOn(MeasureBPActivity.this);
        BaseLOG.debug(TAG, "当前时间 " + curSecs);
    }

    /**
     * Returns true so the back press is consumed and the same stop confirmation is shown.
     */
    @Override
    protected boolean onBackOrCancelPressed() {
        showDeviceExitMeasure(
                getString(StringResources.device_exit_measure),
                getString(StringResources.whether_to_stop_measure));
        return true;
    }

    /**
     * Confirming sends stopMeasure(1), clears pending handler work so the countdown cannot fire
     * later, and unregisters before finishing. Cancel and close leave the measurement running. The
     * dialog is shown only while the activity still has a window.
     */
    public void showDeviceExitMeasure(String title, String info) {
        DialogSelect dialogSelect = new DialogSelect(this);
        dialogSelect.setOnDialogClickListener(new DialogSelect.SelectClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                isStopped = true;
                handler.removeCallbacksAndMessages(null);
                measureHelper.stopMeasure(1);
                measureHelper.removeListener(MeasureBPActivity.this);
                finish();
            }

            @Override
            public void onCloseClick() {

            }
        });
        dialogSelect.setTitle(title);
        dialogSelect.setInfo(info);
        dialogSelect.setLeft(getString(StringResources.public_cancel));
        dialogSelect.setRight(getString(StringResources.public_sure));
        if (hasWindow()) {
            dialogSelect.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseLOG.info(TAG, "onCreate " + this);
        bindView();
    }

    /**
     * Hands the averaged values to the result screen under fixed extra keys. Finishing here keeps
     * back navigation from returning to this finished measurement.
     */
    public void goResult(int sysBlood, int diaBlood, int pr, int ecgRhythm) {
        BaseLOG.debug(TAG, "goResult");
        Intent intent = new Intent(this, MeasureBPResultActivity.class);
        intent.putExtra("sysBlood", sysBlood);
        intent.putExtra("diaBlood", diaBlood);
        intent.putExtra("pr", pr);
        intent.putExtra("ecg_rhythm", ecgRhythm);
        startActivity(intent);
        finish();
    }

    /**
     * Used to guard every dialog show, because showing a dialog on a finishing or destroyed
     * activity would fail.
     */
    public boolean hasWindow() {
        return !isFinishing() && !isDestroyed();
    }


    /**
     * The source and check time are stamped when the measurement starts. The end time and check
     * number are added later in updateMeasureData.
     */
    public void initMeasure() {
        AllDeviceManger.getInstance().getSendHelper().addDataListener(this);
        measureDataBean = new MeasureDataBean();
        measureDataBean.setSource("1");
        measureDataBean.setCheckTime(BaseDateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        measureHelper = MeasureController.getInstance();
        measureHelper.addListener(this);
    }


    /**
     * The point limit is half the screen width because each point takes 2 px of spacing. For
     * example, a width of 1080 gives ceil(540.0) = 540 points, which span 1080 px. setMaxData(255)
     * sets the top of the vertical scale.
     */
    public void initWaveView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int maxDataPoints = (int) Math.ceil(screenWidth / 2f);
        ppgWaveView = (WaveView) findViewById(ResourceIds.view_ppg_wave);
        ppgWaveView.setWaveColor(getColor(ColorRes.main_text_color));
        ppgWaveView.setCircleColor(getColor(ColorRes.main_text_color));
        ppgWaveView.setCircleStrokeColor(Color.WHITE);
        ppgWaveView.setWaveStrokeWidth(BaseScreenUtil.dp2px(this, 2f));
        ppgWaveView.setCircleRadius(BaseScreenUtil.dp2px(this, 3f));
        ppgWaveView.setCircleStrokeWidth(BaseScreenUtil.dp2px(this, 1f));
        ppgWaveView.setMaxDataPoints(maxDataPoints);
        ppgWaveView.setPointSpacing(2f);
        ppgWaveView.setMaxData(255);
    }

    /**
     * Unregisters from both sources and drops the bind callback. Clearing the handler first means
     * no queued buffering runnable can run after the builders below are set to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AllDeviceManger.getInstance().getSendHelper().removeDataListener(this);
        if (measureHelper != null) {
            measureHelper.setCallback(null);
            measureHelper.removeListener(this);
        }
        if (ppgrdListData != null) {
            ppgrdListData.clear();
            ppgrdListData = null;
        }
        if (ppgirListData != null) {
            ppgirListData.clear();
            ppgirListData = null;
        }
        if (ppgotListData != null) {
            ppgotListData.clear();
            ppgotListData = null;
        }
        if (ecgorListData != null) {
            ecgorListData.clear();
            ecgorListData = null;
        }
        if (sbPpgrd != null) {
            sbPpgrd.delete(0, sbPpgrd.length());
            sbPpgrd = null;
        }
        if (sbPpgir != null) {
            sbPpgir.delete(0, sbPpgir.length());
            sbPpgir = null;
        }
        if (sbPpgot != null) {
            sbPpgot.delete(0, sbPpgot.length());
            sbPpgot = null;
        }
        if (sbEcgor != null) {
            sbEcgor.delete(0, sbEcgor.length());
            sbEcgor = null;
        }

    }

    /**
     * Only the first disconnect during a measurement reacts: it stops the countdown and shows a
     * notice whose buttons finish the activity.
     */
    @Override
    public void onDisconnected() {
        if (isMeasuring) {
            isMeasuring = false;
            measureHelper.removeListener(this);
            removeCountDown();
            if (hasWindow()) {
                showInfoDialog(getString(StringResources.device_has_disconnected),
                        null,
                        getString(StringResources.public_i_know));
            }
        }
    }

    /**
     * Same guard as onDisconnected, used when the device ends the measurement on its side.
     */
    @Override
    public void onExit() {
        BaseLOG.info("aaa", "血压测量关闭");
        if (isMeasuring) {
            isMeasuring = false;
            measureHelper.removeListener(this);
            removeCountDown();
            if (hasWindow()) {
                showInfoDialog(getString(StringResources.measure_has_closed),
                        getString(StringResources.device_has_exit_measure),
                        getString(StringResources.public_i_know));
            }
        }
    }

    /**
     * A handshake timeout during a measurement offers a retry through showBaseMeasureFail rather
     * than only closing the screen.
     */
    @Override
    public void onHandshakeTimeOut() {
        BaseLOG.info(TAG, "握手超时");
        if (isMeasuring) {
            isMeasuring = false;
            measureHelper.removeListener(this);
            removeCountDown();
            if (hasWindow()) {
                showBaseMeasureFail(getString(StringResources.measure_fail),
                        getString(StringResources.measure_again));
            }
        }

    }


    /**
     * Keeps the five most recent positive oxygenLength values. With a sixth value, remove(0) drops
     * the oldest.
     */
    @Override
    public void onReceiveBloodOxygen(int oxygenSate, int oxygenSaturation, int oxygenLength) {
        BaseLOG.info(TAG, " 血氧饱和度数据:" + oxygenLength);
        if (oxygenLength > 0) {
            boList.add(oxygenLength);
            if (boList.size() > MAX_SIZE) {
                boList.remove(0);
            }
        }
    }

    /**
     * A non-positive value in either field shows "--" and is neither stored nor counted. On the
     * fifth valid pair, stop is requested, and the result flow continues in onSendStopCallback.
     */
    @Override
    public void onReceiveBp(int sys, int dia) {
        BaseLOG.info(TAG, "收缩压:" + sys + " 舒张压:" + dia);
        if (sys > 0 && dia > 0) {
            tvSysBlood.setText(String.valueOf(sys));
            tvDiasBlood.setText(String.valueOf(dia));
            sysList.add(sys);
            diaList.add(dia);
            RECEIVE_BP_COUNT++;
            if (RECEIVE_BP_COUNT >= MAX_SIZE) {
                measureHelper.stopMeasure(0);
            }
        } else {
            tvSysBlood.setText("--");
            tvDiasBlood.setText("--");
        }
    }

    @Override
    public void onReceiveEcgLead(byte leadState) {

    }


    /**
     * Appends each chunk to sbEcg as comma-joined values with a trailing comma, then refreshes the
     * bean's ecgor field with the full text.
     */
    @Override
    public void onReceiveEcgOriginalData(List<Long> ecgDataList) {
        BaseLOG.info(TAG, "原始心电数据 " + Arrays.toString(ecgDataList.toArray()));
        sbEcg.append(ecgDataList.stream().map(Object::toString)
                        .collect(Collectors.joining(",")))
                .append(",");
        measureDataBean.setEcgor(sbEcg.toString());
    }

    /**
     * Only the latest rhythm value is kept, and it is passed on to the result screen.
     */
    @Override
    public void onReceiveEcgRhythm(int rhythm) {
        BaseLOG.info(TAG, "心电节律 " + rhythm);
        ecgRhythm = rhythm;
    }

    @Override
    public void onReceiveEcgWave(int[] ecgData) {
        BaseLOG.info(TAG, "心电波形长度 " + ecgData.length);
    }

    /**
     * Rolling window of the five most recent positive heart-rate values, averaged at the end.
     */
    @Override
    public void onReceiveHr(int heartRate) {
        BaseLOG.info(TAG, "hr " + heartRate);
        if (heartRate > 0) {
            hrList.add(heartRate);
            if (hrList.size() > MAX_SIZE) {
                hrList.remove(0);
            }
        }

    }

    /**
     * The appends are posted to the main-thread handler, so the builders are only changed on that
     * thread, in arrival order. For example, chunks [1,2] and then [3] give "1,2,3,". Each bean
     * field is replaced with the full text every time.
     */
    @Override
    public void onReceiveOriginalWave(List<Long> ppgrdList, List<Long> ppgirList, List<Long> ppgotList, List<Long> ecgorList) {
        BaseLOG.info(TAG, "原始波形数据");
        handler.post(() -> {
            sbPpgrd.append(ppgrdList.stream().map(Object::toString)
                            .collect(Collectors.joining(",")))
                    .append(",");
            sbPpgir.append(ppgirList.stream().map(Object::toString)
                            .collect(Collectors.joining(",")))
                    .append(",");
            sbPpgot.append(ppgotList.stream().map(Object::toString)
                            .collect(Collectors.joining(",")))
                    .append(",");
            sbEcgor.append(ecgorList.stream().map(Object::toString)
                            .collect(Collectors.joining(",")))
                    .append(",");
            measureDataBean.setPpgrd(sbPpgrd.toString());
            measureDataBean.setPpgir(sbPpgir.toString());
            measureDataBean.setPpgot(sbPpgot.toString());
            measureDataBean.setEcgor(sbEcgor.toString());
        });

    }

    /**
     * A lead state of 0 means the probe is in place, which hides the warning and resets the
     * counter. On the third failure in a row while measuring, the measurement is aborted with stop
     * code 1, the listener is removed, and a retry or cancel dialog is shown.
     */
    @Override
    public void onReceivePpgLead(byte leadState) {
        BaseLOG.debug(TAG, "ppg导联信息：" + leadState);
        if (leadState == 0) {
            ppgLeadFailCount = 0;
            tvPpgExcept.setVisibility(View.GONE);
        } else {
            BaseLOG.error(TAG, "ppg探头手指脱落");
            tvPpgExcept.setVisibility(View.VISIBLE);
            ppgLeadFailCount++;
            if (isMeasuring && ppgLeadFailCount >= 3) {
                isMeasuring = false;
                removeCountDown();
                measureHelper.stopMeasure(1);
                measureHelper.removeListener(this);
                showPPg2EcgError(
                        getString(StringResources.measure_anomaly),
                        getString(StringResources.posture_for_calibration_measure),
                        getString(StringResources.public_cancel),
                        getString(StringResources.public_retry)
                );
            }
        }
    }

    /**
     * Samples are drawn only while a measurement is active, so data arriving after a stop or
     * failure is ignored.
     */
    @Override
    public void onReceivePpgWave(int[] ppgData) {
        BaseLOG.info(TAG, "接收ppg血氧波形数据");
        if (isMeasuring) {
            for (int pp : ppgData) {
            }
            ppgWaveView.addSamples(ppgData);
        }
    }

    /**
     * Shows the live pulse rate, or "--" when the value is not positive. Positive values go into a
     * five-entry rolling window.
     */
    @Override
    public void onReceivePr(int pr) {
        BaseLOG.info(TAG, "脉率 " + pr);
        if (pr > 0) {
            tvPr.setText(String.valueOf(pr));
            prList.add(pr);
            if (prList.size() > MAX_SIZE) {
                prList.remove(0);
            }
        } else {
            tvPr.setText("--");
        }
    }

    /**
     * Byte 0 holds the total packet count and byte 1 the current packet index. Both are read
     * before posting, so each array needs at least two bytes. The remaining bytes are stored as
     * unsigned values from 0 to 255. For example, packets [2,1,10,20] and [2,2,30] give the string
     * "10,20,30".
     */
    @Override
    public void onReceiveTPPm(byte[] TPPmArray) {
        BaseLOG.info(TAG, "接收到TPPm标定系数 "+TPPmArray.length + Arrays.toString(TPPmArray));
        int totalPackets = TPPmArray[0] & 0xFF;
        int currentPackets = TPPmArray[1] & 0xFF;
        handler.post(() -> {
            byte[] tppmDataByte = Arrays.copyOfRange(TPPmArray, 2, TPPmArray.length);
            for (byte b : tppmDataByte) {
                int value = b & 0xFF;
                tppmListNew.add(value);
            }
            // Completion is detected only when the current index equals the total. The assembled
            // set is then moved to tppmListOld and tppmListNew is cleared, ready for the next set.
            if (currentPackets == totalPackets) {
                tppmListOld.clear();
                tppmListOld.addAll(tppmListNew);
                tppmListNew.clear();
                String tppmStr = tppmListOld.stream().map(String::valueOf)
                        .collect(Collectors.joining(","));
                measureDataBean.setVar(tppmStr);
                FLAG_RECEIVE_TPPM = true;
            }
        });
    }

    /**
     * Body temperature is kept only when it is positive. The other three readings are kept unless
     * they equal exactly -10f. Each list holds at most the five most recent values.
     */
    @Override
    public void onReceiveTemperature(float temp, float amTemp, float skTemp, float mcuTemp) {
        BaseLOG.info(TAG, "体温:" + temp + ",  环境:" + amTemp + ",  皮温：" + skTemp + "， mcu：" + mcuTemp);
        if (temp > 0) {
            realTempList.add(temp);
            if (realTempList.size() > MAX_SIZE) {
                realTempList.remove(0);
            }
        }
        if (amTemp != -10f) {
            envTempList.add(amTemp);
            if (envTempList.size() > MAX_SIZE) {
                envTempList.remove(0);
            }
        }
        if (skTemp != -10f) {
            skinTempList.add(skTemp);
            if (skinTempList.size() > MAX_SIZE) {
                skinTempList.remove(0);
            }
        }
        if (mcuTemp != -10f) {
            mcuTempList.add(mcuTemp);
            if (mcuTempList.size() > MAX_SIZE) {
                mcuTempList.remove(0);
            }
        }
    }

    @Override
    public void onSendStopCallback(int resultCode) {
        // resultCode = 0: 测量结果上传并跳转到结果页面, once, for the first reply while measuring
        boolean wasMeasuring = isMeasuring;
        // Clearing the flag before the check makes any later reply a no-op. A non-zero result code
        // just ends the measuring state.
        isMeasuring = false;
        if (resultCode == 0 && wasMeasuring) {
            updateMeasureData();
            uploadResult();
            goResult(sysBlood, diaBlood, pr, ecgRhythm);
        }
    }

    /**
     * Removes every pending post on the handler, not only the countdown. This includes buffering
     * runnables from the waveform and calibration callbacks that have not run yet.
     */
    public void removeCountDown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only replies for the upload request are handled. A 200 code removes the local record through
     * markLoadSuccessAndDelete. Any other code shows a toast and saves the record again with
     * upload status 0. measureDataTable is assigned in uploadResult before the request is sent.
     */
    @Override
    public void response(int resCode, String msg, Object results, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + results + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.upload_measure_result) {
            // 测量数据上传成功
            if (resCode == 200) {
                BaseLOG.info(TAG, "测量数据保存成功，测量完成");
                measureDataTable.markLoadSuccessAndDelete();
            } else {
                BaseLOG.info(TAG, "测量数据保存失败");
                ToastUtils.show2(this, getString(StringResources.data_save_fail));
                measureDataTable.setUploadStatus(0);
                measureDataTable.save();
            }
        }
    }

    /**
     * Close and cancel finish the activity. The right button retries through measureAgain.
     */
    public void showBaseMeasureFail(String info, String right) {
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
                measureAgain();
            }
        });
        dialog.setTitle(info);
        dialog.setLeft(getString(StringResources.public_cancel));
        dialog.setRight(right);
        if (hasWindow()) {
            dialog.show();
        }
    }

    /**
     * When the ready countdown finishes, the activity is recreated, which runs onCreate and
     * bindView again and starts a fresh measurement. Closing the dialog sends stopMeasure(1) and
     * finishes.
     */
    public void showDialogReady(MeasureController measureHelper) {
        dialogReadyToMeasure = new DialogReadyToMeasure(this);
        dialogReadyToMeasure.setOnCountDownListener(new DialogReadyToMeasure.OnCountDownListener() {
            @Override
            public void onCloseClick() {
                measureHelper.stopMeasure(1);
                finish();
            }

            @Override
            public void onCountDownFinish() {
                MeasureBPActivity.this.recreate();
            }
        });
        dialogReadyToMeasure.show();
    }

    /**
     * The bind callback is installed before start so the result reaches it. A successful bind
     * shows the ready dialog. Error codes 1 to 9 each map to a dialog, except 6, which dismisses
     * loading and shows nothing. Codes 8 and 9 first stop a running ready countdown, so it cannot
     * recreate the activity behind the notice.
     */
    public void measureAgain() {
        loading.show();
        measureHelper.setDeviceType(33);
        measureHelper.setCallback(new BindResultListener() {
            @Override
            public void onBindResult(boolean bindResult, int errorCode) {
                loading.dismiss();
                if (bindResult) {
                    showDialogReady(measureHelper);
                } else {
                    if (errorCode == 1) {
                        showInfoDialog(getString(StringResources.device_has_disconnected),
                                null,
                                getString(StringResources.public_i_know));
                    } else if (errorCode == 2) {
                        showInfoDialog(getString(StringResources.device_is_charging),
                                getString(StringResources.can_not_measure_while_charging),
                                getString(StringResources.public_i_know));
                    } else if (errorCode == 3) {
                        showBaseMeasureFail(getString(StringResources.device_is_busy),
                                getString(StringResources.public_retry));
                    } else if (errorCode == 4) {
                        showBaseMeasureFail(getString(StringResources.device_no_response),
                                getString(StringResources.public_retry));
                    } else if (errorCode == 5) {
                        showBaseMeasureFail(getString(StringResources.device_error),
                                getString(StringResources.public_retry));
                    } else if (errorCode == 6) {
                        // 不做提示
                    } else if (errorCode == 7) {
                        showInfoDialog(getString(StringResources.measure_has_closed),
                                getString(StringResources.device_has_exit_measure),
                                getString(StringResources.public_i_know));
                    } else if (errorCode == 8) {
                        if (dialogReadyToMeasure != null && dialogReadyToMeasure.isShowing()) {
                            dialogReadyToMeasure.stopCountDown();
                        }
                        showInfoDialog(getString(StringResources.measure_has_closed),
                                getString(StringResources.device_has_exit_measure),
                                getString(StringResources.public_i_know));
                    } else if (errorCode == 9) {
                        if (dialogReadyToMeasure != null && dialogReadyToMeasure.isShowing()) {
                            dialogReadyToMeasure.stopCountDown();
                        }
                        showInfoDialog(getString(StringResources.device_has_disconnected),
                                null,
                                getString(StringResources.public_i_know));
                    }
                }
            }

        });
        measureHelper.start(this);
    }

    /**
     * Both buttons finish the activity, so this dialog always ends the screen.
     */
    public void showInfoDialog(String error, String info, String bottom) {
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
        dialogInfoTip.setTitle(error);
        dialogInfoTip.setMessage(info);
        dialogInfoTip.setNext(bottom);
        if (hasWindow()) {
            dialogInfoTip.show();
        }
    }

    /**
     * Gives the user the choice to finish the activity or to retry through measureAgain.
     */
    public void showPPg2EcgError(String error, String info, String left, String right) {
        DialogSelect dialogSelect = new DialogSelect(this);
        dialogSelect.setOnDialogClickListener(new DialogSelect.SelectClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                measureAgain();
            }

            @Override
            public void onCloseClick() {
                finish();
            }

        });
        dialogSelect.setTitle(error);
        dialogSelect.setInfo(info);
        dialogSelect.setLeft(left);
        dialogSelect.setRight(right);
        if (hasWindow()) {
            dialogSelect.show();
        }
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // The first run is posted at once, so curSecs reaches 1 right away and then increases
        // every 1000 ms up to 59. The percentage is truncated; for example, at 30 ticks, 3000 / 59
        // gives 50. The tick after curSecs reaches 59 decides the outcome.
        isMeasuring = true;
        curSecs = 0;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // When the count is done, an empty sysList means failure: stop code 1 is sent and
                // a retry dialog is shown. Otherwise stop code 0 is requested, and averaging and
                // upload wait for onSendStopCallback.
                if (curSecs < totalSecs) {
                    curSecs++;
                    progressBar.setProgress(curSecs);
                    tvProgress.setText(String.valueOf((int) ((curSecs * 100f) / totalSecs)));
                    handler.postDelayed(this, 1000);
                } else {
                    // 血压测量失败
                    if (sysList.isEmpty()) {
                        // 结束设备发送的方法
                        measureHelper.stopMeasure(1);
                        showBaseMeasureFail(
                                getString(StringResources.measure_fail),
                                getString(StringResources.measure_again)
                        );
                    } else {
                        measureHelper.stopMeasure(0);
                    }
                }
            }
        };
        handler.post(runnable);
    }


    /**
     * 测量结束，获取各指标值
     */
    public void updateMeasureData() {
        // Averages each list through BaseListUtils. Pressure uses every valid reading, and the
        // other lists use at most the last five. The averages are written into the bean as
        // strings.
        sysBlood = BaseListUtils.intAverage(sysList);
        diaBlood = BaseListUtils.intAverage(diaList);
        hr = BaseListUtils.intAverage(hrList);
        pr = BaseListUtils.intAverage(prList);
        bo = BaseListUtils.intAverage(boList);
        bodyTemp = BaseListUtils.floatAverage(realTempList);
        envTemp = BaseListUtils.floatAverage(envTempList);
        skinTemp = BaseListUtils.floatAverage(skinTempList);
        mcuTemp = BaseListUtils.floatAverage(mcuTempList);
        measureDataBean.setBloodSys(String.valueOf(sysBlood));
        measureDataBean.setBloodDia(String.valueOf(diaBlood));
        measureDataBean.setHeartRate(String.valueOf(hr));
        measureDataBean.setPrRate(String.valueOf(pr));
        measureDataBean.setBloodOxygenSaturation(String.valueOf(bo));
        measureDataBean.setBodyTemperature(String.valueOf(bodyTemp));
        measureDataBean.setAmbientTemperature(String.valueOf(envTemp));
        measureDataBean.setSkinTemperature(String.valueOf(skinTemp));
        measureDataBean.setMcuTemperature(String.valueOf(mcuTemp));
        measureDataBean.setEndTime(BaseDateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // A second new Date is used here, so the check number can differ from the end time by a
        // few milliseconds.
        measureDataBean.setCheckNo(BaseDateFormatUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS"));

    }

    /**
     * The record is saved locally before the upload is sent, so it stays stored if the upload
     * fails. response later deletes it or marks it with upload status 0.
     */
    public void uploadResult() {
        measureDataTable = new MeasureDataTable();
        long userId = SPPreferenceStoreCollection.getUserId(this);
        measureDataTable.setUserId(userId);
        measureDataTable.beanToTable(measureDataBean);
        measureDataTable.save();
        NetAction.uploadMeasureResult(measureDataBean, this);
    }

}
