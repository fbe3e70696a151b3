/*
 * Shows and edits the watch's do-not-disturb window. On creation it queries the device, then fills
 * the switch and the start and stop labels from the onParamGroup reply. The user picks new times
 * through two time dialogs. The four d* fields hold the window being edited; the query reply, both
 * dialogs and saveInfo all share them, and saveInfo sends the on flag plus these times to the
 * device. updateView keeps the switch, the time rows and the save button in step. Turning the
 * switch off after the device reported it on sends an off command at once, without Save.
 */
package com.health.phone.ui.device.activity;

import app.resources.DrawableRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringResources;

import callback.AckCallback;
import callback.ParamCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.ui.device.utils.TimeComparator;
import com.health.phone.ui.dialog.base.BaseDualSelectDialog;
import com.health.phone.utils.ToastUtils;

/**
 * @descripiton 免扰模式页
 */
public class DndActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView tvStartTime;
    private TextView tvStopTime;
    private ToggleButton tbSwitch;
    private RelativeLayout rlStart;
    private RelativeLayout rlEnd;
    private Button btnSave;

    /**
     * Start and stop of the window as hour and minute; they stay 0 until the query reply or a
     * dialog sets them, so saving before either sends 00:00 to 00:00.
     */
    private int dStartHour;
    private int dStartMin;
    private int dStopHour;
    private int dStopMin;
    /**
     * True only between a device reply reporting the mode on and the first switch-off; updateView
     * clears it before calling saveInfo(false), so that off command is sent once per reported-on
     * state.
     */
    private boolean isDefaultOn = false;

    //初始化View
    public void bindView() {
        setTitle(StringResources.do_not_disturb_mode);
        setContentView(LayoutRes.activity_dnd);
        tvStartTime = findViewById(ResourceIds.tv_begin_time);
        tvStopTime = findViewById(ResourceIds.tv_end_time);
        rlStart = findViewById(ResourceIds.rl_start);
        rlStart.setOnClickListener(this);
        rlEnd = findViewById(ResourceIds.rl_end);
        rlEnd.setOnClickListener(this);
        tbSwitch = findViewById(ResourceIds.tb_switch);
        tbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // updateView calls setChecked with the same value, which does not fire this
                // listener again, because CompoundButton notifies only on a change.
                if (b) {
                    updateView(true);
                } else {
                    updateView(false);
                }
            }
        });
        btnSave = findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(this);
        // Runs last because the reply handler writes to the views found above.
        initInfo();
    }

    /**
     * 获取当前手表数据状态
     */
    public void initInfo() {
        // Only onParamGroup is handled and onResult is empty, so a failed query leaves the page at
        // its layout defaults.
        AllDeviceManger.getInstance().getSendHelper().sendParamQuery(new ParamCallback() {
            @Override
            public void onParamExtended(int heartRate, int heartDyAlarmEnable, int heartDyMin, int heartDyMax, int ox, int oxAlarmOn, int tempUnit, int tempCurUnit, int tempDy, int value, int dateway) {

            }

            @Override
            public void onParamGroup(int dndOn, int dndStartHour, int dndStartMin, int dndStopHour, int dndStopMin) {
                // 获取当前免扰模式数据
                isDefaultOn = dndOn == 1;
                // isDefaultOn is set before this call, so a reply reporting off reaches
                // updateView(false) with the flag already false and sends no off command back.
                updateView(isDefaultOn);
                dStartHour = dndStartHour;
                dStartMin = dndStartMin;
                dStopHour = dndStopHour;
                dStopMin = dndStopMin;
                // %02d pads each part, so hour 7 and minute 5 show as 07:05.
                tvStartTime.setText(String.format("%02d:%02d", dStartHour, dStartMin));
                // 结束时间跨天时加上次日前缀
                if (TimeComparator.isBefore2(dStartHour, dStartMin, dStopHour, dStopMin)) {
                    tvStopTime.setText(getString(StringResources.public_next_day) + String.format("%02d:%02d", dStopHour, dStopMin));
                } else {
                    tvStopTime.setText(String.format("%02d:%02d", dStopHour, dStopMin));
                }
            }

            @Override
            public void onParamPair(int bloodOxAlarmMin, int bloodOxAlarmMax) {
            }
            @Override
            public void onParamWrite(int low, int high, int bloodPressDy) {

            }

            @Override
            public void onParamRead(int type, int on, int cycle) {

            }

            @Override
            public void onResult(boolean success, int errorCode) {

            }
        }, 4);
    }

    @Override
    public void onClick(View v) {
        // The rows respond only while the switch is on, because updateView(false) makes them
        // unclickable and also disables the save button.
        if (v.getId() == ResourceIds.rl_start) {
            setStartTime();
        } else if (v.getId() == ResourceIds.rl_end) {
            setEndTime();
        } else if (v.getId() == ResourceIds.btn_save) {
            saveInfo(tbSwitch.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * 保存免扰模式数据
     */
    public void saveInfo(boolean isOn) {
        // Sends the on flag as 1 or 0 with the four stored times. Only a successful ack gives
        // feedback: when on it toasts and closes the page, when off it toasts and stays, and a
        // failure shows nothing.
        AllDeviceManger.getInstance().getSendHelper().setDndMode(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    if (isOn) {
                        ToastUtils.show2(DndActivity.this, getString(StringResources.save_success));
                        finish();
                    } else {
                        ToastUtils.show2(DndActivity.this, getString(StringResources.close_success));
                    }
                }
            }
        }, isOn ? 1 : 0, dStartHour, dStartMin, dStopHour, dStopMin);
    }

    /**
     * 设置结束时间
     */
    public void setEndTime() {
        BaseDualSelectDialog baseFiveMinuteSelectDialog = new BaseDualSelectDialog(this);
        baseFiveMinuteSelectDialog.setDialogTitle(getString(StringResources.end_time));
        baseFiveMinuteSelectDialog.setData(dStopHour, dStopMin);
        baseFiveMinuteSelectDialog.setOnDialogClickListener(new BaseDualSelectDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String firstData, String secondData) {
                // Integer.parseInt throws on non-numeric text, so the dialog must return digit
                // strings.
                dStopHour = Integer.parseInt(firstData);
                dStopMin = Integer.parseInt(secondData);
                // 结束时间跨天时加上次日前缀
                if (TimeComparator.isBefore2(dStartHour, dStartMin, dStopHour, dStopMin)) {
                    tvStopTime.setText(getString(StringResources.public_next_day) + String.format("%s:%s", firstData, secondData));
                } else {
                    tvStopTime.setText(String.format("%s:%s", firstData, secondData));
                }
            }
        });
        baseFiveMinuteSelectDialog.show();
    }

    /**
     * 设置开始时间
     */
    public void setStartTime() {
        BaseDualSelectDialog baseFiveMinuteSelectDialog = new BaseDualSelectDialog(this);
        baseFiveMinuteSelectDialog.setDialogTitle(getString(StringResources.begin_time));
        baseFiveMinuteSelectDialog.setData(dStartHour, dStartMin);
        baseFiveMinuteSelectDialog.setOnDialogClickListener(new BaseDualSelectDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String firstData, String secondData) {
                // A new start can change whether the window crosses into the next day, so the stop
                // label is rebuilt here with the same prefix rule.
                dStartHour = Integer.parseInt(firstData);
                dStartMin = Integer.parseInt(secondData);
                tvStartTime.setText(String.format("%s:%s", firstData, secondData));
                // 结束时间跨天时加上次日前缀
                if (TimeComparator.isBefore2(dStartHour, dStartMin, dStopHour, dStopMin)) {
                    tvStopTime.setText(getString(StringResources.public_next_day) + String.format("%02d:%02d", dStopHour, dStopMin));
                } else {
                    tvStopTime.setText(String.format("%02d:%02d", dStopHour, dStopMin));
                }
            }
        });
        baseFiveMinuteSelectDialog.show();
    }

    /**
     * 根据数据状态更新界面
     */
    public void updateView(boolean isOn) {
        tbSwitch.setChecked(isOn);
        if (isOn) {
            tbSwitch.setBackgroundResource(DrawableRes2.ic_on);
            rlStart.setClickable(true);
            rlStart.setFocusable(true);
            // Full alpha with clickable rows marks the window as editable; the off branch dims the
            // rows to half alpha and blocks clicks.
            rlStart.setAlpha(1);
            rlEnd.setClickable(true);
            rlEnd.setFocusable(true);
            rlEnd.setAlpha(1);
            btnSave.setEnabled(true);
            btnSave.setBackgroundResource(DrawableRes.selector_bg_main_5);
        } else {
            tbSwitch.setBackgroundResource(DrawableRes2.ic_off);
            rlStart.setClickable(false);
            rlStart.setFocusable(false);
            rlStart.setAlpha((float) 0.5);
            rlEnd.setClickable(false);
            rlEnd.setFocusable(false);
            rlEnd.setAlpha((float) 0.5);
            btnSave.setEnabled(false);
            btnSave.setBackgroundResource(DrawableRes.shape_bg_color2_5);
            // This is the only way an off state reaches the device, since the save button is
            // disabled in this branch.
            if (isDefaultOn) {
                isDefaultOn = false;
                saveInfo(false);
            }
        }
    }
}
