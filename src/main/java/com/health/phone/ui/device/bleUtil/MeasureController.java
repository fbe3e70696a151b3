/*
 * Runs one measurement session on a connected watch as a chain of asynchronous steps, each started
 * from the previous step's success callback: check the connection, query the work state, load tpco
 * data from the server or from preferences, wake the MCU, send the survey, send the tpco packets,
 * start measuring, then send a handshake every second. A failed step reports onBindResult(false,
 * code) to the listener and the chain stops there; a full run reports (true, 0). The session ends
 * through stopMeasure, a watch-side end, a BLE disconnect or a handshake timeout. Each of these
 * unregisters the device callbacks, cancels the timer and notifies the DeviceSessionListeners. All
 * state lives on one singleton, so setDeviceType and setCallback should be called before start:
 * wakeType stays 0 otherwise, and results are dropped while callback is null.
 */
package com.health.phone.ui.device.bleUtil;

import app.resources.StringResources;

import callback.AckCallback;
import callback.BleConnectCallback;
import callback.CalibrationCallback;
import callback.McuStateCallback;
import callback.WorkStateCallback;

import callback.ResponseCallback;

import listener.ActiveStateListener;

import device.callback.BindResultListener;
import device.callback.DeviceSessionListener;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.communication.bean.WorkStateBean;
import com.health.phone.net.NetAction;
import com.health.phone.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 测量控制类
 */
