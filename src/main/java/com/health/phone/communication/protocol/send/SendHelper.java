/*
 * Sends device commands and matches the replies that come back to caller callbacks, with a timeout
 * for each request. Each request method stores its callback in a field, builds a packet with
 * PacketHelper, writes it with the inherited sendBytes and posts a delayed Handler message whose
 * what code stands for that request. ReceiveHandler delivers each parsed incoming frame to
 * onMessage. Frame 132 is a basic acknowledgement, with arg1 holding the command and arg2 its
 * status, and handleCommandResult routes it. Other frame types carry a payload in msg.obj, which
 * goes to the matching callback or to every registered DataReceiveListener. A reply removes the
 * pending timeout message; if none comes, handleMessage fires and reports onResult(false, -1).
 * Many commands share the single pendingCallback field, so a second such command sent before the
 * first is answered replaces the callback that will be told.
 */
package com.health.phone.communication.protocol.send;

import link.CommLink;

import callback.AckCallback;
import callback.ActivateCallback;
import callback.BleConnectCallback;
import callback.CalibrationCallback;
import callback.CancelSyncCallback;
import callback.DataReceiveListener;
import callback.McuStateCallback;
import callback.PairResultCallback;
import callback.ParamCallback;
import callback.SyncDataSink;
import callback.UpgradeEndCallback;
import callback.UpgradeFileCallback;
import callback.UpgradeStartCallback;
import callback.VersionCallback;
import callback.WorkStateCallback;
import callback.WorkStateListener;

import android.os.Handler;
import android.os.Message;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.bean.SyncBpDataBean;
import com.health.phone.communication.bean.SyncDynamicDataBean;
import com.health.phone.communication.bean.SyncSleepDataBean;
import com.health.phone.communication.bean.SyncStepDataBean;
import com.health.phone.communication.bean.VersionBean;
import com.health.phone.communication.bean.WorkStateBean;
import com.health.phone.communication.protocol.listener.ReceiveHandler;
import com.health.phone.communication.protocol.packet.PacketHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the receive-side MessageListener and the Callback of its own Handler. Incoming
 * frames and timeouts therefore arrive through two separate entry points, onMessage and
 * handleMessage, and both read and clear the same callback fields.
 */
public class SendHelper extends SendBase implements ReceiveHandler.MessageListener, Handler.Callback {
    public static final String TAG = "SendHelper";


    /**
     * Carries only the timeout messages. The what codes used are set per request in the send
     * methods below, and are removed by the reply branches in handleCommandResult and onMessage.
     */
    private Handler handler;
    private WorkStateCallback workStateCallback;
    private VersionCallback versionCallback;
    private ActivateCallback activateCallback;
    /**
     * Used by syncTime, setDndMode, sendSyncIndex, sendTpcoData, sendHandshakePacket,
     * setCycleMeasure, sendUserInfo, setParam, sendFeatureSetting, sendAlarm, sendActivateMode and
     * send4GState. Whichever of these ran last owns it.
     */
    private AckCallback pendingCallback; // current generic pending callback
    private UpgradeStartCallback upgradeStartCallback;
    private UpgradeFileCallback upgradeFileCallback;
    private UpgradeEndCallback upgradeEndCallback;
    /**
     * Set by requestSyncData or setPairResultCallback. It is told of ack 65, of timeout 18 and,
     * once, of frame 192, after which it is cleared.
     */
    private PairResultCallback syncFetchCallback;
    /**
     * Fired once on a successful ack for command 17 and then cleared. A failed ack for command 17
     * leaves it set.
     */
    private BleConnectCallback measureEndCallback;
    /**
     * Receives ack 67, timeout 19 and the record batches of frames 202 to 205. It is never cleared
     * here, so it keeps receiving later batches until replaced.
     */
    private SyncDataSink syncDataSink;
    private WorkStateListener workStateListener;
    /**
     * Fan-out targets for live measurement frames, called in registration order. The list allows
     * duplicates, so a listener added twice is called twice per frame.
     */
    private final List<DataReceiveListener> listeners = new ArrayList<>();
    /**
     * Set either by registerSyncCallback alone or by cancelSync, which also sends command 70.
     * Frame 194 calls it once and clears it.
     */
    private CancelSyncCallback timedMeasureCallback;
    private McuStateCallback mcuWakeCallback;
    /**
     * Shared by frames 216 to 220. The first of them to arrive consumes it.
     */
    private ParamCallback paramCallback;
    /**
     * Not cleared after use, so it receives every handshake frame 146 until replaced.
     */
    private CalibrationCallback handshakeCallback;
    /**
     * Used only by sendQueryMode and kept apart from pendingCallback, so a command 17 exchange
     * does not displace the shared callback.
     */
    private AckCallback endMeasureCallback;
    private List pendingList = new ArrayList();


    /**
     * Registers as the frame listener before the Handler exists. A frame delivered at once would
     * still be handled, but no timeout is pending yet. With a null receive, no frames reach
     * onMessage through it.
     */
    public SendHelper(CommLink comm, ReceiveHandler receive) {
        super(comm);
        if (receive != null) {
            receive.setListener(this);
        }
        // Handler(Callback) binds to the Looper of the constructing thread. That thread therefore
        // needs a Looper, and every timeout is delivered to handleMessage on it.
        handler = new Handler(this);
    }

