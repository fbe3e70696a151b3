/*
 * Runs one combined measurement session against a connected device and shows the results, with
 * about 59 seconds of live progress. onCreate registers the activity as a listener on the device
 * send helper and on MeasureController, then starts a one-second handler timer that sets
 * isMeasuring. The device callbacks update the text views, keep rolling windows of recent readings
 * and append raw wave samples to measureDataBean. A stop reply of type 0 while measuring reduces
 * the windows to final values, saves and uploads the record, and opens MeasureAllResultActivity.
 * Lead loss, handshake timeout, device exit or disconnect end the session through a dialog, and
 * retrying rebinds the device and recreates the activity.
 */
package com.health.phone.ui.device.activity;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.DataReceiveListener;

import callback.ResponseCallback;

import device.callback.BindResultListener;
import device.callback.DeviceSessionListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseDateFormatUtil;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseListUtils;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.databases.MeasureDataTable;
import com.health.phone.net.NetAction;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogReadyToMeasure;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.dialog.publicDialog.DialogSelect;
import com.health.phone.ui.view.WaveView;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MeasureAllActivity extends BaseTitleActivity implements DataReceiveListener, DeviceSessionListener, ResponseCallback {
    private static final String TAG = MeasureAllActivity.class.getSimpleName();

    /**
     * PPG and ECG plots, set up in initWaveView; they only receive samples while isMeasuring is
     * true.
     */
    private WaveView ppgWaveView, ecgWaveView;
    private TextView tvHr, tvOxy, tvSysBlood, tvDiaBlood, tvTemp, tvProgress;
    private Button btnStop;
    private ProgressBar progressBar;
    /**
     * Final per-metric values written by updateMeasureData; ecgRhythm is the latest rhythm
     * reported, and the two fail counters count consecutive lead-off reports.
     */
    private int bloodOxygen, sysBlood, diaBlood, pulseRate, hr, ecgLeadFailCount, ppgLeadFailCount, ecgRhythm;
    private float bodyTemp, envTemp, skinTemp, mcuTemp;
    private DialogLoading loading;
    private TextView tvPpgLeadExcept, tvEcgLeadExcept;

    /**
     * Rolling windows of valid readings that updateMeasureData reduces to single values. All
     * except sysList and diaList are trimmed to the last MAX_SIZE entries, while blood pressure
     * stops the session after five readings.
     */
    private List<Integer> sysList = new ArrayList<>();
    private List<Integer> diaList = new ArrayList<>();
    private List<Integer> hrList = new ArrayList<>();
    private List<Integer> prList = new ArrayList<>();
    private List<Integer> boList = new ArrayList<>();
    private List<Float> bodyTempList = new ArrayList<>();
    private List<Float> envTempList = new ArrayList<>();
    private List<Float> skinTempList = new ArrayList<>();
    private List<Float> mcuTempList = new ArrayList<>();
    private boolean FLAG_RECEIVE_TPPM = false;
    private Handler handler = new Handler();
    private MeasureDataBean measureDataBean;
    private int duration;
    /**
     * TPPm coefficient bytes: tppmListNew collects the packets still arriving, and tppmListOld
     * holds the last complete set.
     */
    private List<Integer> tppmListOld = new ArrayList<>();
    private List<Integer> tppmListNew = new ArrayList<>();
    /**
     * Comma-separated raw sample text, grown on each raw-data callback and copied in full into
     * measureDataBean each time.
     */
    private StringBuilder sbPpgrd = new StringBuilder(), sbPpgir = new StringBuilder(), sbPpgot = new StringBuilder(), sbEcgor = new StringBuilder(), sbEcg = new StringBuilder();
    /**
     * Window length for the rolling lists: a sixth entry evicts the oldest.
     */
    private final int MAX_SIZE = 5;
    private MeasureController measureHelper;
    /**
     * Counts valid blood pressure pairs; when it reaches 5, the session ends early with a normal
     * stop of type 0.
     */
    private int RECEIVE_BP_COUNT = 0;
    private DialogReadyToMeasure dialogReadyToMeasure;
    /**
     * Number of one-second ticks before the timer asks the device to stop.
     */
    private final int totalTime = 59;
    /**
     * Set only by startCountDown and cleared by every end path, so that later callbacks and stop
     * replies are ignored. Without it, wave data could reach the views after an abort and results
     * could be produced twice.
     */
    private boolean isMeasuring = false;
    private BufferedWriter bufferedWriter = null;
    private FileWriter fileWriter = null;
    /**
     * Local record of this session, created in uploadResult and updated in response once the
     * upload result is known.
     */
    private MeasureDataTable measureDataTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initMeasure();
        initWaveView();
        startCountDown();
        BaseScreenUtil.initScreen(this);
    }

    public void initWaveView() {
        int width = getResources().getDisplayMetrics().widthPixels;

        // One data point is kept per two pixels of width, matching setPointSpacing(2f). For
        // example, a width of 1080 gives ceil(540.0) = 540 points, and an odd width of 1081 gives
        // 541.
        int maxDataPoints = (int) Math.ceil((float) width / 2);

        ppgWaveView = findViewById(ResourceIds.view_ppg_wave);
        ppgWaveView.setWaveColor(getColor(ColorRes.main_text_color));
        ppgWaveView.setCircleColor(getColor(ColorRes.main_text_color));
        ppgWaveView.setCircleStrokeColor(Color.WHITE);
        ppgWaveView.setWaveStrokeWidth(BaseScreenUtil.dp2px(this, 2));
        ppgWaveView.setCircleRadius(BaseScreenUtil.dp2px(this, 3));
        ppgWaveView.setCircleStrokeWidth(BaseScreenUtil.dp2px(this, 1));
        ppgWaveView.setMaxDataPoints(maxDataPoints);
        ppgWaveView.setPointSpacing(2f);
        // PPG samples are scaled against 255, while ECG below uses 4096, so each plot's vertical
        // range follows its own sample range.
        ppgWaveView.setMaxData(255);


        ecgWaveView = findViewById(ResourceIds.view_ecg_wave);
        ecgWaveView.setWaveColor(getColor(ColorRes.bg_color_12));
        ecgWaveView.setCircleColor(getColor(ColorRes.bg_color_12));
        ecgWaveView.setCircleStrokeColor(Color.WHITE);
        ecgWaveView.setWaveStrokeWidth(BaseScreenUtil.dp2px(this, 2));
        ecgWaveView.setCircleRadius(BaseScreenUtil.dp2px(this, 3));
        ecgWaveView.setCircleStrokeWidth(BaseScreenUtil.dp2px(this, 1));
        ecgWaveView.setMaxDataPoints(maxDataPoints);
        ecgWaveView.setPointSpacing(2f);
        ecgWaveView.setMaxData(4096);
    }


    public void initMeasure() {
        // Receives the device data callbacks (temperature, blood oxygen, waves, leads, TPPm).
        // onDestroy removes it again.
        AllDeviceManger.getInstance().getSendHelper().addDataListener(this);

        measureDataBean = new MeasureDataBean();
        // Every record from this screen carries source "2" and a check time taken when the session
        // starts. End time and check number are added later in updateMeasureData.
        measureDataBean.setSource("2");
        measureDataBean.setCheckTime(BaseDateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        measureHelper = MeasureController.getInstance();
        // The same listener also receives session events and the stop reply in onSendStopCallback.
        // The abort paths remove it so that a late stop reply cannot produce results.
        measureHelper.addListener(this);
    }

    @Override
    protected boolean onBackOrCancelPressed() {
        showDeviceExitMeasure(getString(StringResources.device_exit_measure), getString(StringResources.whether_to_exit_measure));
        return true;
    }

    public void initView() {
        setTitle(getString(StringResources.measure_all));
        setContentView(LayoutRes.activity_measure_all);
        tvSysBlood = findViewById(ResourceIds.tv_sys_blood);
        tvDiaBlood = findViewById(ResourceIds.tv_dia_blood);
        tvHr = findViewById(ResourceIds.tv_hr);
        tvOxy = findViewById(ResourceIds.tv_oxy);
        tvTemp = findViewById(ResourceIds.tv_body_temp);
        tvProgress = findViewById(ResourceIds.tv_progress);
        progressBar = findViewById(ResourceIds.progress_bar);
        tvPpgLeadExcept = findViewById(ResourceIds.tv_ppg_lead_except);
        tvEcgLeadExcept = findViewById(ResourceIds.tv_ecg_lead_except);


        btnStop = findViewById(ResourceIds.btn_stop);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceExitMeasure(getString(StringResources.device_stop_measure), getString(StringResources.whether_to_stop_measure));
            }
        });

        // Lead-off counters start at zero, so three new consecutive lead-off reports are needed
        // before an abort.
        ppgLeadFailCount = 0;
        ecgLeadFailCount = 0;

        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
        ScrollView scrollView = findViewById(ResourceIds.scroll);
        BaseLOG.debug("DDD", "scroll " + scrollView);
        // The layout may not contain the scroll view, so over-scroll is only attached when it was
        // found.
        if (scrollView != null) {
            OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        }
    }

    @Override
    public void onReceiveTemperature(float bodyTempData, float ambientTempData, float skinTempData, float mcuTemperature) {
        BaseLOG.info(TAG, "体温:" + bodyTempData + ",  环境:" + ambientTempData + ",  皮温：" + skinTempData + "， mcu：" + mcuTemperature);
        if (bodyTempData > 0) {
            BaseLOG.debug(TAG, "接收到的realTemp " + bodyTempData);
            tvTemp.setText(String.valueOf(bodyTempData));
            bodyTempList.add(bodyTempData);
            BaseLOG.debug(TAG, "体温列表" + Arrays.toString(bodyTempList.toArray()));
            if (bodyTempList.size() > MAX_SIZE) {
                bodyTempList.remove(0);
            }
        } else {
            tvTemp.setText("--");
        }

        if (ambientTempData != -10f) {
            envTempList.add(ambientTempData);
            if (envTempList.size() > MAX_SIZE) {
                envTempList.remove(0);
            }
        }
        if (skinTempData != -10f) {
            skinTempList.add(skinTempData);
            if (skinTempList.size() > MAX_SIZE) {
                skinTempList.remove(0);
            }
        }
        if (mcuTemperature != -10f) {
            mcuTempList.add(mcuTemperature);
            if (mcuTempList.size() > MAX_SIZE) {
                mcuTempList.remove(0);
            }
        }
    }

    @Override
    public void onReceiveBloodOxygen(int bloodOxygenWave, int bloodOxygenNum, int rrNum) {
        BaseLOG.info(TAG, "血氧饱和度数据:" + rrNum);
        if (rrNum > 0) {
            tvOxy.setText(String.valueOf(rrNum));
            boList.add(rrNum);
            if (boList.size() > MAX_SIZE) {
                boList.remove(0);
            }
        } else {
            tvOxy.setText("--");
        }
    }

    @Override
    public void onReceiveBp(int systolicData, int diastolicData) {
        BaseLOG.info(TAG, "收缩压:" + systolicData + " 舒张压:" + diastolicData);
        if (systolicData > 0 && diastolicData > 0) {
            tvSysBlood.setText(String.valueOf(systolicData));
            tvDiaBlood.setText(String.valueOf(diastolicData));
            sysList.add(systolicData);
            diaList.add(diastolicData);
            RECEIVE_BP_COUNT++;
            if (RECEIVE_BP_COUNT >= 5) {
                BaseLOG.debugToTestFile(TAG, "接收到5个血压值，提前结束");
                measureHelper.stopMeasure(0);
            }
        } else {
            tvSysBlood.setText("--");
            tvDiaBlood.setText("--");
        }
    }

    @Override
    public void onReceiveEcgRhythm(int rhythm) {
        BaseLOG.info(TAG, "心电节律 " + rhythm);
        // No validation is done: the last reported rhythm is kept, whatever its value, and passed
        // on to the result screen.
        ecgRhythm = rhythm;
    }

    @Override
    public void onReceiveHr(int heartRateNum) {
        BaseLOG.info(TAG, "心率 " + heartRateNum);
        if (heartRateNum > 0) {
            hrList.add(heartRateNum);
            if (hrList.size() > MAX_SIZE) {
                hrList.remove(0);
            }
        }
    }

    @Override
    public void onReceivePpgWave(int[] ppgArr) {
        if (isMeasuring) {
            ppgWaveView.addSamples(ppgArr);
        }
    }

    @Override
    public void onReceiveEcgWave(int[] ecgArr) {
        BaseLOG.info(TAG, "接收心电波形" + Arrays.toString(ecgArr));
        if (isMeasuring) {
            for (int ecg : ecgArr) {
            }
            ecgWaveView.addSamples(ecgArr);
        }
    }

    @Override
    public void onReceivePr(int prNum) {
        BaseLOG.info(TAG, "脉率数据 " + prNum);
        if (prNum > 0) {
            tvHr.setText(String.valueOf(prNum));
            prList.add(prNum);
            if (prList.size() > MAX_SIZE) {
                prList.remove(0);
            }
        } else {
            tvHr.setText("--");
        }
    }

    @Override
    public void onReceivePpgLead(byte lead) {
        BaseLOG.debug(TAG, "ppg导联信息：" + lead);
        if (lead == 0) {
            ppgLeadFailCount = 0;
            tvPpgLeadExcept.setVisibility(View.GONE);
        } else {
            BaseLOG.error(TAG, "ppg探头手指脱落");
            tvPpgLeadExcept.setVisibility(View.VISIBLE);
            ppgLeadFailCount++;
            if (isMeasuring && ppgLeadFailCount >= 3) {
                isMeasuring = false;
                // The timer is cancelled before stopping, so it cannot later send its own stop of
                // type 0.
                removeCountDown();
                measureHelper.stopMeasure(1);
                measureHelper.removeListener(this);
                showPPg2EcgError(getString(StringResources.measure_anomaly), getString(StringResources.posture_for_calibration_measure), getString(StringResources.public_cancel), getString(StringResources.public_retry));
            }
        }
    }

    @Override
    public void onReceiveEcgLead(byte lead) {
        BaseLOG.debug(TAG, "ecg导联信息：" + lead);
        if (lead == 0) {
            ecgLeadFailCount = 0;
            tvEcgLeadExcept.setVisibility(View.GONE);
        } else {
            BaseLOG.debug(TAG, "ecg探头手指脱落：" + lead);
            tvEcgLeadExcept.setVisibility(View.VISIBLE);
            ecgLeadFailCount++;
            if (isMeasuring && ecgLeadFailCount >= 3) {
                isMeasuring = false;
                removeCountDown();
                measureHelper.stopMeasure(1);
                measureHelper.removeListener(this);
                showPPg2EcgError(getString(StringResources.measure_anomaly), getString(StringResources.posture_for_calibration_measure), getString(StringResources.public_cancel), getString(StringResources.public_retry));
            }
        }
    }

    @Override
    public void onReceiveTPPm(byte[] bs) {
        BaseLOG.info(TAG, "接收到TPPm标定系数 " + bs.length + Arrays.toString(bs));
        int length = bs[0] & 0xFF;
        int pkgIndex = bs[1] & 0xFF;

        // List changes run on the handler's thread, so packets are assembled in the order they
        // were posted. removeCountDown clears all handler messages, so it also drops any packets
        // still pending.
        handler.post(() -> {
            for (byte b : Arrays.copyOfRange(bs, 2, bs.length)) {
                tppmListNew.add(b & 0xFF);
            }

            if (pkgIndex == length) {
                tppmListOld.clear();
                tppmListOld.addAll(tppmListNew);
                tppmListNew.clear();
                String tppmStr = tppmListOld.stream().map(String::valueOf).collect(Collectors.joining(","));
                measureDataBean.setVar(tppmStr);
                FLAG_RECEIVE_TPPM = true;
            }
        });
    }

    @Override
    public void onReceiveEcgOriginalData(List<Long> ecgList) {
        BaseLOG.info(TAG, "原始心电数据-> " + Arrays.toString(ecgList.toArray()));

        // A trailing comma follows each batch, so batches [1,2] then [3] build "1,2,3,"; the bean
        // receives the whole text so far.
        sbEcg.append(ecgList.stream().map(Object::toString).collect(Collectors.joining(","))).append(",");

        // onReceiveOriginalWave also calls setEcgor with its own builder, so the bean keeps
        // whichever of the two ran last.
        measureDataBean.setEcgor(sbEcg.toString());
    }

    @Override
    public void onReceiveOriginalWave(List<Long> ppgRdList, List<Long> ppgIrList, List<Long> ppgOtList, List<Long> ecgOrList) {
        BaseLOG.info(TAG, "原始波形数据");

        // The four raw channels are appended on the handler, each batch ending with a comma. These
        // posts are lost if removeCountDown or onDestroy clears the handler first.
        handler.post(() -> {
            sbPpgrd.append(ppgRdList.stream().map(Object::toString).collect(Collectors.joining(","))).append(",");
            sbPpgir.append(ppgIrList.stream().map(Object::toString).collect(Collectors.joining(","))).append(",");
            sbPpgot.append(ppgOtList.stream().map(Object::toString).collect(Collectors.joining(","))).append(",");
            sbEcgor.append(ecgOrList.stream().map(Object::toString).collect(Collectors.joining(","))).append(",");

            measureDataBean.setPpgrd(sbPpgrd.toString());
            measureDataBean.setPpgir(sbPpgir.toString());
            measureDataBean.setPpgot(sbPpgot.toString());
            measureDataBean.setEcgor(sbEcgor.toString());
        });
    }

    @Override
    public void onHandshakeTimeOut() {
        BaseLOG.info(TAG, "握手超时");
        if (isMeasuring) {
            isMeasuring = false;
            measureHelper.removeListener(this);
            removeCountDown();
            if (hasWindow()) {
                showBaseMeasureFail(getString(StringResources.measure_fail), getString(StringResources.measure_again));
            }
        }
    }

    @Override
    public void onExit() {
        BaseLOG.debug(TAG, "onExit");

        if (isMeasuring) {
            isMeasuring = false;
            measureHelper.removeListener(this);
            removeCountDown();
            if (hasWindow()) {
                showInfoDialog(getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
            }
        }
    }

    @Override
    public void onDisconnected() {
        if (isMeasuring) {
            isMeasuring = false;
            measureHelper.removeListener(this);
            removeCountDown();
            if (hasWindow()) {
                showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseLOG.debug("life", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BaseLOG.debug("life", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseLOG.debug("life", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseLOG.debug("life", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseLOG.debug("life", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLOG.debug("life", "onDestroy");
        BaseLOG.debug("life", "onDestroy");

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        AllDeviceManger.getInstance().getSendHelper().removeDataListener(this);

        if (measureHelper != null) {
            measureHelper.setCallback(null);
            measureHelper.removeListener(this);
        }
        // The raw builders are cleared and nulled here; sbEcg is not.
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

    @Override
    public void onSendStopCallback(int stopType) {
        BaseLOG.debug(TAG, "stopType " + stopType);
        // Any stop reply ends measuring, but only the first type 0 reply while measuring produces
        // results.
        boolean wasMeasuring = isMeasuring;
        isMeasuring = false;
        if (stopType == 0 && wasMeasuring) {
            BaseLOG.debugToTestFile(TAG, "接收结束回复,开始计算数据");

            // 计算测量指标
            updateMeasureData();

            BaseLOG.debugToTestFile(TAG, "血压列表" + Arrays.toString(sysList.toArray()) + " " + Arrays.toString(diaList.toArray()));
            BaseLOG.debugToTestFile(TAG, "血氧列表:" + Arrays.toString(boList.toArray()));
            BaseLOG.debugToTestFile(TAG, "体温列表:" + Arrays.toString(bodyTempList.toArray()));
            BaseLOG.debugToTestFile(TAG, "心率列表:" + Arrays.toString(prList.toArray()));

            // 上传数据
            uploadResult();

            // 去测量结果
            goResult(sysBlood, diaBlood, bloodOxygen, bodyTemp, pulseRate, ecgRhythm);
        }
    }

    /**
     * 结束测量
     */
    public void goResult(int sysBlood, int diaBlood, int bloodOxygen, float bodyTemp, int heartRate, int ecgRhythm) {
        Intent intent = new Intent(this, MeasureAllResultActivity.class);
        intent.putExtra("sysBlood", sysBlood);
        intent.putExtra("diaBlood", diaBlood);
        intent.putExtra("bloodOxy", bloodOxygen);
        intent.putExtra("bodyTemp", bodyTemp);
        intent.putExtra("hr", heartRate);
        intent.putExtra("ecg_rhythm", ecgRhythm);
        startActivity(intent);
        // Finishing here removes the measuring screen, so backing out of the results does not
        // return to it.
        this.finish();
    }

    /**
     * 判断活动是否正在显示
     */
    public boolean hasWindow() {
        // Used to guard every dialog, because device callbacks and timer ticks can arrive after
        // the activity has started finishing.
        return !isFinishing() && !isDestroyed();
    }

    public void updateMeasureData() {
        // Each window is reduced by BaseListUtils to one value, which the bean stores as a string.
        // An empty window gives whatever those helpers return for an empty list. The check number
        // is the current time to the millisecond, in the format "yyyyMMddHHmmssSSS".
        BaseLOG.debug(TAG, "更新测量数据");
        sysBlood = BaseListUtils.calculateIntValue(sysList);
        diaBlood = BaseListUtils.calculateIntValue(diaList);
        hr = BaseListUtils.calculateIntValue(hrList);
        pulseRate = BaseListUtils.calculateIntValue(prList);
        bloodOxygen = BaseListUtils.calculateIntValue(boList);
        bodyTemp = BaseListUtils.calculateFloatValue(bodyTempList);
        envTemp = BaseListUtils.calculateFloatValue(envTempList);
        skinTemp = BaseListUtils.calculateFloatValue(skinTempList);
        mcuTemp = BaseListUtils.calculateFloatValue(mcuTempList);

        measureDataBean.setBloodSys(String.valueOf(sysBlood));
        measureDataBean.setBloodDia(String.valueOf(diaBlood));
        measureDataBean.setHeartRate(String.valueOf(hr));
        measureDataBean.setPrRate(String.valueOf(pulseRate));
        measureDataBean.setBloodOxygenSaturation(String.valueOf(bloodOxygen));
        measureDataBean.setBodyTemperature(String.valueOf(bodyTemp));
        measureDataBean.setAmbientTemperature(String.valueOf(envTemp));
        measureDataBean.setSkinTemperature(String.valueOf(skinTemp));
        measureDataBean.setMcuTemperature(String.valueOf(mcuTemp));

        measureDataBean.setEndTime(BaseDateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        measureDataBean.setCheckNo(BaseDateFormatUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS"));
    }

    /**
     * 上传测量结果
     */
    public void uploadResult() {
        // The record is saved locally before the upload, so the data stays in the database if the
        // request fails. measureDataTable must be assigned before the request, because response
        // uses it.
        BaseLOG.info(TAG, "上传测量数据");

        // 更新数据库
        measureDataTable = new MeasureDataTable();
        measureDataTable.setUserId(BasePreference.getLong2(this, "user_id"));
        measureDataTable.beanToTable(measureDataBean);
        measureDataTable.save();


        // 上传数据
        NetAction.uploadMeasureResult(measureDataBean, this);
    }


    public void measureAgain() {
        // The loading dialog stays up until the bind result arrives and is dismissed before any
        // outcome dialog opens.
        loading.show();
        MeasureController controller = MeasureController.getInstance();
        controller.setDeviceType(34);
        controller.setCallback(new BindResultListener() {
            @Override
            public void onBindResult(boolean isBind, int i) {
                loading.dismiss();
                // On success, the ready countdown dialog is shown. Codes 1 to 9 map to the listed
                // dialogs, 6 shows nothing, and any other failure code only dismisses the loading
                // dialog.
                if (isBind) {
                    showDialogReady(controller);
                } else if (i == 1) {
                    showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                } else if (i == 2) {
                    showInfoDialog(getString(StringResources.device_is_charging), getString(StringResources.can_not_measure_while_charging), getString(StringResources.public_i_know));
                } else if (i == 3) {
                    showBaseMeasureFail(getString(StringResources.device_is_busy), getString(StringResources.public_retry));
                } else if (i == 4) {
                    showBaseMeasureFail(getString(StringResources.device_no_response), getString(StringResources.public_retry));
                } else if (i == 5) {
                    showBaseMeasureFail(getString(StringResources.device_error), getString(StringResources.public_retry));
                } else if (i == 7) {
                    showInfoDialog(getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
                } else if (i == 6) {
                    // 此结果不弹窗
                } else if (i == 8) {
                    // For codes 8 and 9, a running ready countdown is stopped first so that it
                    // cannot recreate the activity behind the info dialog.
                    if (dialogReadyToMeasure != null && dialogReadyToMeasure.isShowing()) {
                        dialogReadyToMeasure.stopCountDown();
                    }
                    showInfoDialog(getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
                } else if (i == 9) {
                    if (dialogReadyToMeasure != null && dialogReadyToMeasure.isShowing()) {
                        dialogReadyToMeasure.stopCountDown();
                    }
                    showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                }
            }
        });
        // Binding is started through measureHelper, while the callback was set on the controller
        // from getInstance.
        measureHelper.start(this);
    }

    /**
     * 未能进入测量状态Dialog
     */
    public void showBaseMeasureFail(String message, String onRight) {
        // Both close and cancel finish the activity; only the right button retries through
        // measureAgain.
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
        dialog.setTitle(message);
        dialog.setLeft(getString(StringResources.public_cancel));
        dialog.setRight(onRight);
        if (hasWindow()) {
            dialog.show();
        }
    }

    /**
     * 退出测量确认Dialog
     */
    public void showDeviceExitMeasure(String title, String info) {
        DialogSelect dialog = new DialogSelect(this);
        // Cancel and close do nothing here, so measuring goes on.
        dialog.setOnDialogClickListener(new DialogSelect.SelectClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // The timer is cancelled first so that it cannot send stop type 0 afterwards.
                // Stopping with type 1 and then detaching the listener prevents onSendStopCallback
                // from producing results.
                removeCountDown();
                measureHelper.stopMeasure(1);
                measureHelper.removeListener(MeasureAllActivity.this);
                finish();
            }

            @Override
            public void onCloseClick() {
            }
        });
        dialog.setTitle(title);
        dialog.setInfo(info);
        dialog.setLeft(getString(StringResources.public_cancel));
        dialog.setRight(getString(StringResources.public_sure));
        if (hasWindow()) {
            dialog.show();
        }
    }

    /**
     * ppg2ecg数据异常Dialog
     */
    public void showPPg2EcgError(String errorInfo, String recommendInfo, String cancel, String retry) {

        // Right retries through measureAgain; left and close finish the activity.
        DialogSelect dialog = new DialogSelect(this);
        dialog.setOnDialogClickListener(new DialogSelect.SelectClickListener() {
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

        dialog.setTitle(errorInfo);
        dialog.setInfo(recommendInfo);
        dialog.setLeft(cancel);
        dialog.setRight(retry);

        if (hasWindow()) {
            dialog.show();
        }
    }

    /**
     * 显示倒计时dialog
     */
    public void showDialogReady(MeasureController controller) {
        dialogReadyToMeasure = new DialogReadyToMeasure(this);
        dialogReadyToMeasure.setOnCountDownListener(new DialogReadyToMeasure.OnCountDownListener() {
            @Override
            public void onCloseClick() {
                // Closing the countdown cancels the pending measurement with type 1 and leaves.
                controller.stopMeasure(1);
                finish();
            }

            @Override
            public void onCountDownFinish() {
                // When the countdown ends, the activity is recreated, which runs onCreate again
                // with new fields, empty windows and a new timer.
                recreate();
            }
        });
        dialogReadyToMeasure.show();
    }

    /**
     * 显示信息Dialog
     */
    public void showInfoDialog(String title, String info, String right) {
        // Both buttons finish the activity, so this dialog always ends the screen. A null info is
        // passed through to setMessage unchanged.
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
        dialog.setMessage(info);
        dialog.setNext(right);
        if (hasWindow()) {
            dialog.show();
        }
    }

    public void startCountDown() {
        // Measuring starts here, and the first tick runs as soon as the handler processes it. Each
        // tick adds 1 to duration, so tick 59 arrives about 58 seconds later and the stop branch
        // runs about one second after that.
        isMeasuring = true;
        duration = 0;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (duration < totalTime) {
                    duration++;
                    progressBar.setProgress(duration);
                    // Integer percentage of the 59 ticks: duration 30 gives 3000 / 59 = 50, so
                    // "50%", and 59 gives 100%.
                    int progress = duration * 100 / totalTime;
                    tvProgress.setText(progress + "%");
                    handler.postDelayed(this, 1000);
                } else {
                    BaseLOG.debug(TAG, "60秒测量结束,发送结束测量命令");
                    // If no oxygen, body temperature, pulse or blood pressure reading arrived, the
                    // session is stopped with type 1 and a failure dialog is shown instead of
                    // results. Otherwise stop type 0 hands off to onSendStopCallback, and no
                    // further tick is posted in either case.
                    if (boList.isEmpty() && bodyTempList.isEmpty() && prList.isEmpty() && sysList.isEmpty()) {
                        measureHelper.stopMeasure(1);
                        showBaseMeasureFail(getString(StringResources.measure_fail), getString(StringResources.measure_again));
                        return;
                    }
                    measureHelper.stopMeasure(0);
                }
            }
        };
        handler.post(runnable);
    }

    public void removeCountDown() {
        // Clears every pending message on the shared handler, not only the timer, including queued
        // TPPm and raw-wave work.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 上传结果回调
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the upload request is handled. Code 200 marks the local record as loaded and
        // deletes it; any other code sets upload status 0 and saves it again.
        if (urlId == StringResources.upload_measure_result) {
            if (resCode == 200) {
                BaseLOG.info(TAG, "数据上传成功");
                // 标记并删除
                measureDataTable.markLoadSuccessAndDelete();

            } else {
                BaseLOG.error(TAG, "数据上传失败");
                // 标记并缓存
                measureDataTable.setUploadStatus(0);
                measureDataTable.save();
            }


        }
    }


}