public class MeasureController implements ResponseCallback,
        CalibrationCallback, BleConnectCallback, ActiveStateListener {
    private static final String TAG = "x";
    private static MeasureController instance;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance; every delayed or posted step of the chain runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Counts failed MCU wake attempts. It is reset in start, after a successful wake, and after a
     * failure has been reported.
     */
    private int wakeRetryCount = 0;
    private BindResultListener callback;
    private int deviceType;
    private Context context;
    /**
     * Holds the tpco bytes that response or loadTpcoFromLocal set before wakeMcu; sendSurvey's
     * success later splits them into packets.
     */
    private List tpcoData;
    /**
     * Set from deviceType in setDeviceType and passed to every wakeMcu call, including retries.
     */
    private int wakeType;

    /**
     * Raw list of DeviceSessionListener objects, cast back when read; they are told about app
     * stop, watch exit, disconnect and handshake timeout.
     */
    private List listeners = new ArrayList();
    /**
     * Number of handshakes sent since the last reply; it is checked on each timer tick.
     */
    private int handshakeCount;
    /**
     * Replaced by a new Timer on each startHandshake call, and cancelled by any of the
     * session-ending paths.
     */
    private Timer handshakeTimer;

    private MeasureController() {
    }

    /**
     * Created lazily; the synchronized lock makes concurrent first calls share one instance.
     */
    public static synchronized MeasureController getInstance() {
        if (instance == null) {
            instance = new MeasureController();
        }
        return instance;
    }

    /**
     * 获取用户划分区间数据
     */
    private void fetchTpco() {
        BaseLOG.debug(TAG, "get tpco...");
        // With a network connection the request goes to the server, and its result comes back in
        // response() because this object is the ResponseCallback. Without one, the cached copy is
        // used at once.
        boolean isOpenNet = BaseNetUtils.isNetworkConnected(context);
        if (isOpenNet) {
            NetAction.getUserTpco(this);
        } else {
            loadTpcoFromLocal();
        }
    }


    /**
     * 发送工作状态查询命令
     */
    private void queryWorkState() {
        // onResult handles only failures: -1 is logged as a timeout and reported as 4, anything
        // else as 5. A successful query continues in onWorkState.
        AllDeviceManger.getInstance().getSendHelper().requestWorkState(new WorkStateCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {
                if (!isSuccess) {
                    if (errorCode == -1) {
                        BaseLOG.error(TAG, "获取工作状态超时");
                        if (callback != null) {
                            callback.onBindResult(false, 4);
                        }
                    } else {
                        BaseLOG.error(TAG, "获取工作状态其它异常");
                        if (callback != null) {
                            callback.onBindResult(false, 5);
                        }
                    }
                }
            }

            @Override
            public void onWorkState(WorkStateBean workStateBean) {
                // A null bean reports nothing, so the chain silently stops there.
                if (workStateBean != null) {
                    int workState = workStateBean.getWorkState();
                    // State 0 (idle) moves on to fetch tpco after 20 ms, state 1 (charging)
                    // reports 2, and any other state (busy) reports 3.
                    if (workState == 0) {
                        BaseLOG.debug(TAG, "设备空闲中");
                        handler.postDelayed(() -> fetchTpco(), 20);
                    } else if (workState == 1) {
                        BaseLOG.debug(TAG, "设备充电中");
                        if (callback != null) {
                            callback.onBindResult(false, 2);
                        }
                    } else {
                        BaseLOG.error(TAG, "设备忙碌中");
                        if (callback != null) {
                            callback.onBindResult(false, 3);
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送tpco参数到手表
     */
    private void sendTpco(List data) {
        BaseLOG.debug(TAG, "send tpco...");
        // Each packet carries up to 193 data bytes. For 400 bytes, ceil(400 / 193) = 3 packets
        // holding 193, 193 and 14 bytes.
        int totalPackets = (int) Math.ceil(((double) data.size()) / 193);
        int packetSeq = 0;
        for (int i = 0; i < data.size(); i += 193) {
            // Before the increment, packetSeq * 193 equals i, so count is the remaining byte count
            // capped at 193. For the third packet of 400 bytes it is min(193, 400 - 386) = 14.
            int count = Math.min(193, data.size() - (packetSeq * 193));
            // 计算每个包的序列号（从1开始）
            packetSeq++;
            List tpcoSubData = data.subList(i, i + count);
            // 创建数据包：第二个字节是序列号，第一个字节是总包数
            byte[] packet = new byte[tpcoSubData.size() + 2];
            packet[0] = (byte) totalPackets;
            packet[1] = (byte) packetSeq;
            // 填充数据
            for (int j = 0; j < tpcoSubData.size(); j++) {
                // Elements are unboxed through a cast to byte, so each one must be a Byte; any
                // other element type throws ClassCastException here.
                packet[j + 2] = (byte) tpcoSubData.get(j);
            }
            // 发送数据包
            if (packetSeq > 0) {
                // Waits 100 ms before each send on the thread running sendTpco, which is the
                // handler's thread because sendSurvey posts this call.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Each send replaces SendHelper's single ack callback, and acks are handled on this
            // looper after the loop, so only the last packet's callback runs, once.
            AllDeviceManger.getInstance().getSendHelper().sendTpcoData(new AckCallback() {
                @Override
                public void onResult(boolean isSuccess, int errorCode) {
                    // A successful ack moves on to the start-measurement command after 20 ms; a
                    // timeout (-1) reports 4 and other errors report 5.
                    if (isSuccess) {
                        BaseLOG.debug(TAG, "send tpco success");
                        handler.postDelayed(() -> {
                            startMeasure();
                        }, 20);
                    } else {
                        if (errorCode == -1) {
                            BaseLOG.error(TAG, "发送TPCO超时");
                            if (callback != null) {
                                callback.onBindResult(false, 4);
                            }
                        } else {
                            if (callback != null) {
                                callback.onBindResult(false, 5);
                            }
                        }
                    }
                }
            }, packet);
        }
    }

    /**
     * 发送问卷信息
     */
    private void sendSurvey() {
        // A null survey returns without reporting anything, so the listener gets no result in that
        // case.
        UserSurveyBean userSurvey = UserSurveyBean.getInstance();
        BaseLOG.debug(TAG, "userSurvey " + userSurvey);
        if (userSurvey == null) {
            return;
        }
        int age = userSurvey.getAge();
        // Each survey field is a string parsed with Integer.parseInt, so any non-numeric value
        // throws NumberFormatException before anything is sent.
        int sex = Integer.parseInt(userSurvey.getGender());
        int height = Integer.parseInt(userSurvey.getHeightCm());
        int weight = Integer.parseInt(userSurvey.getWeightKg());
        int isDrug = Integer.parseInt(userSurvey.getTakingMedicationFlag());
        int sport = Integer.parseInt(userSurvey.getAction());
        int history = Integer.parseInt(userSurvey.getHypertensionFlag());
        BaseLOG.debug(TAG, "age " + age);
        AllDeviceManger.getInstance().getSendHelper().sendUserInfo(new AckCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {
                BaseLOG.debug(TAG, "发送问卷信息命令 " + isSuccess);
                if (isSuccess) {
                    // Posted so that sendTpco, with its 100 ms pauses, runs as its own handler
                    // message instead of inside this ack callback.
                    handler.post(() -> {
                        sendTpco(tpcoData);
                    });
                } else {
                    if (errorCode == -1) {
                        BaseLOG.error(TAG, "发送问卷信息超时");
                        if (callback != null) {
                            callback.onBindResult(false, 4);
                        }
                    } else {
                        BaseLOG.error(TAG, "发送问卷信息其它异常");
                        if (callback != null) {
                            callback.onBindResult(false, 5);
                        }
                    }
                }
            }
        }, age, sex, height, weight, isDrug, sport, history);
    }

    /**
     * 发送开始测量命令
     */
    private void startMeasure() {
        // deviceType is sent with the command.
        AllDeviceManger.getInstance().getSendHelper().sendFeatureSetting(new AckCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {
                // Listeners are registered before success is reported and before the first
                // handshake goes out at time 0, so the handshake reply and measure-end callbacks
                // already have a receiver.
                if (isSuccess) {
                    BaseLOG.verbose(TAG, "开始测量");
                    registerListeners();
                    if (callback != null) {
                        callback.onBindResult(true, 0);
                    }
                    startHandshake();
                } else {
                    if (errorCode == -1) {
                        BaseLOG.error(TAG, "开始测量命令超时");
                        if (callback != null) {
                            callback.onBindResult(false, 4);
                        }
                    } else if (errorCode == 9) {
                        BaseLOG.error(TAG, "发送开始测量，设备充电中");
                        if (callback != null) {
                            callback.onBindResult(false, 7);
                        }
                    } else {
                        BaseLOG.error(TAG, "开始测量命令其它异常");
                        if (callback != null) {
                            callback.onBindResult(false, 5);
                        }
                    }
                }
            }
        }, deviceType);
    }

    /**
     * 唤醒MCU指令，失败时重试
     */
    private void wakeMcu(int type) {
        // Sends the wake command with the given type and the value 2000.
        AllDeviceManger.getInstance().getSendHelper().sendMcuWake(new McuStateCallback() {

            @Override
            public void onResult(boolean isSuccess, int errorCode) {
                // Counter trace: 0 becomes 1 on the first failure, and the command is retried at
                // once. 1 becomes 2 on the second failure, which reports 4 and resets to 0. If
                // callback is null at that point, the else branch retries instead.
                if (!isSuccess) {
                    wakeRetryCount++;
                    if (wakeRetryCount >= 2 && callback != null) {
                        BaseLOG.error(TAG, "唤醒MCU失败");
                        wakeRetryCount = 0;
                        callback.onBindResult(false, 4);
                    } else {
                        wakeMcu(wakeType);
                    }
                }
            }

            @Override
            public void onMcuState(int wakeupState) {
                // Wake state 0 resets the retry counter and sends the survey after 20 ms.
                if (wakeupState == 0) {
                    // MCU启动成功
                    BaseLOG.verbose(TAG, "唤醒MCU成功");
                    handler.postDelayed(() -> {
                        wakeRetryCount = 0;
                        sendSurvey();
                    }, 20);
                } else {
                    // A nonzero wakeup state counts as a failed attempt. The first one retries once
                    // SendHelper has cleared this callback, and the second reports code 5 and
                    // resets the counter.
                    wakeRetryCount++;
                    if (wakeRetryCount >= 2) {
                        BaseLOG.error(TAG, "唤醒MCU失败");
                        wakeRetryCount = 0;
                        if (callback != null) {
                            callback.onBindResult(false, 5);
                        }
                    } else {
                        handler.postDelayed(() -> wakeMcu(wakeType), 20);
                    }
                }
            }
        }, type, 2000);
    }


    /**
     * 发送手表握手信息
     */
    public void sendHandshake() {
        // The ack is ignored. Replies are counted only through onHandshake, which receives them
        // once registerListeners has run.
        AllDeviceManger.getInstance().getSendHelper().sendHandshakePacket(new AckCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {
            }
        }, 0);
    }

    /**
     * 监听设备回复
     */
    public void registerListeners() {
        // Makes this object the handshake and measure-end receiver and adds it to the BLE
        // connection callbacks; unregisterListeners reverses all three.
        AllDeviceManger.getInstance().getSendHelper().setHandshakeCallback(this);
        AllDeviceManger.getInstance().getSendHelper().setMeasureEndCallback(this);
        AllDeviceManger.getInstance().getBle().addCallback(this);
    }

    /**
     * 设置设备类型
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        // 33 maps to wake type 4 and 34 to 5. Any other value leaves wakeType as it was before the
        // call.
        if (deviceType == 33) {
            wakeType = 4;
        } else if (deviceType == 34) {
            wakeType = 5;
        }
    }

    /**
     * 设置结果回调
     */
    public void setCallback(BindResultListener callback) {
        this.callback = callback;
    }

    /**
     * 开始测量流程
     */
    public void start(Context context) {
        // The context is kept for the network check and for the preference reads and removals in
        // later steps.
        this.context = context;
        wakeRetryCount = 0;
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        boolean isConnected = deviceInfo.isConnected();
        boolean isReady = deviceInfo.isReady();
        // The device must be both connected and ready; otherwise code 1 is reported and no command
        // is sent.
        if (isConnected && isReady) {
            queryWorkState();
        } else {
            BaseLOG.error(TAG, "设备未连接");
            if (callback != null) {
                callback.onBindResult(false, 1);
            }
        }
    }

    /**
     * 结束测量流程APP主动
     */
    public void stopMeasure(int isAutoStop) {
        BaseLOG.debug(TAG, "APP主动结束测量");
        // Callbacks are removed before the stop command goes out, so a late handshake reply, a
        // watch-side end or a disconnect no longer reaches this session.
        unregisterListeners();
        if (handshakeTimer != null) {
            handshakeTimer.cancel();
            handshakeTimer.purge();
        }
        // Sends isAutoStop and deviceType. The listener is not called here; each session listener
        // gets onSendStopCallback from the ack whether or not it succeeded.
        AllDeviceManger.getInstance().getSendHelper().sendQueryMode(new AckCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {
                BaseLOG.debug(TAG, "发送结束测量回复 isSuccess:" + isSuccess + " errorCode " + errorCode);
                BaseLOG.info("msg4", "size " + listeners.size());
                for (int i = 0; i < listeners.size(); i++) {
                    DeviceSessionListener listener = (DeviceSessionListener) listeners.get(i);
                    if (listener != null) {
                        listener.onSendStopCallback(isAutoStop);
                    }
                }
            }
        }, isAutoStop, deviceType);
    }

    /**
     * 收到握手回复，重置握手计数
     */
    @Override
    public void onHandshake(byte errorNo) {
        // Any reply resets the counter, whatever errorNo it carries, so the next tick sends again
        // instead of timing out.
        handshakeCount = 0;
    }

    /**
     * 结束测量流程手表主动
     */
    @Override
    public void onMeasureEnd() {
        BaseLOG.debug(TAG, "手表主动结束测量");
        // Same teardown as stopMeasure, but no stop command is sent. The listener gets code 8,
        // then each session listener gets onExit.
        unregisterListeners();
        if (handshakeTimer != null) {
            handshakeTimer.cancel();
            handshakeTimer.purge();
        }
        if (callback != null) {
            callback.onBindResult(false, 8);
        }
        for (int i = 0; i < listeners.size(); i++) {
            DeviceSessionListener listener = (DeviceSessionListener) listeners.get(i);
            if (listener != null) {
                listener.onExit();
            }
        }
    }

    /**
     * 蓝牙连接状态回调
     */
    @Override
    public void onBleConnectCallback(boolean isConnected, int status) {
        // Only disconnects are handled; connect events pass through unchanged. A disconnect tears
        // down the session, reports 9 and calls onDisconnected on each session listener.
        if (!isConnected) {
            BaseLOG.error(TAG, "设备断开连接");
            unregisterListeners();
            if (handshakeTimer != null) {
                handshakeTimer.cancel();
                handshakeTimer.purge();
            }
            if (callback != null) {
                callback.onBindResult(false, 9);
            }
            for (int i = 0; i < listeners.size(); i++) {
                DeviceSessionListener listener = (DeviceSessionListener) listeners.get(i);
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.debug(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the tpco request is handled here. On 200 with data, the data is round-tripped
        // through fastjson into a list, then the MCU is woken.
        if (urlId == StringResources.get_user_tpco) {
            // 获取用户划分区间
            if (resCode == 200) {
                if (data != null) {
                    tpcoData = StringUtil.parseDataList(JSON.toJSONString(data));
                    wakeMcu(wakeType);
                } else {
                    // A 200 with no data reports 6 and removes the cached "tpco" entry, so later
                    // offline runs also report 6.
                    if (callback != null) {
                        callback.onBindResult(false, 6);
                    }
                    BasePreference.remove2(context, "tpco");
                }
            } else {
                // Any non-200 result falls back to the cached copy.
                loadTpcoFromLocal();
            }
        }
    }

    public void addListener(DeviceSessionListener listener) {
        // A listener added twice stays in the list twice and is notified twice per event.
        listeners.add(listener);
    }


    public void removeListener(DeviceSessionListener listener) {
        // Removes only the first matching entry; a listener that was never added leaves the list
        // unchanged.
        listeners.remove(listener);
    }

    public void unregisterListeners() {
        // Clears exactly what registerListeners set. It runs again when a handshake timeout calls
        // stopMeasure.
        AllDeviceManger.getInstance().getSendHelper().setHandshakeCallback(null);
        AllDeviceManger.getInstance().getSendHelper().setMeasureEndCallback(null);
        AllDeviceManger.getInstance().getBle().removeCallback(this);
    }

    public void loadTpcoFromLocal() {
        BaseLOG.debug(TAG, "从本地读取tpco");
        // The cached value is read as a JSON array that Gson turns into a List of Byte, which is
        // the element type sendTpco casts to.
        Type type = new TypeToken<List<Byte>>() {
        }.getType();
        String json = BasePreference.getString2(context, "tpco");
        BaseLOG.debug(TAG, "tpco " + json);
        // A missing entry reports 6; otherwise the cached list becomes tpcoData and the chain
        // continues with the MCU wake.
        if (json != null) {
            tpcoData = new Gson().fromJson(json, type);
            wakeMcu(wakeType);
        } else {
            if (callback != null) {
                callback.onBindResult(false, 6);
            }
        }
    }

    /**
     * 定时发送握手，连续3次无回复则结束测量
     */
    public void startHandshake() {
        // The count goes up once per handshake sent, and onHandshake resets it. Sends go out
        // at 0, 1 and 2 seconds. If none is answered, the tick at 3 seconds sees 3 and stops the
        // measurement with isAutoStop 1.
        handshakeCount = 0;
        // Each tick posts its work to the handler, so the counter check and the sends run on the
        // handler's thread instead of the Timer's own thread.
        handshakeTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(() -> {
                    // On timeout the timer is cancelled first so no further ticks run.
                    // stopMeasure(1) then sends the stop command, and each session listener gets
                    // onHandshakeTimeOut.
                    if (handshakeCount >= 3) {
                        BaseLOG.error(TAG, "握手超时");
                        handshakeTimer.cancel();
                        handshakeTimer.purge();
                        stopMeasure(1);
                        for (int i = 0; i < listeners.size(); i++) {
                            DeviceSessionListener listener = (DeviceSessionListener) listeners.get(i);
                            if (listener != null) {
                                listener.onHandshakeTimeOut();
                            }
                        }
                    } else {
                        sendHandshake();
                        handshakeCount = handshakeCount + 1;

                    }
                });
            }
        };
        // 立即开始执行，之后每隔1秒执行一次
        handshakeTimer.schedule(task, 0, 1000);

    }
}