    /**
     * 收到指令回复
     *
     */
    private void handleCommandResult(Message msg) {
        // arg1 is the acknowledged command and arg2 its status. A status of 0 becomes
        // onResult(true, 0); any other value is passed on as onResult(false, arg2). For example,
        // arg1 4 with arg2 0 removes timeout 3, tells pendingCallback true, 0 and clears it.
        BaseLOG.info(TAG, "handler0x84CmdResult  msg.what:" + msg.what + " msg.arg1:" + msg.arg1 + " msg.arg2:" + msg.arg2);
        // For commands 3, 2, 10, 18, 65, 67, 70, 113, 114, 117 and 118 the ack only reports the
        // status. Neither the callback nor the timeout is cleared, because a later data frame in
        // onMessage (134, 133, 135, 216 to 220, 192, 193, 194, 225 or 226) does that. Such a
        // callback can thus see onResult(true, 0) and afterwards its data method.
        if (msg.arg1 == 3) {
            BaseLOG.info(TAG, "工作状态基础回复");

            if (msg.arg2 == 0) {
                if (workStateCallback != null) {
                    workStateCallback.onResult(true, 0);
                }
            } else {
                if (workStateCallback != null) {
                    workStateCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 2) {
            BaseLOG.info(TAG, "版本号基础回复");
            if (msg.arg2 == 0) {
                if (versionCallback != null) {
                    versionCallback.onResult(true, 0);
                }
            } else {
                if (versionCallback != null) {
                    versionCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 4) {
            BaseLOG.info(TAG, "同步时间基础回复");
            // Timeout 3 is the one armed by syncTime, whose packet is command 4.
            if (handler != null && handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            // Clearing the field after the call makes the exchange one-shot. A later timeout or
            // duplicate ack then finds null and reports nothing.
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 7) {
            BaseLOG.info(TAG, "设置设备状态回复");
            // Timeout 7 is armed by sendActivateMode, which sends command 7 and waits five
            // seconds.
            if (handler != null && handler.hasMessages(7)) {
                handler.removeMessages(7);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 8) {
        } else if (msg.arg1 == 10) {
            BaseLOG.info(TAG, "激活设备基础回复");
            if (msg.arg2 == 0) {
                if (activateCallback != null) {
                    activateCallback.onResult(true, 0);
                }
            } else {
                if (activateCallback != null) {
                    activateCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 16) {
            BaseLOG.info(TAG, "开始测量(标定)基础回复");
            // Timeout 4 belongs to sendFeatureSetting, whose packet is command 16.
            if (handler != null && handler.hasMessages(4)) {
                handler.removeMessages(4);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 17) {
            BaseLOG.debugToTestFile(TAG, "结束测量(标定)基础回复");
            // Timeout 8 belongs to sendQueryMode, whose packet is command 17. On success both
            // endMeasureCallback and the separately registered measureEndCallback are fired once
            // and cleared. On failure only endMeasureCallback is told.
            if (handler != null && handler.hasMessages(8)) {
                handler.removeMessages(8);
            }
            if (msg.arg2 == 0) {
                if (endMeasureCallback != null) {
                    BaseLOG.debugToTestFile(TAG, "发送结束测量回调");
                    endMeasureCallback.onResult(true, 0);
                    endMeasureCallback = null;
                }
                if (measureEndCallback != null) {
                    measureEndCallback.onMeasureEnd();
                    measureEndCallback = null;
                }
            } else {
                if (endMeasureCallback != null) {
                    endMeasureCallback.onResult(false, msg.arg2);
                    endMeasureCallback = null;
                }
            }
        } else if (msg.arg1 == 18) {
            // The ack for command 18 reports status only. paramCallback and timeout 9 stay until
            // one of frames 216 to 220 arrives or the timeout fires.
            if (msg.arg2 == 0) {
                if (paramCallback != null) {
                    paramCallback.onResult(true, 0);
                }
            } else {
                if (paramCallback != null) {
                    paramCallback.onResult(false, msg.arg2);
                }

            }
        } else if (msg.arg1 == 19) {
            // Timeout 10 belongs to sendHandshakePacket, command 19.
            if (handler != null && handler.hasMessages(10)) {
                handler.removeMessages(10);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 20) {
            BaseLOG.info(TAG, "定时测量基础回复");
            // Timeout 11 belongs to setCycleMeasure, command 20.
            if (handler != null && handler.hasMessages(11)) {
                handler.removeMessages(11);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 23) {
            BaseLOG.info(TAG, "下发用户信息基础回复");
            // Timeout 12 belongs to sendUserInfo, whose settings packet is acknowledged as command
            // 23.
            if (handler != null && handler.hasMessages(12)) {
                handler.removeMessages(12);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 24) {
            BaseLOG.info(TAG, "发送测量参数tpco基础回应");
            // Timeout 13 belongs to sendTpcoData. Its raw payload packet is acknowledged as
            // command 24.
            if (handler != null && handler.hasMessages(13)) {
                handler.removeMessages(13);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 25) {
            // Timeout 14 belongs to setParam, command 25.
            if (handler != null && handler.hasMessages(14)) {
                handler.removeMessages(14);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 26) {
            // Timeout 15 belongs to setSedentaryReminder, command 26.
            if (handler != null && handler.hasMessages(15)) {
                handler.removeMessages(15);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 27) {
            // Timeout 16 belongs to setDndMode, command 27.
            if (handler != null && handler.hasMessages(16)) {
                handler.removeMessages(16);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 28) {
            // Timeout 17 belongs to sendAlarm, command 28.
            if (handler != null && handler.hasMessages(17)) {
                handler.removeMessages(17);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                    pendingCallback = null;
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                    pendingCallback = null;
                }
            }
        } else if (msg.arg1 == 65) {
            BaseLOG.info(TAG, "获取同步数据基础回复");
            // Leaves timeout 18 pending and syncFetchCallback set. Both end with frame 192.
            if (msg.arg2 == 0) {
                if (syncFetchCallback != null) {
                    syncFetchCallback.onResult(true, 0);
                }
            } else {
                if (syncFetchCallback != null) {
                    syncFetchCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 67) {
            BaseLOG.info(TAG, "开始同步数据基础回复");
            // The sink is told the status but kept, since the data batches that follow are
            // delivered to the same object.
            if (msg.arg2 == 0) {
                if (syncDataSink != null) {
                    syncDataSink.onResult(true, 0);
                }
            } else {
                if (syncDataSink != null) {
                    syncDataSink.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 70) {
            BaseLOG.info(TAG, "停止同步数据基础回复");
            // Timeout 20 and timedMeasureCallback stay until frame 194 arrives.
            if (msg.arg2 == 0) {
                if (timedMeasureCallback != null) {
                    timedMeasureCallback.onResult(true, 0);
                }
            } else {
                if (timedMeasureCallback != null) {
                    timedMeasureCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 71) {
            // Timeout 21 belongs to sendSyncIndex, command 71. Here the callback is told but left
            // in place rather than cleared.
            if (handler != null && handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 83) {
        } else if (msg.arg1 == 113) {
            BaseLOG.info(TAG, "发送升级文件基础回复");
            // Each upgrade file chunk's timeout 23 is removed only by frame 225, not by this ack.
            if (msg.arg2 == 0) {
                if (upgradeFileCallback != null) {
                    upgradeFileCallback.onResult(true, 0);
                }
            } else {
                if (upgradeFileCallback != null) {
                    upgradeFileCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 114) {
            BaseLOG.info(TAG, "算法mcu唤醒基础回复");
            // Timeout 24, whose delay the caller chose in sendMcuWake, is left for frame 226 to
            // remove.
            if (msg.arg2 == 0) {
                if (mcuWakeCallback != null) {
                    mcuWakeCallback.onResult(true, 0);
                }
            } else {
                if (mcuWakeCallback != null) {
                    mcuWakeCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 115) {
            BaseLOG.info(TAG, "更新4g状态基础回复");
            // Timeout 25 belongs to send4GState, command 115. The callback is told and kept.
            if (handler != null && handler.hasMessages(25)) {
                handler.removeMessages(25);
            }
            if (msg.arg2 == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(true, 0);
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 117) {
            BaseLOG.info(TAG, "下发开始升级基础回复");
            // Timeout 26 stays pending until frame 225.
            if (msg.arg2 == 0) {
                if (upgradeStartCallback != null) {
                    upgradeStartCallback.onResult(true, 0);
                }
            } else {
                if (upgradeStartCallback != null) {
                    upgradeStartCallback.onResult(false, msg.arg2);
                }
            }
        } else if (msg.arg1 == 118) {
            BaseLOG.info(TAG, "结束升级基础回复");
            // Timeout 27 stays pending until frame 225.
            if (msg.arg2 == 0) {
                if (upgradeEndCallback != null) {
                    upgradeEndCallback.onResult(true, 0);
                }
            } else {
                if (upgradeEndCallback != null) {
                    upgradeEndCallback.onResult(false, msg.arg2);
                }
            }
        }
    }

    /**
     * The callback is stored before the packet is written, so a reply that arrives at once finds
     * it. The ack with arg1 4 cancels the three-second timeout 3.
     */
    public void syncTime(AckCallback callback, int period, int ppgSampleRate, int ppgBits, int ecgSampleRate, int ecgBits, int postGain) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd4(period, ppgSampleRate, ppgBits, ecgSampleRate, ecgBits, postGain);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    /**
     * Sends command 27. Ack 27 or timeout 16 after three seconds ends the exchange.
     */
    public void setDndMode(AckCallback callback, int cuffId, int cuffStartPressure, int cuffPressure, int cuffLength, int watch) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd27(cuffId, cuffStartPressure, cuffPressure, cuffLength, watch);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(16, 3000);
        }
    }

    /**
     * Sends command 17 and tracks it with endMeasureCallback and timeout 8, not the shared
     * pendingCallback.
     */
    public void sendQueryMode(AckCallback callback, int mode, int index) {
        endMeasureCallback = callback;
        byte[] data = PacketHelper.buildCmd17(mode, index);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(8, 3000);
        }
    }

    /**
     * timeout is in milliseconds and passed straight to the Handler. Frame 226 removes it and
     * delivers the state; ack 114 only reports status.
     */
    public void sendMcuWake(McuStateCallback callback, int type, long timeout) {
        mcuWakeCallback = callback;
        byte[] data = PacketHelper.buildCmd114(type);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(24, timeout);
        }
    }

    /**
     * Starts a sync session with command 67. Only frame 193 cancels timeout 19. Records then come
     * in frames 202 to 205 to the same sink.
     */
    public void requestStartSync(SyncDataSink start) {
        syncDataSink = start;
        byte[] data = PacketHelper.buildCmd67();
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(19, 3000);
        }
    }

    /**
     * Sends command 71. Ack 71 cancels timeout 21.
     */
    public void sendSyncIndex(AckCallback callback, int mode) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd71(mode);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(21, 3000);
        }
    }

    /**
     * Sends command 18 and arms timeout 9. Any one of frames 216 to 220 removes it and consumes
     * paramCallback with its own callback method.
     */
    public void sendParamQuery(ParamCallback callback, int flag) {
        paramCallback = callback;
        byte[] data = PacketHelper.buildCmd18(flag);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(9, 3000);
        }
    }

    /**
     * Sends command 65 and arms timeout 18. Frame 192 removes it and gives the user id and result
     * to the callback.
     */
    public void requestSyncData(PairResultCallback callback) {
        syncFetchCallback = callback;
        byte[] data = PacketHelper.buildCmd65();
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(18, 3000);
        }
    }

    /**
     * Sets (or, with null, clears) the callback the sync status frame 192 goes to, as
     * requestSyncData does without sending the query.
     */
    public void setPairResultCallback(PairResultCallback callback) {
        syncFetchCallback = callback;
    }

    /**
     * The tpco bytes go out through buildRawPayload. Ack 24 cancels timeout 13, which allows five
     * seconds rather than three.
     */
    public void sendTpcoData(AckCallback callback, byte[] tpco) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildRawPayload(tpco);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(13, 5000);
        }
    }

    /**
     * payloadSize bytes of payload are wrapped with the chunk index. Timeout 23 is armed for each
     * chunk, and frame 225 both removes it and consumes the callback.
     */
    public void sendUpgradeFile(UpgradeFileCallback callback, int index, byte[] payload, int payloadSize) {
        upgradeFileCallback = callback;
        byte[] data = PacketHelper.buildWrappedPayload(index, payload, payloadSize);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(23, 3000);
        }
    }

    /**
     * Sends command 2. Frame 133 removes timeout 2, gives the VersionBean and clears the callback;
     * ack 2 only reports status.
     */
    public void getVersion(VersionCallback versionCallback) {
        this.versionCallback = versionCallback;
        byte[] data = PacketHelper.buildCmd2();
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    /**
     * Sends command 19. Ack 19 cancels timeout 10, and the timeout path clears pendingCallback.
     */
    public void sendHandshakePacket(AckCallback callback, int mode) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd19(mode);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(10, 3000);
        }
    }

    /**
     * Sends command 20. Ack 20 cancels timeout 11.
     */
    public void setCycleMeasure(AckCallback callback, int previous, int baseline, int alarmThreshold) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd20(previous, baseline, alarmThreshold);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(11, 3000);
        }
    }

    /**
     * Builds the user settings packet from the seven values in the given order. Ack 23 cancels the
     * five-second timeout 12.
     */
    public void sendUserInfo(AckCallback callback, int age, int gender, int height, int weight, int inputCumulative, int cumulative, int baseline) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildSettings(age, gender, height, weight, inputCumulative, cumulative, baseline);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(12, 5000);
        }
    }

    /**
     * Sends command 25. Ack 25 cancels timeout 14.
     */
    public void setParam(AckCallback callback, int period, int onDuration, int offDuration) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd25(period, onDuration, offDuration);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(14, 3000);
        }
    }

    /**
     * Sends command 16. Ack 16 cancels timeout 4.
     */
    public void sendFeatureSetting(AckCallback callback, int mask) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd16(mask);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(4, 3000);
        }
    }

    /**
     * The eleven values go to buildCmd26 in the order given, the daytime window first and the noon
     * window after it. Ack 26 cancels timeout 15.
     */
    public void setSedentaryReminder(AckCallback callback, int reminderOn, int interval, int startHour, int startMinute, int stopHour, int stopMinute, int noonOn, int noonStartHour, int noonStartMinute, int noonStopHour, int noonStopMinute) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd26(reminderOn, interval, startHour, startMinute, stopHour, stopMinute, noonOn, noonStartHour, noonStartMinute, noonStopHour, noonStopMinute);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(15, 3000);
        }
    }

    /**
     * Sends command 3 with a five-second timeout 1. Frame 134 removes it, hands the WorkStateBean
     * to this one-shot callback and to the persistent workStateListener.
     */
    public void requestWorkState(WorkStateCallback workStateCallback) {
        this.workStateCallback = workStateCallback;
        byte[] data = PacketHelper.buildCmd3();
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Sends command 28. Ack 28 cancels timeout 17.
     */
    public void sendAlarm(AckCallback callback, int a, int b) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd28(a, b);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(17, 3000);
        }
    }

    /**
     * Sends command 7. Ack 7 cancels the five-second timeout 7.
     */
    public void sendActivateMode(AckCallback callback, int mode) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd7(mode);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(7, 5000);
        }
    }

    /**
     * interval is passed to buildCmd10 as a long. Timeout 6 allows two minutes (120000 ms). Frame
     * 135 removes it and reports the activation state once.
     */
    public void startActivate(ActivateCallback activateCallback, int mode, long interval) {
        this.activateCallback = activateCallback;
        byte[] data = PacketHelper.buildCmd10(mode, interval);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(6, 120000);
        }
    }

