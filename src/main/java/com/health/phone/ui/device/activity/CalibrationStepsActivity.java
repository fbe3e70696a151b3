/*
 * Guides the user through the steps before a watch calibration and starts it. Tapping the ready
 * row calls start, which checks the network, shows a loading dialog, registers a
 * BindResultListener on the shared CalibrationManager and then calls startCalibration. The
 * listener's result decides what follows. On success a countdown dialog opens, and when it
 * finishes CalibrationActivity replaces this screen. On failure a tip or retry dialog chosen by
 * the code is shown. onDestroy clears the listener and dismisses every dialog this screen holds.
 */
package com.health.phone.ui.device.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.ui.device.bleUtil.CalibrationManager;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogReadyToMeasure;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.utils.ToastUtils;
import device.callback.BindResultListener;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class CalibrationStepsActivity extends BaseTitleActivity {

    private final static String TAG = CalibrationStepsActivity.class.getSimpleName();
    private LinearLayout llReady;
    private DialogReadyToMeasure dialogReadyToMeasure;
    /**
     * Shared singleton from CalibrationManager.getInstance; this screen owns only the listener it
     * sets on it, which start replaces on each call and onDestroy clears.
     */
    private CalibrationManager calibrateHelper;
    private DialogLoading loading;

    /**
     * Called once from onCreate after super. The click listener on the ready row is one of only
     * two ways into start; the other is the retry button of the failure dialog.
     */
    public void bindView() {
        setTitle(getString(StringResources.device_calibration_reminder));
        setContentView(LayoutRes.activity_calibration_steps);
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
        calibrateHelper = CalibrationManager.getInstance();
        llReady = findViewById(ResourceIds.ll_ready);
        llReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(ResourceIds.scroll));
    }

    public void dismissLoading() {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void goCalibrationActivity() {
        startActivity(new Intent(CalibrationStepsActivity.this, CalibrationActivity.class));
    }

    /**
     * The dialogs built by showBaseMeasureFail and showInfoDialog are shown only when this returns
     * true, because a listener result can arrive after the activity has begun finishing.
     */
    public boolean hasWindow() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected boolean onBackOrCancelPressed() {
        return super.onBackOrCancelPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLOG.info(TAG, "onDestroy");
        // The listener is an anonymous inner class that holds this activity, so it is cleared here
        // to keep CalibrationManager from calling back into a destroyed screen.
        if (calibrateHelper != null) {
            calibrateHelper.setCalibrationListener(null);
        }
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
        if (null != dialogReadyToMeasure && dialogReadyToMeasure.isShowing()) {
            dialogReadyToMeasure.dismiss();
        }
    }

    /**
     * Close and the left cancel button both finish the screen. The right button is labeled by the
     * caller, which passes the retry string for codes 3, 4 and 5; it calls start again, which
     * registers a fresh listener and restarts calibration.
     */
    public void showBaseMeasureFail(String text, String right) {
        BaseMeasureFailDialog baseMeasureFailDialog = new BaseMeasureFailDialog(CalibrationStepsActivity.this);
        baseMeasureFailDialog.setOnDialogClickListener(new BaseMeasureFailDialog.MeasureFailListener() {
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
                start();
            }
        });

        baseMeasureFailDialog.setTitle(text);
        baseMeasureFailDialog.setLeft(getString(StringResources.public_cancel));
        baseMeasureFailDialog.setRight(right);
        if (hasWindow()) {
            baseMeasureFailDialog.show();
        }
    }

    /**
     * Used for outcomes with no retry; describe may be null, as it is for codes 1 and 9. Both
     * listener callbacks are empty, so the button only dismisses the tip and the user stays on
     * this screen.
     */
    public void showInfoDialog(String title, String describe, String leftText) {
        DialogInfoTip dialogInfoTip = new DialogInfoTip(CalibrationStepsActivity.this);
        dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {

            }

            @Override
            public void next() {
            }
        });
        dialogInfoTip.setTitle(title);
        dialogInfoTip.setMessage(describe);
        dialogInfoTip.setNext(leftText);
        if (hasWindow()) {
            dialogInfoTip.show();
        }
    }

    public void showLoading() {
        if (null != loading) {
            loading.show();
        }
    }

    /**
     * Kept in a field, unlike the other dialogs, so that codes 8 and 9 in start and onDestroy can
     * reach it. Closing it calls stopCalibration(1) on the manager. When the countdown ends,
     * CalibrationActivity opens and this screen finishes, so back does not return here.
     */
    public void showReadyToCalibrateDialog() {
        dialogReadyToMeasure = new DialogReadyToMeasure(CalibrationStepsActivity.this);
        dialogReadyToMeasure.setOnCountDownListener(new DialogReadyToMeasure.OnCountDownListener() {
            @Override
            public void onCloseClick() {
                calibrateHelper.stopCalibration(1);
            }

            @Override
            public void onCountDownFinish() {
                goCalibrationActivity();
                finish();
            }
        });
        dialogReadyToMeasure.show();
    }

    /**
     * With no network only a toast appears and no listener is set. Otherwise the listener is
     * installed before startCalibration is called, so it is in place for any result that call
     * reports.
     */
    public void start() {
        if (BaseNetUtils.isNetworkConnected(CalibrationStepsActivity.this)) {
            showLoading();
            calibrateHelper.setCalibrationListener(new BindResultListener() {

                @Override
                public void onBindResult(boolean success, int code) {
                    // Loading is dismissed first for every code. Codes 1 and 9 show the
                    // disconnected tip, 2 the charging tip, 3, 4 and 5 a retry dialog, and 7 and 8
                    // the calibration-closed tip. Any other failure code, such as 6, shows nothing
                    // more.
                    dismissLoading();
                    if (success) {
                        showReadyToCalibrateDialog();
                    } else {
                        if (code == 1) {
                            showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                        } else if (code == 2) {
                            showInfoDialog(getString(StringResources.device_is_charging), getString(StringResources.can_not_measure_while_charging), getString(StringResources.public_i_know));
                        } else if (code == 3) {
                            showBaseMeasureFail(getString(StringResources.device_is_busy), getString(StringResources.public_retry));
                        } else if (code == 4) {
                            showBaseMeasureFail(getString(StringResources.device_no_response), getString(StringResources.public_retry));
                        } else if (code == 5) {
                            showBaseMeasureFail(getString(StringResources.device_error), getString(StringResources.public_retry));
                        } else if (code == 7) {
                            showInfoDialog(getString(StringResources.calibration_has_closed), getString(StringResources.device_has_exit_calibration), getString(StringResources.public_i_know));
                        }else if (code == 8) {
                            // The countdown dialog may still be up at this point, so stopCountDown
                            // is called on it before the tip appears over it.
                            if (null != dialogReadyToMeasure && dialogReadyToMeasure.isShowing()) {
                                dialogReadyToMeasure.stopCountDown();
                            }
                            showInfoDialog(getString(StringResources.calibration_has_closed), getString(StringResources.device_has_exit_calibration), getString(StringResources.public_i_know));
                        }else if (code == 9) {
                            if (null != dialogReadyToMeasure && dialogReadyToMeasure.isShowing()) {
                                dialogReadyToMeasure.stopCountDown();
                            }
                            showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                        }
                    }
                }
            });

            calibrateHelper.startCalibration();
        } else {
            ToastUtils.show2(CalibrationStepsActivity.this, getString(StringResources.calibration_need_network));
        }
    }
}
