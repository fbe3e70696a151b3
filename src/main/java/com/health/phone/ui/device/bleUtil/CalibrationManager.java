/*
 * Drives a calibration session with the watch through the shared SendHelper and reports each stage
 * to one BindResultListener and a list of WakeListener objects. startCalibration checks that the
 * device is connected and ready, then runs a chain of steps, each posted on the main-looper
 * handler 50 ms after the previous reply. The steps are a work-state check that needs idle state
 * 0, a screen wake, the user survey from UserSurveyBean, and a start-calibration feature packet.
 * Once that packet is acknowledged, the instance registers for handshake and measure-end
 * callbacks, and a timer sends a handshake every second, ending the session if three go
 * unanswered. The session also ends on a watch-side measure end, a disconnect or stopCalibration.
 */
package com.health.phone.ui.device.bleUtil;

import listener.ActiveStateListener;

import callback.AckCallback;
import callback.BleConnectCallback;
import callback.CalibrationCallback;
import callback.McuStateCallback;
import callback.WorkStateCallback;

import device.callback.BindResultListener;
import device.callback.WakeListener;

import android.os.Handler;
import android.os.Looper;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.communication.bean.WorkStateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CalibrationManager implements CalibrationCallback, BleConnectCallback, ActiveStateListener {
    private static final String TAG = "r";
    private static CalibrationManager instance;
    /**
     * Receives (true, 0) when calibration starts, and otherwise (false, reason): 1 not connected
     * or not ready, 2 work state 1, 3 any other non-idle state, 4 errorCode -1, 5 other errors or
     * a repeated wake failure, 7 start packet errorCode 9, 8 session ended, 9 disconnect.
     */
    private BindResultListener calibrationListener;
    /**
     * These listeners get wake results and exit, disconnect and handshake-timeout events; null
     * entries are skipped when notifying.
     */
    private final List<WakeListener> stateListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Handshakes sent since the last one received from the watch; onHandshake sets it back
     * to 0.
     */
    private int handshakeCount;
    /**
     * Each startHandshakeTimer call creates a new Timer here. Cancelling leaves the field set, and
     * Timer.cancel may be called again on the same Timer without effect.
     */
    private Timer timer;
    /**
     * Failure count shared by whichever wake method is running. Both methods reset it on success,
     * and startCalibration resets it at session start.
     */
    private int retryCount = 0;

    private CalibrationManager() {
    }

    public static CalibrationManager getInstance() {
        if (instance == null) {
            instance = new CalibrationManager();
        }
        return instance;
    }

    // 设备空闲
    private void checkDeviceIdle() {
        AllDeviceManger.getInstance().getSendHelper().requestWorkState(new WorkStateCallback() {
            @Override
            public void onResult(boolean isOK, int errorCode) {
                // A failed query reports 4 for errorCode -1 and 5 for any other code.
                if (!isOK) {
                    if (errorCode == -1) {
                        if (calibrationListener != null) {
                            calibrationListener.onBindResult(false, 4);
                        }
                    } else {
                        if (calibrationListener != null) {
                            calibrationListener.onBindResult(false, 5);
                        }
                    }
                }
            }

            @Override
            public void onWorkState(WorkStateBean workStateBean) {
                if (workStateBean != null) {
                    int workState = workStateBean.getWorkState();
                    if (workState == 0) {// 空闲中
                        BaseLOG.info(TAG, "设备空闲中");
                        handler.postDelayed(() -> {
                            wakeAndSendSurvey();
                        }, 50L);
                    } else {
                        // Any state other than 0 and 1 is reported as 3; for example, state 4
                        // gives onBindResult(false, 3).
                        if (workState == 1) {// 充电中
                            BaseLOG.info(TAG, "设备充电中");
                            if (calibrationListener != null) {
                                calibrationListener.onBindResult(false, 2);
                            }
                        } else {
                            BaseLOG.info(TAG, "设备忙碌中");
                            if (calibrationListener != null) {
                                calibrationListener.onBindResult(false, 3);
                            }
                        }
                    }

                }
            }
        });
    }

    // 发送开始标定命令包
    private void sendStartCalibration() {
        // The value 32 here is the same value stopCalibration passes to sendQueryMode.
        AllDeviceManger.getInstance().getSendHelper().sendFeatureSetting(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                BaseLOG.info(TAG, "send start calibration isSuccess:" + success);
                // The listener hears success first, then this instance is attached to handshake
                // and measure-end callbacks and the heartbeat begins. onHandshake and onMeasureEnd
                // reach this instance only after this registration.
                if (success) {
                    if (calibrationListener != null) {
                        calibrationListener.onBindResult(true, 0);
                    }
                    registerBleCallbacks();
                    startHandshakeTimer();
                } else {
                    if (errorCode == -1) {
                        if (calibrationListener != null) {
                            calibrationListener.onBindResult(false, 4);
                        }
                    } else if (errorCode == 9) {
                        if (calibrationListener != null) {
                            calibrationListener.onBindResult(false, 7);
                        }
                    } else {
                        if (calibrationListener != null) {
                            calibrationListener.onBindResult(false, 5);
                        }
                    }
                }

            }
        }, 32);
    }

    // 唤醒屏幕，并发送问卷
    public void wakeAndSendSurvey() {
        AllDeviceManger.getInstance().getSendHelper().sendMcuWake(new McuStateCallback() {
            @Override
            public void onMcuState(int i) {
                // Status 0 resets the shared retry count and sends the survey 50 ms later.
                if (i == 0) {
                    handler.postDelayed(() -> {
                        retryCount = 0;
                        sendUserSurvey();
                    }, 50L);
                } else {
                    // A nonzero status counts as a failure. The first resends the wake request,
                    // once SendHelper has cleared this callback; the second reports 5.
                    retryCount++;
                    if (retryCount >= 2) {
                        if (calibrationListener != null) {
                            retryCount = 0;
                            calibrationListener.onBindResult(false, 5);
                        }
                    } else {
                        handler.postDelayed(() -> {
                            wakeAndSendSurvey();
                        }, 50L);
                    }
                }
            }

            @Override
            public void onResult(boolean isOK, int errorCode) {
                // A failed send is retried at once, without the 50 ms delay. Example: the first
                // failure makes retryCount 1 and resends; the second makes it 2, reports 4 and
                // resets the counter.
                if (!isOK) {
                    retryCount++;
                    if (retryCount >= 2 && calibrationListener != null) {
                        retryCount = 0;
                        calibrationListener.onBindResult(false, 4);
                    } else {
                        wakeAndSendSurvey();
                    }
                }
            }
        }, 2, 2000L);
    }

    // 喚醒螢幕
    public void wakeDevice() {
        AllDeviceManger.getInstance().getSendHelper().sendMcuWake(new McuStateCallback() {
            @Override
            public void onMcuState(int i) {
                // On status 0, each WakeListener gets onWakeUp(true) 50 ms later, and the retry
                // count is cleared inside the same posted task.
                if (i == 0) {
                    handler.postDelayed(() -> {
                        retryCount = 0;
                        for (int j = 0; j < stateListeners.size(); j++) {
                            WakeListener stateListener = stateListeners.get(j);
                            if (stateListener != null) {
                                stateListener.onWakeUp(true);
                            }
                        }
                    }, 50L);
                } else {
                    retryCount++;
                    // A first nonzero status retries after 50 ms; the second notifies each
                    // listener with onWakeUp(false).
                    if (retryCount >= 2) {
                        for (int j = 0; j < stateListeners.size(); j++) {
                            retryCount = 0;
                            WakeListener stateListener = stateListeners.get(j);
                            if (stateListener != null) {
                                stateListener.onWakeUp(false);
                            }
                        }
                    } else {
                        handler.postDelayed(() -> {
                            wakeDevice();
                        }, 50L);
                    }
                }
            }

            @Override
            public void onResult(boolean isOK, int errorCode) {
                if (!isOK) {
                    // Only errorCode -1 is counted and retried here, without delay; a failure with
                    // any other code notifies no listener.
                    if (errorCode == -1) {
                        retryCount++;
                        if (retryCount >= 2) {
                            retryCount = 0;
                            for (int j = 0; j < stateListeners.size(); j++) {
                                WakeListener stateListener = stateListeners.get(j);
                                if (stateListener != null) {
                                    stateListener.onWakeUp(false);
                                }
                            }
                        } else {
                            wakeDevice();
                        }
                    }
                }
            }
        }, 3, 1500L);
    }

    @Override
    public void onHandshake(byte flag) {
        BaseLOG.info(TAG, "接收握手包 " + flag);
        // Resetting to zero means the heartbeat timer allows three more unanswered sends before it
        // times out.
        handshakeCount = 0;
    }

    @Override
    public void onMeasureEnd() {
        BaseLOG.info(TAG, "手表主动结束标定");
        // Detaches the callbacks and stops the heartbeat before reporting 8, so no further
        // handshakes are scheduled. Unlike stopCalibration, no query-mode packet is sent.
        clearBleCallbacks();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (calibrationListener != null) {
            calibrationListener.onBindResult(false, 8);
        }
        for (int i = 0; i < stateListeners.size(); i++) {
            WakeListener stateListener = stateListeners.get(i);
            if (stateListener != null) {
                stateListener.onExit();
            }
        }
    }

    public void addStateListener(WakeListener listener) {
        // There is no duplicate check, so a listener added twice receives each event twice.
        stateListeners.add(listener);
    }

    public void clearBleCallbacks() {
        // Setting both callbacks to null detaches this instance; registerBleCallbacks attaches it.
        AllDeviceManger.getInstance().getSendHelper().setHandshakeCallback(null);
        AllDeviceManger.getInstance().getSendHelper().setMeasureEndCallback(null);
    }

    @Override
    public void onBleConnectCallback(boolean isDisconnect, int reason) {
        // Only disconnects are handled. The heartbeat is cancelled, 9 is reported, then each
        // listener gets onDisconnect.
        if (isDisconnect) {
            BaseLOG.info(TAG, "断开连接");
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            if (calibrationListener != null) {
                calibrationListener.onBindResult(false, 9);
            }
            for (int i = 0; i < stateListeners.size(); i++) {
                WakeListener stateListener = stateListeners.get(i);
                if (stateListener != null) {
                    stateListener.onDisconnect();
                }
            }
        }
    }

    public void startHandshakeTimer() {
        handshakeCount = 0;
        // First tick at 0 ms, then ticks every 1000 ms with a fixed delay, as Timer.schedule does.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer runs tasks on its own background thread; posting moves the count check and
                // the send onto the main looper with the other steps.
                handler.post(() -> {
                    // Trace: ticks at 0, 1 and 2 s send handshakes and raise the count to 3. With
                    // no onHandshake in between, the tick at 3 s cancels the timer, calls
                    // stopCalibration(1) and then sends onHandshakeTimeOut.
                    if (handshakeCount >= 3) {
                        BaseLOG.error(TAG, "握手超时");
                        timer.cancel();
                        timer.purge();
                        // stopCalibration reports 8 to calibrationListener before the
                        // WakeListeners get onHandshakeTimeOut.
                        stopCalibration(1);
                        for (int i = 0; i < stateListeners.size(); i++) {
                            WakeListener stateListener = stateListeners.get(i);
                            if (stateListener != null) {
                                stateListener.onHandshakeTimeOut();
                            }
                        }
                        return;
                    }
                    sendHandshake();
                    handshakeCount++;
                });
            }
        };
        timer.schedule(task, 0L, 1000L);
    }

    public void removeStateListener(WakeListener listener) {
        stateListeners.remove(listener);
    }

    public void sendHandshake() {
        BaseLOG.debug(TAG, "发送握手包");
        // The acknowledgement is ignored; liveness is judged only by onHandshake resetting
        // handshakeCount.
        AllDeviceManger.getInstance().getSendHelper().sendHandshakePacket(new AckCallback() {
            @Override
            public void onResult(boolean isOK, int errorCode) {

            }
        }, 0);
    }

    public void sendUserSurvey() {
        UserSurveyBean instance = UserSurveyBean.getInstance();
        int age = instance.getAge();
        // Integer.parseInt throws NumberFormatException if any of these strings is null or not a
        // decimal integer, and it does so before anything is sent.
        int gender = Integer.parseInt(instance.getGender());
        int height = Integer.parseInt(instance.getHeightCm());
        int weight = Integer.parseInt(instance.getWeightKg());
        int med = Integer.parseInt(instance.getTakingMedicationFlag());
        int state = Integer.parseInt(instance.getAction());
        int hypertension = Integer.parseInt(instance.getHypertensionFlag());
        BaseLOG.info(TAG, "Send UserSurvey -> " + instance);
        AllDeviceManger.getInstance().getSendHelper().sendUserInfo(new AckCallback() {
            @Override
            public void onResult(boolean isOK, int errorCode) {
                BaseLOG.info(TAG, "Send UserSurvey isSuccess? " + isOK);
                // Success moves on to the start-calibration packet after 50 ms; failure ends the
                // chain with 4 for errorCode -1 or 5 otherwise.
                if (isOK) {
                    handler.postDelayed(() -> {
                        sendStartCalibration();
                    }, 50L);

                } else {
                    if (errorCode == -1) {
                        if (calibrationListener != null) {
                            calibrationListener.onBindResult(false, 4);
                        }
                    } else {
                        if (calibrationListener != null) {
                            calibrationListener.onBindResult(false, 5);
                        }
                    }
                }
            }
        }, age, gender, height, weight, med, state, hypertension);
    }

    public void registerBleCallbacks() {
        // Makes this instance receive onHandshake and onMeasureEnd; sendStartCalibration calls it
        // only after the start packet is acknowledged.
        AllDeviceManger.getInstance().getSendHelper().setHandshakeCallback(this);
        AllDeviceManger.getInstance().getSendHelper().setMeasureEndCallback(this);
    }

    public void setCalibrationListener(BindResultListener calibrationCallback) {
        // Holds a single listener: a new call replaces the previous one, and null turns off result
        // reporting.
        this.calibrationListener = calibrationCallback;
    }

    public void startCalibration() {
        // Clears wake failures left from an earlier session, so the first wake failure here still
        // gets its retry.
        retryCount = 0;
        BaseLOG.info(TAG, "start calibration...");
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        // The device must be both connected and ready; otherwise 1 is reported and nothing is
        // sent.
        if (deviceInfo.isConnected() && deviceInfo.isReady()) {
            handler.postDelayed(this::checkDeviceIdle, 50L);
        } else {
            BaseLOG.info(TAG, "设备未连接");
            if (calibrationListener != null) {
                calibrationListener.onBindResult(false, 1);
            }
        }
    }

    public void stopCalibration(int reason) {
        // The cleanup matches onMeasureEnd. It then also calls sendQueryMode with the caller's
        // reason (1 from the handshake timeout) and 32, and ignores the acknowledgement.
        BaseLOG.info(TAG, "app主动停止标定");
        clearBleCallbacks();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (calibrationListener != null) {
            calibrationListener.onBindResult(false, 8);
        }
        AllDeviceManger.getInstance().getSendHelper().sendQueryMode(new AckCallback() {
            @Override
            public void onResult(boolean isOK, int errorCode) {

            }
        }, reason, 32);
    }
}
