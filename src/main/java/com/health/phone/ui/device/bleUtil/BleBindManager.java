/*
 * Runs the watch bind sequence over the shared device SendHelper and reports the outcome to
 * registered BleBindListener objects. requestWorkState starts it: the work-state reply decides
 * whether the watch must be activated for the stored userId or is already bound to it. An accepted
 * activation and the already-bound case both lead to a time sync, then a version request, and the
 * version reply reports success as (true, 0). Each step is posted to the main-looper handler 20 ms
 * after the previous reply, and a failed reply ends the chain with reason 1 for errorCode -1, or 3
 * for any other code. setUserId should be called before requestWorkState, since both the id
 * comparison and the activation read that field.
 */
package com.health.phone.ui.device.bleUtil;

import callback.AckCallback;
import callback.ActivateCallback;
import callback.VersionCallback;
import callback.WorkStateCallback;

import device.callback.BleBindListener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.VersionBean;
import com.health.phone.communication.bean.WorkStateBean;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class BleBindManager {
    private static final String TAG = "m";
    private static BleBindManager instance;
    private int battery;
    private int workState;
    private final int maxCallbacks = 20;
    /**
     * Listeners are notified in insertion order, and addBindCallback keeps out entries already
     * present by equals.
     */
    private final List<BleBindListener> bindCallbacks = new ArrayList<>();
    /**
     * The handler is bound to the main looper, so every delayed step of the bind chain runs on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long userId;
    /**
     * Optional listener: it is told 2 before an activation is sent, and 1 when the watch already
     * holds this userId.
     */
    private ActiveStateListener activeStateListener;

    private BleBindManager() {
    }

    public static BleBindManager getInstance() {
        if (instance == null) {
            instance = new BleBindManager();
        }
        return instance;
    }

    // 发送手表激活
    private void sendActivation(long usId) {
        // onResult reports only failures. A successful activation continues through onActivate, not
        // here.
        AllDeviceManger.getInstance().getSendHelper().startActivate(new ActivateCallback() {
            @Override
            public void onResult(boolean isOK, int errcode) {
                BaseLOG.debug(TAG, "激活设备回复 isSuccess:" + isOK + " errorCode " + errcode);
                if (!isOK) {
                    if (errcode == -1) {
                        notifyBindCallbacks(false, 1);
                    } else {
                        notifyBindCallbacks(false, 3);
                    }
                }
            }

            @Override
            public void onActivate(int flag) {//0：拒绝激活，其他：同意激活
                // A refusal ends the chain with reason 2. An acceptance reports nothing yet,
                // because success is only reported once the version reply arrives.
                if (flag == 0) {//拒绝激活
                    BaseLOG.debug(TAG, "拒绝激活");
                    notifyBindCallbacks(false, 2);
                } else {//同意激活
                    BaseLOG.debug(TAG, "同意激活");
                    handler.postDelayed(() -> {
                        syncTime();
                    }, 20L);
                }
            }
        }, 0, usId);
    }

    // 请求绑定版本号
    private void requestVersion() {
        // Last step of the chain. Only onVersion reports success, so listeners get (true, 0) once
        // the watch answers with its version, while a failed request yields 1 or 3 as in the other
        // steps.
        AllDeviceManger.getInstance().getSendHelper().getVersion(new VersionCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {
                Log.d(TAG, "获取版本号回复 isSuccess = " + isSuccess + ",errorCode = " + errorCode);
                if (!isSuccess) {
                    if (errorCode == -1) {
                        notifyBindCallbacks(false, 1);
                    } else {
                        notifyBindCallbacks(false, 3);
                    }
                }
            }

            @Override
            public void onVersion(VersionBean version) {
                BaseLOG.verbose(TAG, "版本号 " + version.toString());
                notifyBindCallbacks(true, 0);
            }

        });

    }

    // 查询设备工作状态
    private void queryWorkState() {
        AllDeviceManger.getInstance().getSendHelper().requestWorkState(new WorkStateCallback() {
            @Override
            public void onResult(boolean isOK, int errorCode) {
                BaseLOG.debug(TAG, "获取工作状态回复 isSuccess = " + isOK + ",errorCode = " + errorCode);
                if (!isOK) {
                    if (errorCode == -1) {
                        notifyBindCallbacks(false, 1);
                    } else {
                        notifyBindCallbacks(false, 3);
                    }
                }

            }

            @Override
            public void onWorkState(WorkStateBean workStateBean) {
                // A null bean ends the chain with no listener call and no further request.
                if (workStateBean != null) {
                    int workState = workStateBean.getWorkState();
                    BleBindManager.this.workState = workState;
                    BleBindManager.this.battery = workStateBean.getBattery();
                    workStateBean.getVolt();
                    // This local shadows the field: it holds the id the watch reports, which is
                    // compared below with the id set by setUserId. Example: with field 42 and
                    // watch id 42, the listener gets onActiveState(1) and a time sync follows;
                    // with watch id 17, it gets onActiveState(2) and activation is resent for 42.
                    long userId = workStateBean.getId();
                    // 手表未激活，需要激活
                    if (workState == 7) {
                        if (activeStateListener != null) {
                            activeStateListener.onActiveState(2);
                        }
                        handler.postDelayed(() -> {
                            BaseLOG.debug(TAG, "激活手表...");
                            sendActivation(BleBindManager.this.userId);
                        }, 20L);
                    } else {
                        BaseLOG.debug(TAG, "已激活 用户id:" + BleBindManager.this.userId + " 手表id:" + userId);
                        if (BleBindManager.this.userId == userId) {
                            BaseLOG.debug(TAG, "id相同,直接同步时间");
                            BaseLOG.debug(TAG, "onActiveStateListener -> " + activeStateListener);
                            if (activeStateListener != null) {
                                activeStateListener.onActiveState(1);
                            }
                            handler.postDelayed(BleBindManager.this::syncTime, 20L);
                        } else {
                            BaseLOG.debug(TAG, "id不同，重新激活");
                            if (activeStateListener != null) {
                                activeStateListener.onActiveState(2);
                            }
                            handler.postDelayed(() -> {
                                BaseLOG.debug(TAG, "激活手表...");
                                sendActivation(BleBindManager.this.userId);
                            }, 20L);
                        }

                    }
                }

            }
        });

    }

    // 同步时间
    private void syncTime() {
        // The fields come from the phone's local clock at call time; getMonthValue gives 1–12 and
        // getHour gives 0–23.
        LocalDateTime now = LocalDateTime.now();
        AllDeviceManger.getInstance().getSendHelper().syncTime(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                BaseLOG.debug(TAG, "同步时间回复 isSuccess = " + success + ",errorCode = " + errorCode);
                // Only a successful time sync moves on to the version request; a failed one ends
                // the chain.
                if (success) {
                    handler.postDelayed(BleBindManager.this::requestVersion, 20L);
                } else {
                    if (errorCode == -1) {
                        notifyBindCallbacks(false, 1);
                    } else {
                        notifyBindCallbacks(false, 3);
                    }
                }
            }
        }, now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond());
    }

    public void addBindCallback(BleBindListener bindCallback) {
        // contains compares with equals, so registering the same listener twice keeps one entry
        // and it is notified once.
        if (!this.bindCallbacks.contains(bindCallback)) {
            this.bindCallbacks.add(bindCallback);
        }
    }

    public void notifyBindCallbacks(boolean result, int reason) {
        // Index loop over the live list that skips null entries. Results sent are (true, 0) on
        // success, (false, 1) for errorCode -1, (false, 2) for a refused activation and (false, 3)
        // for other errors.
        for (int i = 0; i < bindCallbacks.size(); i++) {
            BleBindListener callback = bindCallbacks.get(i);
            if (callback != null) {
                callback.onBleBindCallback(result, reason);
            }
        }
    }

    public void removeBindCallback(BleBindListener bindCallback) {
        // Removes the first equal entry; a listener not in the list leaves it unchanged.
        this.bindCallbacks.remove(bindCallback);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setActiveStateListener(ActiveStateListener activeStateListener) {
        if (activeStateListener != null) {
            BaseLOG.info(TAG, "设置激活状态监听器 " + activeStateListener);
        } else {
            BaseLOG.info(TAG, "移除激活状态监听器");
        }
        // Passing null clears the listener, and the work-state handler checks for null before each
        // call.
        this.activeStateListener = activeStateListener;
    }

    // 判断激活接口
    public interface ActiveStateListener {
        public void onActiveState(int activeState);
    }

    /**
     * Public entry point of the bind sequence; each call sends a fresh work-state request.
     */
    public void requestWorkState() {
        Log.d(TAG, "userId:" + userId + " 获取工作状态...");
        queryWorkState();
    }
}
