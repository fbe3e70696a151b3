/*
 * Shows the results of a combined measurement of blood pressure, blood oxygen, heart rate and body
 * temperature, passed in as intent extras, and lets the user ask for an AI analysis or start a new
 * measurement. onCreate runs init, which reads the extras, binds the views, wires the two buttons
 * and hands each value to its own update method. Each update method switches between a no-data
 * panel and a value panel, and colours the value black inside its band or marks it with an up or
 * down arrow and a scope panel outside it. measureAgain starts the MeasureController and routes
 * its bind result to a ready dialog, to an info dialog that closes the activity, or to a fail
 * dialog whose retry calls measureAgain again.
 */
package com.health.phone.ui.device.activity;

import app.resources.ColorRes;
import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogReadyToMeasure;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;

import device.callback.BindResultListener;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MeasureAllResultActivity extends BaseTitleActivity {
    /**
     * Created once in init and shown by measureAgain; every bind result dismisses it before any
     * dialog is chosen.
     */
    private DialogLoading loading;
    /**
     * Holds the latest ready dialog so that results 8 and 9 can stop its countdown if it is still
     * showing; null until the first successful connection.
     */
    private DialogReadyToMeasure dialogReadyToMeasure;
    private LinearLayout llHasBloodData;
    private LinearLayout llBloodMeasureFail;
    private LinearLayout llHasOxyData;
    private LinearLayout llMeasureOxyFail;
    private LinearLayout llHasHrData;
    private LinearLayout llMeasureHrFail;
    private LinearLayout llHasTempData;
    private LinearLayout llMeasureTempFail;
    private ImageView ivSys;
    private ImageView ivDia;
    private ImageView ivOxy;
    private ImageView iv_hr;
    private ImageView ivTemp;
    private TextView tvName;
    private TextView tvSysBlood;
    private TextView tvDiaBlood;
    private TextView tvOxy;
    private TextView tvHr;
    private TextView tvEcgRhythm;
    private TextView tvTemp;
    private TextView tvOxyUnit;
    private TextView tvHrUnit;
    private TextView tvTempUnit;
    private TextView tvBloodUnit;
    private TextView tvBloodConnect;
    private LinearLayout llNoBloodData;
    private RelativeLayout rlBloodScope;
    private LinearLayout llNoOxyData;
    private LinearLayout llOxyScope;
    private LinearLayout llNoHrData;
    private LinearLayout llHrScope;
    private LinearLayout llNoTempData;
    private LinearLayout llTempScope;
    private Button btnAiAnalysis;
    private Button btnMeasureAgain;
    /**
     * Set only when measureAgain runs, so onDestroy checks it for null before clearing the
     * callback.
     */
    private MeasureController measureHelper;
    /**
     * Copied from the intent in init and read again by aIAnalysis after init returns; 0 means the
     * reading was absent.
     */
    private int sysBlood;
    private int diaBlood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in init, after the base class has run its own onCreate.
        init();
    }

    public void init() {
        setTitle(StringResources.measure_all_result);
        setContentView(LayoutRes.activity_measure_all_result);

        // A missing extra reads as 0, which every update method treats as no data. For example, an
        // intent without bodyTemp shows the no-temperature panel.
        sysBlood = getIntent().getIntExtra("sysBlood", 0);
        diaBlood = getIntent().getIntExtra("diaBlood", 0);
        int oxy = getIntent().getIntExtra("bloodOxy", 0);
        float temp = getIntent().getFloatExtra("bodyTemp", 0);
        int hr = getIntent().getIntExtra("hr", 0);
        // Only 1, 2 and 3 change the rhythm text in updateHeartRateView.
        int ecg_rhythm = getIntent().getIntExtra("ecg_rhythm", 0);

        tvName = findViewById(ResourceIds.tv_name);
        // The greeting is hidden both when there is no user record and when the record has no nick
        // name, so tvName never shows an empty line.
        UserInfoTable userInfo = UserInfoTable.getInstance();
        if (userInfo != null) {
            String nickName = userInfo.getNickName();
            if (nickName != null) {
                tvName.setText("Hi，" + nickName);
            } else {
                tvName.setText("");
                tvName.setVisibility(View.GONE);
            }
        } else {
            tvName.setText("");
            tvName.setVisibility(View.GONE);
        }

        // Every view used by the update methods is looked up here first, because those methods use
        // these fields directly and run at the end of init.
        llHasBloodData = findViewById(ResourceIds.ll_has_blood_data);
        tvSysBlood = findViewById(ResourceIds.tv_sys_blood);
        ivSys = findViewById(ResourceIds.iv_sys);
        tvDiaBlood = findViewById(ResourceIds.tv_dia_blood);
        ivDia = findViewById(ResourceIds.iv_dia);
        tvBloodConnect = findViewById(ResourceIds.tv_blood_connect);
        tvBloodUnit = findViewById(ResourceIds.tv_blood_unit);
        llNoBloodData = findViewById(ResourceIds.ll_no_blood_data);
        rlBloodScope = findViewById(ResourceIds.ll_blood_scope);
        llBloodMeasureFail = findViewById(ResourceIds.ll_blood_measure_fail);

        llHasOxyData = findViewById(ResourceIds.ll_has_oxy_data);
        tvOxy = findViewById(ResourceIds.tv_oxy);
        tvOxyUnit = findViewById(ResourceIds.tv_oxy_unit);
        ivOxy = findViewById(ResourceIds.iv_oxy);
        llNoOxyData = findViewById(ResourceIds.ll_no_oxy_data);
        llOxyScope = findViewById(ResourceIds.ll_oxy_scope);
        llMeasureOxyFail = findViewById(ResourceIds.ll_measure_oxy_fail);

        llHasHrData = findViewById(ResourceIds.ll_has_hr_data);
        tvHr = findViewById(ResourceIds.tv_hr);
        tvHrUnit = findViewById(ResourceIds.tv_hr_unit);
        tvEcgRhythm = findViewById(ResourceIds.tv_ecg_rhythm);
        iv_hr = findViewById(ResourceIds.iv_hr);
        llNoHrData = findViewById(ResourceIds.ll_no_hr_data);
        llHrScope = findViewById(ResourceIds.ll_hr_scope);
        llMeasureHrFail = findViewById(ResourceIds.ll_measure_hr_fail);

        llHasTempData = findViewById(ResourceIds.ll_has_temp_data);
        tvTemp = findViewById(ResourceIds.tv_temp);
        tvTempUnit = findViewById(ResourceIds.tv_temp_unit);
        ivTemp = findViewById(ResourceIds.iv_temp);
        llNoTempData = findViewById(ResourceIds.ll_no_temp_data);
        llTempScope = findViewById(ResourceIds.ll_temp_scope);
        llMeasureTempFail = findViewById(ResourceIds.ll_measure_temp_fail);

        btnAiAnalysis = findViewById(ResourceIds.btn_ai_analysis);
        // measureAgain is also reached from the retry button of showBaseMeasureFail, so both paths
        // share the same start sequence.
        btnAiAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aIAnalysis();
            }
        });
        btnMeasureAgain = findViewById(ResourceIds.btn_measure_again);
        btnMeasureAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                measureAgain();
            }
        });

        // The loading dialog is created before any update runs, so it already exists whenever the
        // measure-again button or a retry calls measureAgain.
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
        // Each metric is decided on its own, so one missing reading hides only its own panel and
        // leaves the others as they are.
        updateBloodView(sysBlood, diaBlood);
        updateOxyView(oxy);
        updateHeartRateView(hr, ecg_rhythm);
        updateTempView(temp);

        ScrollView scrollView = findViewById(ResourceIds.scroll);
        // Adds over-scroll bounce to the result list through the OverScrollDecoratorHelper
        // library.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * Only the blood pressure pair is forwarded; oxygen, heart rate, rhythm and temperature are
     * not passed to AIAnalysisActivity.
     */
    public void aIAnalysis() {
        Intent aiActivity = new Intent(MeasureAllResultActivity.this, AIAnalysisActivity.class);
        aiActivity.putExtra("sysBlood", sysBlood);
        aiActivity.putExtra("diaBlood", diaBlood);
        startActivity(aiActivity);
    }

    public void measureAgain() {
        // The loading dialog covers the wait until onBindResult arrives, and it is dismissed on
        // every result, connected or not.
        loading.show();
        measureHelper = MeasureController.getInstance();
        // The device type and the callback are both set before start, so the controller has them
        // when it begins; 34 is passed as it stands.
        measureHelper.setDeviceType(34);
        measureHelper.setCallback(new BindResultListener() {
            @Override
            public void onBindResult(boolean connected, int i) {
                loading.dismiss();
                if (connected) {
                    showDialogReady(measureHelper);
                } else {
                    if (i == 1) {
                        showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                    } else if (i == 2) {
                        showInfoDialog(getString(StringResources.device_is_charging), getString(StringResources.can_not_measure_while_charging), getString(StringResources.public_i_know));
                    } else if (i == 3) {
                        showBaseMeasureFail(getString(StringResources.device_is_busy), getString(StringResources.public_retry));
                    } else if (i == 4) {
                        showBaseMeasureFail(getString(StringResources.device_no_response), getString(StringResources.public_retry));
                    } else if (i == 5) {
                        showBaseMeasureFail(getString(StringResources.device_error), getString(StringResources.public_retry));
                    } else if (i == 6) {
                        // code 6 shows no dialog
                    } else if (i == 7) {
                        showInfoDialog(getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
                    } else if (i == 8) {
                        // Results 8 and 9 may arrive while the ready dialog is still up, so its
                        // countdown is stopped before the info dialog is shown. Result 7 shows the
                        // same text as 8 without touching the ready dialog.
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
            }
        });
        // Starting with this activity as context begins the connection whose outcome comes back
        // through the callback set above.
        measureHelper.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener set in measureAgain, so later results no longer try to show dialogs
        // or finish this destroyed activity.
        if (measureHelper != null) {
            measureHelper.setCallback(null);
        }
    }

    /**
     * Both values must be non-zero to show the value panel, so 0/80 counts as no data. Outside the
     * band, the unit and connector turn text_color_6, the scope shows, and each value gets its own
     * arrow. For 150/70, systolic gets the up arrow in text_color_6 while diastolic stays black
     * with no arrow.
     */
    private void updateBloodView(int sysBlood, int diaBlood) {
        if (sysBlood == 0 || diaBlood == 0) {
            llHasBloodData.setVisibility(View.GONE);
            llNoBloodData.setVisibility(View.VISIBLE);
            rlBloodScope.setVisibility(View.GONE);
        } else {
            llHasBloodData.setVisibility(View.VISIBLE);
            llNoBloodData.setVisibility(View.GONE);
            tvSysBlood.setText(String.valueOf(sysBlood));
            tvDiaBlood.setText(String.valueOf(diaBlood));
            // The normal band is systolic 90 to 139 and diastolic 60 to 89, inclusive. For
            // example, 120/80 is drawn in black with no arrows and no scope.
            if (sysBlood >= 90 && sysBlood <= 139 && diaBlood >= 60 && diaBlood <= 89) {
                tvSysBlood.setTextColor(getColor(ColorRes.black));
                tvDiaBlood.setTextColor(getColor(ColorRes.black));
                tvBloodUnit.setTextColor(getColor(ColorRes.black));
                ivSys.setVisibility(View.GONE);
                ivDia.setVisibility(View.GONE);
                rlBloodScope.setVisibility(View.GONE);
            } else {
                tvBloodUnit.setTextColor(getColor(ColorRes.text_color_6));
                tvBloodConnect.setTextColor(getColor(ColorRes.text_color_6));
                rlBloodScope.setVisibility(View.VISIBLE);
                if (sysBlood < 90) {
                    tvSysBlood.setTextColor(getColor(ColorRes.text_color_6));
                    ivSys.setVisibility(View.VISIBLE);
                    ivSys.setImageResource(DrawableRes2.ic_warning_down);
                } else if (sysBlood > 139) {
                    tvSysBlood.setTextColor(getColor(ColorRes.text_color_6));
                    ivSys.setVisibility(View.VISIBLE);
                    ivSys.setImageResource(DrawableRes2.ic_warning_up);
                } else {
                    tvSysBlood.setTextColor(getColor(ColorRes.black));
                    ivSys.setVisibility(View.VISIBLE);
                    ivSys.setVisibility(View.GONE);
                }

                if (diaBlood < 60) {
                    tvDiaBlood.setTextColor(getColor(ColorRes.text_color_6));
                    ivDia.setVisibility(View.VISIBLE);
                    ivDia.setImageResource(DrawableRes2.ic_warning_down);
                } else if (diaBlood > 89) {
                    tvDiaBlood.setTextColor(getColor(ColorRes.text_color_6));
                    ivDia.setVisibility(View.VISIBLE);
                    ivDia.setImageResource(DrawableRes2.ic_warning_up);
                } else {
                    tvDiaBlood.setTextColor(getColor(ColorRes.black));
                    ivDia.setVisibility(View.VISIBLE);
                    ivDia.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * An hr of 0 shows the no-data panel whatever ecg_rhythm is. The band is 60 to 100 inclusive:
     * 55 gets the down arrow and 101 the up arrow, both with the scope shown and the value and
     * unit in text_color_6. A rhythm other than 1 to 3 leaves tvEcgRhythm with whatever text it
     * already has.
     */
    private void updateHeartRateView(int hr, int ecg_rhythm) {
        if (hr == 0) {
            llHasHrData.setVisibility(View.GONE);
            llNoHrData.setVisibility(View.VISIBLE);
            llHrScope.setVisibility(View.GONE);
        } else {
            llHasHrData.setVisibility(View.VISIBLE);
            llNoHrData.setVisibility(View.GONE);
            tvHr.setText(String.valueOf(hr));
            if (ecg_rhythm == 1) {
                tvEcgRhythm.setText(getString(StringResources.hr_normal));
            } else if (ecg_rhythm == 2) {
                tvEcgRhythm.setText(getString(StringResources.hr_fast));
            } else if (ecg_rhythm == 3) {
                tvEcgRhythm.setText(getString(StringResources.hr_slow));
            }

            if (hr < 60) {
                tvHr.setTextColor(getColor(ColorRes.text_color_6));
                tvHrUnit.setTextColor(getColor(ColorRes.text_color_6));
                iv_hr.setVisibility(View.VISIBLE);
                iv_hr.setImageResource(DrawableRes2.ic_warning_down);
                llHrScope.setVisibility(View.VISIBLE);

            } else if (hr > 100) {
                tvHr.setTextColor(getColor(ColorRes.text_color_6));
                tvHrUnit.setTextColor(getColor(ColorRes.text_color_6));
                iv_hr.setVisibility(View.VISIBLE);
                iv_hr.setImageResource(DrawableRes2.ic_warning_up);
                llHrScope.setVisibility(View.VISIBLE);
            } else {
                tvHr.setTextColor(getColor(ColorRes.black));
                tvHrUnit.setTextColor(getColor(ColorRes.black));
                iv_hr.setVisibility(View.GONE);
                llHrScope.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Oxygen is an integer, and 95 to 100 inclusive is drawn black with no arrow or scope. For
     * example, 94 gets the down arrow and scope, and any value above 100 gets the up arrow.
     */
    private void updateOxyView(int oxy) {
        if (oxy == 0) {
            llHasOxyData.setVisibility(View.GONE);
            llNoOxyData.setVisibility(View.VISIBLE);
            llOxyScope.setVisibility(View.GONE);
        } else {
            llHasOxyData.setVisibility(View.VISIBLE);
            llNoOxyData.setVisibility(View.GONE);
            tvOxy.setText(String.valueOf(oxy));
            if (oxy < 95) {
                tvOxy.setTextColor(getColor(ColorRes.text_color_6));
                tvOxyUnit.setTextColor(getColor(ColorRes.text_color_6));
                ivOxy.setVisibility(View.VISIBLE);
                ivOxy.setImageResource(DrawableRes2.ic_warning_down);
                llOxyScope.setVisibility(View.VISIBLE);
            } else if (oxy > 100) {
                tvOxy.setTextColor(getColor(ColorRes.text_color_6));
                tvOxyUnit.setTextColor(getColor(ColorRes.text_color_6));
                ivOxy.setVisibility(View.VISIBLE);
                ivOxy.setImageResource(DrawableRes2.ic_warning_up);
                llOxyScope.setVisibility(View.VISIBLE);
            } else {
                tvOxy.setTextColor(getColor(ColorRes.black));
                tvOxyUnit.setTextColor(getColor(ColorRes.black));
                ivOxy.setVisibility(View.GONE);
                llOxyScope.setVisibility(View.GONE);
            }
        }
    }

    /**
     * temp is a float compared against whole numbers, so 36.0 and 37.0 both fall inside the band,
     * while 37.1 gets the up arrow and 35.9 the down arrow. String.valueOf prints the float form,
     * such as 36.5, and only an exact 0 counts as no data.
     */
    private void updateTempView(float temp) {
        if (temp == 0) {
            llHasTempData.setVisibility(View.GONE);
            llNoTempData.setVisibility(View.VISIBLE);
            llTempScope.setVisibility(View.GONE);
        } else {
            llHasTempData.setVisibility(View.VISIBLE);
            llNoTempData.setVisibility(View.GONE);
            tvTemp.setText(String.valueOf(temp));
            if (temp < 36) {
                tvTemp.setTextColor(getColor(ColorRes.text_color_6));
                tvTempUnit.setTextColor(getColor(ColorRes.text_color_6));
                ivTemp.setVisibility(View.VISIBLE);
                ivTemp.setImageResource(DrawableRes2.ic_warning_down);
                llTempScope.setVisibility(View.VISIBLE);
            } else if (temp > 37) {
                tvTemp.setTextColor(getColor(ColorRes.text_color_6));
                tvTempUnit.setTextColor(getColor(ColorRes.text_color_6));
                ivTemp.setVisibility(View.VISIBLE);
                ivTemp.setImageResource(DrawableRes2.ic_warning_up);
                llTempScope.setVisibility(View.VISIBLE);
            } else {
                tvTemp.setTextColor(getColor(ColorRes.black));
                tvTempUnit.setTextColor(getColor(ColorRes.black));
                ivTemp.setVisibility(View.GONE);
                llTempScope.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new dialog is built on each successful connection and kept in dialogReadyToMeasure so
     * later results can stop its countdown. Closing it calls stopMeasure(1) but does not leave
     * this screen; when the countdown ends, the activity opens MeasureAllActivity and finishes
     * itself.
     */
    public void showDialogReady(MeasureController measureHelper) {
        dialogReadyToMeasure = new DialogReadyToMeasure(this);
        dialogReadyToMeasure.setOnCountDownListener(new DialogReadyToMeasure.OnCountDownListener() {
            @Override
            public void onCloseClick() {
                measureHelper.stopMeasure(1);
            }

            @Override
            public void onCountDownFinish() {
                Intent intent = new Intent(MeasureAllResultActivity.this, MeasureAllActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialogReadyToMeasure.show();
    }

    /**
     * left, center and right become the title, message and button text. center may be null, as
     * results 1 and 9 pass it. Both listener methods finish the activity, so every info result
     * ends this screen once the user taps.
     */
    public void showInfoDialog(String left, String center, String right) {
        DialogInfoTip infoTip = new DialogInfoTip(MeasureAllResultActivity.this);
        infoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {
                MeasureAllResultActivity.this.finish();
            }

            @Override
            public void next() {
                MeasureAllResultActivity.this.finish();
            }
        });
        infoTip.setTitle(left);
        infoTip.setMessage(center);
        infoTip.setNext(right);
        // The dialog is built either way but shown only while the activity is neither finishing
        // nor destroyed, since onBindResult may run after the activity has started to finish.
        if (hasWindow()) {
            infoTip.show();
        }
    }

    /**
     * Cancel and close finish the activity. The right button, labelled by buttonRight, runs
     * measureAgain, which shows the loading dialog again and installs a new callback on the
     * controller in place of the old one.
     */
    public void showBaseMeasureFail(String title, String buttonRight) {
        BaseMeasureFailDialog baseMeasureFailDialog = new BaseMeasureFailDialog(MeasureAllResultActivity.this);
        baseMeasureFailDialog.setOnDialogClickListener(new BaseMeasureFailDialog.MeasureFailListener() {
            @Override
            public void onCloseClick() {
                MeasureAllResultActivity.this.finish();
            }

            @Override
            public void onLeftClick() {
                MeasureAllResultActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                MeasureAllResultActivity.this.measureAgain();
            }
        });
        baseMeasureFailDialog.setTitle(title);
        baseMeasureFailDialog.setLeft(getString(StringResources.public_cancel));
        baseMeasureFailDialog.setRight(buttonRight);
        if (hasWindow()) {
            baseMeasureFailDialog.show();
        }
    }

    /**
     * Checked by both dialog helpers before they show anything; it returns false as soon as finish
     * has been called, even before onDestroy runs.
     */
    public boolean hasWindow() {
        return !(MeasureAllResultActivity.this.isFinishing() || MeasureAllResultActivity.this.isDestroyed());
    }
}
