/*
 * Shows and edits the device's periodic measurement setting: a switch and a minute wheel. Both are
 * filled from the onParamRead reply to query code 5 and written back through setCycleMeasure with
 * measurement type 1. bindView builds the wheel before querying, since the reply and updateSwitch
 * both use it. updateSwitch keeps the switch, wheel colours and save button in step, and switching
 * off after the device reported on sends an off command at once. Save sends the switch state and
 * the wheel's current value.
 */
package com.health.phone.ui.device.activity;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringResources;

import callback.AckCallback;
import callback.ParamCallback;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

/**
 * @descripiton 动态监测循环时间设置的页面
 */
public class DynamicMonitorCycleActivity extends BaseTitleActivity {
    private static final String TAG = "DynamicMonitorCycleActivity";
    private ToggleButton tbSwitch;
    private NumberWheelView nwv;
    private Button btnSave;
    /**
     * Set only from a type 1 reply reporting on; updateSwitch clears it before its
     * saveInfo(false), so that off command goes out once.
     */
    private boolean isDefaultOn = false;

    public void bindView() {
        setTitle(StringResources.dynamic_monitor_cycle);
        setContentView(LayoutRes.activity_dynamic_monitor_cycle);
        tbSwitch = findViewById(ResourceIds.tb_switch);
        tbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSwitch(isChecked);
            }
        });
        btnSave = findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo(tbSwitch.isChecked());
            }
        });
        // Must precede initInfo: the reply calls nwv.setDefaultValue and updateSwitch restyles
        // nwv, which is still null until initPickerCycle assigns it.
        initPickerCycle();
        initInfo();
    }

    /**
     * 获取手表数据
     */
    public void initInfo() {
        AllDeviceManger.getInstance().getSendHelper().sendParamQuery(new ParamCallback() {
            @Override
            public void onParamExtended(int heartRate, int heartDyAlarmEnable, int heartDyMin, int heartDyMax, int ox, int oxAlarmOn, int tempUnit, int tempCurUnit, int tempDy, int value, int dateway) {

            }

            @Override
            public void onParamGroup(int dndOn, int dndStartHour, int dndStartMin, int dndStopHour, int dndStopMin) {

            }

            @Override
            public void onParamPair(int bloodOxAlarmMin, int bloodOxAlarmMax) {
            }

            @Override
            public void onParamWrite(int low, int high, int bloodPressDy) {

            }

            @Override
            public void onParamRead(int measurementType, int on, int cycle) {
                // Replies for other measurement types are ignored; 1 matches the type that
                // saveInfo writes. isDefaultOn is set before updateSwitch, so a reported-off state
                // sends nothing back.
                if (measurementType == 1) {
                    isDefaultOn = on == 1;
                    updateSwitch(isDefaultOn);
                    nwv.setDefaultValue(cycle);
                }
            }

            @Override
            public void onResult(boolean success, int errorCode) {

            }
        }, 5);
    }

    /**
     * 选择器 选择动态检测循环的时间
     */
    public void initPickerCycle() {
        nwv = findViewById(ResourceIds.nwv);
        // Cycle choices in minutes; the formatter appends the minute label to each item, so 30
        // shows as 30 followed by that label.
        List<Integer> data = Arrays.asList(5, 10, 15, 20, 30, 60, 120, 240);
        nwv.setData(data, 3);
        nwv.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object item) {
                return item + getString(StringResources.public_minute);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * 动态检测循环 -保存
     */
    public void saveInfo(boolean isOn) {
        // The wheel's selection at click time is the cycle sent, and it is sent even when
        // switching off.
        int data = (int) nwv.getCurrentItem();
        // Arguments are type 1, the on flag as 1 or 0, and the cycle; only a successful ack gives
        // feedback, closing the page when on and staying when off.
        AllDeviceManger.getInstance().getSendHelper().setCycleMeasure(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    if (isOn) {
                        ToastUtils.show2(DynamicMonitorCycleActivity.this, getString(StringResources.save_success));
                        finish();
                    } else {
                        ToastUtils.show2(DynamicMonitorCycleActivity.this, getString(StringResources.close_success));
                    }
                }
            }
        }, 1, isOn ? 1 : 0, data);
    }

    /**
     * 动态检测循环 - 根据开关状态修改UI
     */
    public void updateSwitch(boolean isOn) {
        tbSwitch.setChecked(isOn);
        if (isOn) {
            tbSwitch.setBackgroundResource(DrawableRes2.ic_on);
            nwv.setEnabled(true);
            nwv.setIndicatorColor(getColor(ColorRes.bg_color_9));
            nwv.setTextColor(getColor(ColorRes.text_color_3));
            nwv.setSelectedTextColor(getColor(ColorRes.main_text_color));
            btnSave.setEnabled(true);
            btnSave.setBackgroundResource(DrawableRes.selector_bg_main_5);
        } else {
            tbSwitch.setBackgroundResource(DrawableRes2.ic_off);
            // Disabling the wheel and greying all its colours marks the cycle as not editable
            // while off.
            nwv.setEnabled(false);
            nwv.setIndicatorColor(getColor(ColorRes.text_color_4));
            nwv.setTextColor(getColor(ColorRes.text_color_4));
            nwv.setSelectedTextColor(getColor(ColorRes.text_color_4));
            btnSave.setEnabled(false);
            btnSave.setBackgroundResource(DrawableRes.shape_bg_color2_5);
            // Only a reported-on state becomes an immediate off command; the disabled save button
            // cannot send it.
            if (isDefaultOn) {
                isDefaultOn = false;
                saveInfo(false);
            }
        }
    }
}
