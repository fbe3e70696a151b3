/*
 * Lets the user switch a daily step target on or off on the connected device and pick its value
 * from 1000 to 5000 steps, with an estimated calorie figure. initView builds the switch, save
 * button and wheel, then initInfo queries the device. The device's onParamWrite answer for type 1
 * sets the switch and the wheel. Toggling the switch runs updateView, which enables or greys out
 * the wheel and the save button. saveInfo sends type 1 with the on/off state and the step count.
 */
package com.health.phone.ui.device.activity;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.AckCallback;
import callback.ParamCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 目标设置
 */
public class ActivityTargetActivity extends BaseTitleActivity {

    private TextView tvEnergy;
    private NumberWheelView nwv;
    private Button btnSava;
    /**
     * Parallel by index to the wheel data: index i means (i+1)*1000 steps ≈ energy[i] kcal, e.g.
     * 3000 steps ≈ 120 kcal.
     */
    private int[] energy;
    private ToggleButton tbSwitch;
    /**
     * True after the device reports the target on and until it is switched off on this screen;
     * updateView uses it to send one automatic switch-off.
     */
    private boolean isDefaultOn;

    private static final String TAG = ActivityTargetActivity.class.getSimpleName();

    public void initNumberWheelView() {
        List<Integer> data = Arrays.asList(1000, 2000, 3000, 4000, 5000);
        energy = new int[]{40, 80, 120, 160, 200};
        nwv = findViewById(ResourceIds.nwv);
        nwv.setData(data, 2);
        nwv.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object o) {
                return o + getString(StringResources.step_unit);
            }
        });
        nwv.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelLoopFinished(WheelView wheelView) {

            }

            @Override
            public void onWheelScrolled(WheelView wheelView, int i) {

            }

            @Override
            public void onWheelScrollStateChanged(WheelView wheelView, int i) {

            }

            @Override
            public void onWheelSelected(WheelView wheelView, int i) {

                // i is the selected index, so energy[i] matches the step value shown for that
                // position.
                tvEnergy.setText(String.valueOf((Object) wheelView.getCurrentItem()) + getString(StringResources.step_unit) + " ≈ " + String.valueOf(energy[i]) + getString(StringResources.public_kilocalories));
            }
        });
    }

    public void initInfo() {
        // Queries with 1, the same type value checked in onParamWrite and sent by saveInfo.
        AllDeviceManger.getInstance().getSendHelper().sendParamQuery(new ParamCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {

            }

            @Override
            public void onParamRead(int second, int temperature, int heartRateInt) {

            }

            @Override
            public void onParamGroup(int systolicPressure, int diastolicPressure, int spo2, int HRV, int value) {

            }

            @Override
            public void onParamExtended(int step, int runningStep, int calorie, int runningCalorie, int distance, int runningDistance, int aerobicStep, int executionStep, int pace, int equalStepPace, int stridingFrequency) {

            }

            @Override
            public void onParamWrite(int type, int state, int val) {
                BaseLOG.debug(TAG, "type " + type + " state " + state + " val " + val);
                //目标设置
                if (type == 1) {
                    // State 1 means the target is on, and val is the stored step target.
                    isDefaultOn = state == 1;
                    updateView(isDefaultOn);
                    nwv.setDefaultValue(val);
                    // The energy text changes only when val equals one of the wheel values; any
                    // other value leaves tvEnergy as it was.
                    for (int i = 0; i < nwv.getData().size(); i++) {
                        if (val == (int) nwv.getData().get(i)) {
                            tvEnergy.setText(String.format("%d%s ≈ %d%s",val, getString(StringResources.step_unit), energy[i], getString(StringResources.public_kilocalories)));
                        }
                    }
                }
            }

            @Override
            public void onParamPair(int year, int month) {

            }
        }, 1);
    }

    public void saveInfo(boolean flag) {
        // The wheel holds Integer items, so the current item is cast straight to int.
        int steps = (int) nwv.getCurrentItem();
        AllDeviceManger.getInstance().getSendHelper().setParam(new AckCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                // On failure nothing is shown. A successful save with the target on closes the
                // screen, while a successful switch-off only shows a toast.
                if (success) {
                    if (flag) {
                        ToastUtils.show2(ActivityTargetActivity.this, getString(StringResources.save_success));
                        finish();
                    } else {
                        ToastUtils.show2(ActivityTargetActivity.this, getString(StringResources.close_success));
                    }
                }
            }
        }, 1, flag ? 1 : 0, steps);
    }

    public void updateView(boolean flag) {
        // setChecked fires the switch listener only when the state changes, which calls updateView
        // again with the same value and repeats the same styling.
        tbSwitch.setChecked(flag);
        if (flag) {
            tbSwitch.setBackgroundResource(DrawableRes2.ic_on);

            nwv.setEnabled(true);
            nwv.setIndicatorColor(getColor(ColorRes.bg_color_9));
            nwv.setTextColor(getColor(ColorRes.text_color_3));
            nwv.setSelectedTextColor(getColor(ColorRes.main_text_color));
            btnSava.setEnabled(true);
            btnSava.setBackgroundResource(DrawableRes.selector_bg_main_5);
        } else {
            tbSwitch.setBackgroundResource(DrawableRes2.ic_off);

            nwv.setEnabled(false);
            nwv.setIndicatorColor(getColor(ColorRes.text_color_4));
            nwv.setTextColor(getColor(ColorRes.text_color_4));
            nwv.setSelectedTextColor(getColor(ColorRes.text_color_4));
            btnSava.setEnabled(false);
            btnSava.setBackgroundResource(DrawableRes.shape_bg_color2_5);
            // Switching off after the device reported on sends the off state right away, because
            // the save button is disabled while off. isDefaultOn is cleared first, so later
            // switch-offs on this screen are not sent automatically.
            if (isDefaultOn) {
                isDefaultOn = false;
                saveInfo(false);
            }
        }
    }

    public void initView() {
        setTitle(StringResources.activity_target);
        setContentView(LayoutRes.activity_activity_target);
        tvEnergy = findViewById(ResourceIds.tv_energy);
        tbSwitch = findViewById(ResourceIds.tb_switch);
        // The listener is set before initInfo, so both user taps and the device's reply reach
        // updateView through it.
        tbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateView(b);
            }
        });
        btnSava = findViewById(ResourceIds.btn_save);
        btnSava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInfo(tbSwitch.isChecked());
            }
        });
        // Must run before initInfo, because the device's answer writes to nwv and reads energy.
        initNumberWheelView();
        initInfo();
        ScrollView scroll = findViewById(ResourceIds.scroll);
        OverScrollDecoratorHelper.setUpOverScroll(scroll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