    /**
     * Sends command 115. Ack 115 cancels timeout 25.
     */
    public void send4GState(AckCallback callback, int mode) {
        pendingCallback = callback;
        byte[] data = PacketHelper.buildCmd115(mode);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(25, 3000);
        }
    }

    /**
     * Sets or replaces the receiver of handshake frames 146. Sending a handshake is done
     * separately by sendHandshakePacket.
     */
    public void setHandshakeCallback(CalibrationCallback handshakeCallback) {
        this.handshakeCallback = handshakeCallback;
    }

    /**
     * Sends command 118. Frame 225 removes timeout 27 together with the other upgrade timeouts.
     */
    public void startUpgradeEnd(UpgradeEndCallback callback) {
        this.upgradeEndCallback = callback;
        byte[] data = PacketHelper.buildCmd118();
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(27, 3000);
        }
    }

    /**
     * The three values are passed to buildCmd117 in order. Frame 225 ends timeout 26 and calls
     * onWake on this callback once.
     */
    public void sendUpgradeStartRequest(UpgradeStartCallback callback, int a, int b, int c) {
        this.upgradeStartCallback = callback;
        byte[] data = PacketHelper.buildCmd117(a, b, c);
        sendBytes(data, data.length);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(26, 3000);
        }
    }

    /**
     * Sets or replaces the one-shot callback fired on the next successful ack for command 17.
     */
    public void setMeasureEndCallback(BleConnectCallback measureEndCallback) {
        this.measureEndCallback = measureEndCallback;
    }

    /**
     * Registers the cancel callback without sending anything. Frame 194, ack 70 or timeout 20 then
     * reach it.
     */
    public void registerSyncCallback(CancelSyncCallback timedMeasureCallback) {
        this.timedMeasureCallback = timedMeasureCallback;
    }

    public void cancelSync(CancelSyncCallback timedMeasureCallback) {
        // Replaces any callback set by registerSyncCallback and then sends command 70.
        this.timedMeasureCallback = timedMeasureCallback;
        byte[] data = PacketHelper.buildCmd70();
        sendBytes(data, data.length);
        if (handler != null) {
            // Frame 194 cancels this.
            handler.sendEmptyMessageDelayed(20, 3000);
        }
    }

    /**
     * 网络层数据监听回调
     *
     */
    @Override
    public void onMessage(Message msg) {
        // msg.what is the frame type, and msg.obj holds a payload whose Java type each branch
        // casts to. If the receive side stored a different type, the cast throws
        // ClassCastException.
        BaseLOG.info(TAG + "same", "handleReceiveMessage  msg.what:" + msg.what + " msg.arg1:" + msg.arg1 + " msg.arg2:" + msg.arg2);
        if (msg.what == 132) {
            //解析返回命令
            handleCommandResult(msg);
        } else if (msg.what == 133) {
            BaseLOG.info(TAG, "接收到版本号");
            //解析版本号
            if (handler != null && handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            VersionBean versionBean = (VersionBean) msg.obj;
            if (versionCallback != null) {
                versionCallback.onVersion(versionBean);
                versionCallback = null;
            }
        } else if (msg.what == 134) {
            BaseLOG.info(TAG, "接收到工作状态");
            // Removes timeout 1 before delivery. The one-shot workStateCallback is cleared, while
            // workStateListener keeps receiving every work state frame.
            if (handler != null && handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            WorkStateBean workStateBean = (WorkStateBean) msg.obj;
            if (workStateCallback != null) {
                workStateCallback.onWorkState(workStateBean);
                workStateCallback = null;
            }
            if (workStateListener != null) {
                workStateListener.onWorkStateChanged(workStateBean);
            }
        } else if (msg.what == 135) {
            BaseLOG.info(TAG, "接收激活状态");
            // Unboxes an Integer payload before the timeout is removed. A null obj would throw
            // here.
            int state = (int) msg.obj;
            if (handler != null && handler.hasMessages(6)) {
                handler.removeMessages(6);
            }
            if (activateCallback != null) {
                activateCallback.onActivate(state);
                activateCallback = null;
            }
        } else if (msg.what == 145) {
            BaseLOG.info(TAG, "接收TPPm标定参数");
            byte[] tppmArray = (byte[]) msg.obj;
            // Every registered listener gets the same array instance. It is looped by index in
            // registration order.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceiveTPPm(tppmArray);
            }
        } else if (msg.what == 146) {
            BaseLOG.info(TAG, "接收到握手包");
            // The payload is a boxed Byte handed on as a signed byte.
            byte handshakeValue = (byte) msg.obj;
            if (handshakeCallback != null) {
                handshakeCallback.onHandshake(handshakeValue);
            }
        } else if (msg.what == 160) {
            BaseLOG.info(TAG, "接收ECG心电");
            int[] ecgWaveArray = (int[]) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceiveEcgWave(ecgWaveArray);
            }
        } else if (msg.what == 161) {
            BaseLOG.info(TAG, "接收ECG导联信息");
            byte ecgLead = (byte) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceiveEcgLead(ecgLead);
            }
        } else if (msg.what == 162) {
            BaseLOG.info(TAG, "接收实时心率");
            int hr = (int) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceiveHr(hr);
            }
        } else if (msg.what == 163) {
            BaseLOG.info(TAG, "接收实时心电节律");
            int ecgRhythm = (int) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceiveEcgRhythm(ecgRhythm);
            }
        } else if (msg.what == 164) {
            BaseLOG.info(TAG, "接收心电原始数据");
            List ecgOriginalList = (List) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceiveEcgOriginalData(ecgOriginalList);
            }
        } else if (msg.what == 167) {
            BaseLOG.info(TAG, "接收实时脉率数据");
            int pr = (int) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceivePr(pr);
            }
        } else if (msg.what == 168) {
            BaseLOG.info(TAG, "接收PPG实时血氧波形");
            int[] bloodOxygenWaveArray = (int[]) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceivePpgWave(bloodOxygenWaveArray);
            }
        } else if (msg.what == 169) {
            BaseLOG.info(TAG, "接收实时血氧数据");
            int[] bloodOxygenArray = (int[]) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                // The payload array needs at least three entries. Entries 0, 1 and 2 are passed in
                // that order.
                listeners.get(i).onReceiveBloodOxygen(bloodOxygenArray[0], bloodOxygenArray[1], bloodOxygenArray[2]);
            }
        } else if (msg.what == 171) {
            BaseLOG.info(TAG, "接收实时PPG导联信息");
            byte bloodOxygenLead = (byte) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceivePpgLead(bloodOxygenLead);
            }
        } else if (msg.what == 172) {
            BaseLOG.info(TAG, "接收原始波形数据");
            List[] originalWaveArray = (List[]) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                // The payload is an array of four lists, passed positionally to
                // onReceiveOriginalWave.
                listeners.get(i).onReceiveOriginalWave(originalWaveArray[0], originalWaveArray[1], originalWaveArray[2], originalWaveArray[3]);
            }
        } else if (msg.what == 176) {
            BaseLOG.info(TAG, "接收血压数据");
            int[] bloodPressureArray = (int[]) msg.obj;
            for (int i = 0; i < listeners.size(); i++) {
                // Uses the first two entries of the array, in order.
                listeners.get(i).onReceiveBp(bloodPressureArray[0], bloodPressureArray[1]);
            }
        } else if (msg.what == 189) {
            // Needs at least four floats, read once before the loop so every listener receives the
            // same values.
            float[] temperatures = (float[]) msg.obj;
            float value0 = temperatures[0];
            float value1 = temperatures[1];
            float value2 = temperatures[2];
            float value3 = temperatures[3];
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReceiveTemperature(value0, value1, value2, value3);
            }
        } else if (msg.what == 192) {
            if (handler != null && handler.hasMessages(18)) {
                handler.removeMessages(18);
            }
            byte[] pairResultByteArray = (byte[]) msg.obj;
            // Byte 1 is the signed high byte and byte 2 the unsigned low byte. For example, bytes
            // {5, 0x01, 0x2C} give userId 5 and pairResult (1 << 8) + 44 = 300. A high byte of
            // 0xFF makes the result negative, since -256 is added.
            int pairResult = (pairResultByteArray[1] << 8) + (pairResultByteArray[2] & 0xff);
            byte userId = pairResultByteArray[0];
            if (syncFetchCallback != null) {
                syncFetchCallback.onPairResult(userId, pairResult);
                syncFetchCallback = null;
            }
        } else if (msg.what == 193) {
            // Frame 193 only confirms that the sync start succeeded by removing timeout 19. The
            // sink is not called.
            if (handler != null && handler.hasMessages(19)) {
                handler.removeMessages(19);
            }
        } else if (msg.what == 194) {
            // Ends the cancel exchange started by cancelSync: the timeout is removed and the
            // callback called once and cleared.
            if (handler != null && handler.hasMessages(20)) {
                handler.removeMessages(20);
            }
            if (timedMeasureCallback != null) {
                timedMeasureCallback.onCancelSync();
                timedMeasureCallback = null;
            }
        } else if (msg.what == 202) {
            // Each record is passed to the sink in list order, and index ends as the index of the
            // last record. finishSync is called once per frame, with 0 when the list is empty.
            // With no sink set, the batch is dropped.
            BaseLOG.info("abc", "接收同步数据");
            List lastIndex = (List) msg.obj;
            int index = 0;
            if (syncDataSink != null) {
                // The unchecked cast is not checked per element. A list holding other objects
                // fails with ClassCastException when its first such element is read.
                for (SyncBpDataBean bean :(List<SyncBpDataBean> ) lastIndex) {
                    index = bean.getIndex();
                    BaseLOG.debug(TAG, "发送血压测量数据");
                    syncDataSink.saveBpData(bean.getMeasureType(), bean.getUserId(), bean.getCalibrationId(), bean.getYear(), bean.getMonth(), bean.getDay(), bean.getHour(), bean.getMinute(), bean.getSecond(), bean.getSysBlood(), bean.getDiaBlood(), bean.getHeartRate(), bean.getPr(), bean.getBloodOxygen(), bean.getBodyTemp(), bean.getEnvTemp(), bean.getSkinTemp(), bean.getMcuTemp());
                }
                syncDataSink.finishSync(index);
            }
        } else if (msg.what == 203) {
            BaseLOG.info("abc", "接收动态计步测量数据");
            List lastIndex = (List) msg.obj;
            int index = 0;
            if (syncDataSink != null) {
                // Same batch rule as frame 202: each step record is saved in order, then
                // finishSync is called with the last index, or 0 if the list is empty.
                for (SyncStepDataBean bean :(List<SyncStepDataBean>) lastIndex) {
                    index = bean.getIndex();
                    syncDataSink.saveStepData(bean);
                }
                syncDataSink.finishSync(index);
            }
        } else if (msg.what == 204) {
            BaseLOG.info("abc", "接收动态睡眠测量数据");
            List lastIndex =(List) msg.obj;
            int index = 0;
            if (syncDataSink != null) {
                // Sleep records follow the same batch rule, with one finishSync call per frame.
                for (SyncSleepDataBean bean :(List<SyncSleepDataBean>)lastIndex) {
                    index = bean.getIndex();
                    syncDataSink.saveSleepData(bean);
                }
                syncDataSink.finishSync(index);
            }
        } else if (msg.what == 205) {
            BaseLOG.info("abc", "接收动态测量数据");
            List lastIndex = (List) msg.obj;
            int index = 0;
            if (syncDataSink != null) {
                // Dynamic records are spread into saveDynamicData's twelve arguments. finishSync
                // then gets the last record's index, or 0 for an empty list.
                for (SyncDynamicDataBean bean :(List<SyncDynamicDataBean>) lastIndex) {
                    index = bean.getIndex();
                    syncDataSink.saveDynamicData(bean.getMeasureType(), bean.getUserId(), bean.getYear(), bean.getMonth(), bean.getDay(), bean.getHour(), bean.getMinute(), bean.getSecond(), bean.getHr(), bean.getBo(), bean.getTemp(), bean.getSteps());
                }
                syncDataSink.finishSync(index);
            }
        } else if (msg.what == 216) {
            // Frames 216 to 220 all answer sendParamQuery's timeout 9 and consume paramCallback
            // once. Each calls a different callback method with its own array layout; this one
            // needs three entries.
            if (handler != null && handler.hasMessages(9)) {
                handler.removeMessages(9);
            }
            int[] paramArray = (int[]) msg.obj;
            int personalInfo = paramArray[0];
            int remoteMeasurePeriod = paramArray[1];
            int autoMeasurePeriod = paramArray[2];
            if (paramCallback != null) {
                paramCallback.onParamRead(personalInfo, remoteMeasurePeriod, autoMeasurePeriod);
                paramCallback = null;
            }
        } else if (msg.what == 217) {
            if (handler != null && handler.hasMessages(9)) {
                handler.removeMessages(9);
            }
            int[] paramArray = (int[]) msg.obj;
            int personalInfo = paramArray[0];
            int remoteMeasurePeriod = paramArray[1];
            int autoMeasurePeriod = paramArray[2];
            if (paramCallback != null) {
                paramCallback.onParamWrite(personalInfo, remoteMeasurePeriod, autoMeasurePeriod);
                paramCallback = null;
            }
        } else if (msg.what == 218) {
            if (handler != null && handler.hasMessages(9)) {
                handler.removeMessages(9);
            }
            // The extended layout needs eleven entries, read positionally into onParamExtended.
            int[] paramArray = (int[]) msg.obj;
            int personalInfo = paramArray[0];
            int yline = paramArray[1];
            int curve = paramArray[2];
            int fast = paramArray[3];
            int heartRate = paramArray[4];
            int bloodOxygen = paramArray[5];
            int bp = paramArray[6];
            int bodyTemp = paramArray[7];
            int envTemp = paramArray[8];
            int skinTemp = paramArray[9];
            int move = paramArray[10];
            if (paramCallback != null) {
                paramCallback.onParamExtended(personalInfo, yline, curve, fast, heartRate, bloodOxygen, bp, bodyTemp, envTemp, skinTemp, move);
                paramCallback = null;
            }
        } else if (msg.what == 219) {
            if (handler != null && handler.hasMessages(9)) {
                handler.removeMessages(9);
            }
            // This layout needs five entries, read positionally into onParamGroup.
            int[] paramArray = (int[]) msg.obj;
            int ecg = paramArray[0];
            int fast = paramArray[1];
            int heartRate = paramArray[2];
            int move = paramArray[3];
            int originData = paramArray[4];
            if (paramCallback != null) {
                paramCallback.onParamGroup(ecg, fast, heartRate, move, originData);
                paramCallback = null;
            }
        } else if (msg.what == 220) {
            if (handler != null && handler.hasMessages(9)) {
                handler.removeMessages(9);
            }
            // This layout needs two entries, a mode and an index.
            int[] paramArray = (int[]) msg.obj;
            int mode = paramArray[0];
            int index = paramArray[1];
            if (paramCallback != null) {
                paramCallback.onParamPair(mode, index);
                paramCallback = null;
            }
        } else if (msg.what == 224) {
            // Frame 224 only removes timeout 5, if one is pending. No callback is called.
            if (handler != null && handler.hasMessages(5)) {
                handler.removeMessages(5);
            }
        } else if (msg.what == 225) {
            // Frame 225 answers every upgrade step, so it removes all three upgrade timeouts and
            // calls onWake on each upgrade callback that is set, each once.
            if (handler != null && handler.hasMessages(26)) {
                handler.removeMessages(26);
            }
            if (handler != null && handler.hasMessages(23)) {
                handler.removeMessages(23);
            }
            if (handler != null && handler.hasMessages(27)) {
                handler.removeMessages(27);
            }
            byte[] resultByteArray = (byte[]) msg.obj;
            // a and b are unsigned bytes 0 to 255. c joins byte 2 as a signed high byte with byte
            // 3 as the unsigned low byte. For example, {0x01, 0x02, 0x00, 0x10} gives a = 1, b =
            // 2, c = 16.
            int a = resultByteArray[0] & 0xff;
            int b = resultByteArray[1] & 0xff;
            int c = (resultByteArray[2] << 8) + (resultByteArray[3] & 0xff);
            if (upgradeStartCallback != null) {
                upgradeStartCallback.onWake(a, b, c);
                upgradeStartCallback = null;
            }
            if (upgradeFileCallback != null) {
                upgradeFileCallback.onWake(a, b, c);
                upgradeFileCallback = null;
            }
            if (upgradeEndCallback != null) {
                upgradeEndCallback.onWake(a, b, c);
                upgradeEndCallback = null;
            }
        } else if (msg.what == 226) {
            if (handler != null && handler.hasMessages(24)) {
                BaseLOG.info(TAG, "取消休眠唤醒超时");
                handler.removeMessages(24);
            }
            // The boxed Byte is masked to 0 to 255, so a payload of -1 reaches onMcuState as 255.
            int type = (byte) msg.obj & 0xff;
            if (mcuWakeCallback != null) {
                mcuWakeCallback.onMcuState(type);
                mcuWakeCallback = null;
            }
        }

    }

    /**
     * No null or duplicate check is made: the same listener added twice is called twice per frame.
     */
    public void addDataListener(DataReceiveListener listener) {
        listeners.add(listener);
    }

    public void setWorkStateListener(WorkStateListener workStateListener) {
        this.workStateListener = workStateListener;
    }

    /**
     * ArrayList.remove(Object) takes out only the first equal entry, so a duplicate added twice
     * needs two removals.
     */
    public void removeDataListener(DataReceiveListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops work state fan-out. A pending requestWorkState callback is unaffected.
     */
    public void clearWorkStateListener() {
        this.workStateListener = null;
    }

    /**
     * 处理发送有回复（包括请求版本号，工作状态，各个设备指令）超时
     */
    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the timeout code armed by a send method. Every timeout reports code -1, in
        // place of the device status that acks pass in arg2.
        BaseLOG.info(TAG, "handle time out " + msg);
        if (msg.what == 1) {
            BaseLOG.info(TAG, "获取工作状态超时");
            // Timeouts that do not null their field, such as this one, leave the callback set. A
            // reply arriving after the timeout can then still reach the same callback.
            if (workStateCallback != null) {
                workStateCallback.onResult(false, -1);
            }
        } else if (msg.what == 3) {
            BaseLOG.info(TAG, "同步时间超时");
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
            }
        } else if (msg.what == 2) {
            BaseLOG.info(TAG, "获取版本号超时");
            if (versionCallback != null) {
                versionCallback.onResult(false, -1);
            }
        } else if (msg.what == 4) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
            }
        } else if (msg.what == 6) {
            BaseLOG.info(TAG, "激活设备超时");
            if (activateCallback != null) {
                activateCallback.onResult(false, -1);
            }
        } else if (msg.what == 7) {
            // Timeouts 7, 8, 9, 10 and 12 to 17 clear their callback after reporting. A late ack
            // for those commands then finds null and reports nothing.
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 8) {
            if (endMeasureCallback != null) {
                endMeasureCallback.onResult(false, -1);
                endMeasureCallback = null;
            }
        } else if (msg.what == 9) {
            // Clearing paramCallback here also means a late frame 216 to 220 is ignored.
            if (paramCallback != null) {
                paramCallback.onResult(false, -1);
                paramCallback = null;
            }
        } else if (msg.what == 10) {
            BaseLOG.info("aaa", "发送握手包超时");
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 11) {
            BaseLOG.info(TAG, "设置定时测量超时");
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
            }
        } else if (msg.what == 12) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 13) {
            BaseLOG.info(TAG, "发送TPCO超时");
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 14) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 15) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 16) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 17) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
                pendingCallback = null;
            }
        } else if (msg.what == 18) {
            BaseLOG.info(TAG, "获取同步数据超时");
            // syncFetchCallback stays set, so a later frame 192 still calls onPairResult.
            if (syncFetchCallback != null) {
                syncFetchCallback.onResult(false, -1);
            }
        } else if (msg.what == 19) {
            BaseLOG.info(TAG, "开始同步数据超时");
            // The sink is kept after the timeout, so any record batches that arrive later are
            // still saved.
            if (syncDataSink != null) {
                syncDataSink.onResult(false, -1);
            }
        } else if (msg.what == 20) {
            BaseLOG.info(TAG, "结束同步数据超时");
            if (timedMeasureCallback != null) {
                timedMeasureCallback.onResult(false, -1);
            }
        } else if (msg.what == 21) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
            }
        } else if (msg.what == 22) {

        } else if (msg.what == 23) {
            BaseLOG.info(TAG, "发送升级文件超时");
            if (upgradeFileCallback != null) {
                upgradeFileCallback.onResult(false, -1);
            }
        } else if (msg.what == 24) {
            BaseLOG.info(TAG, "算法MCU唤醒超时");
            // Fires after the caller-chosen delay from sendMcuWake. The callback stays set for a
            // late frame 226.
            if (mcuWakeCallback != null) {
                mcuWakeCallback.onResult(false, -1);
            }
        } else if (msg.what == 25) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false, -1);
            }
        } else if (msg.what == 26) {
            BaseLOG.info(TAG, "开始升级超时");
            if (upgradeStartCallback != null) {
                upgradeStartCallback.onResult(false, -1);
            }
        } else if (msg.what == 27) {
            BaseLOG.info(TAG, "结束升级超时");
            if (upgradeEndCallback != null) {
                upgradeEndCallback.onResult(false, -1);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well; for a plain Handler
        // that method does nothing.
        return false;
    }

}
