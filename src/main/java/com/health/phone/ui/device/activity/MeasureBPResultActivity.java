/*
 * Shows one blood pressure and pulse reading passed in through the launching Intent and offers a
 * retest or an AI analysis. initView reads the extras, wires the views and buttons, then
 * updateBloodView and updateHeartRateView colour each value and show warning arrows outside the
 * normal ranges. measureAgain binds the shared MeasureController and routes its BindResultListener
 * result to a ready-countdown dialog or to one of two failure dialogs. Most dialogs close the
 * activity from their buttons. onDestroy detaches the callback so the shared controller stops
 * calling into this screen.
 */
package com.health.phone.ui.device.activity;

import app.resources.ColorRes;
import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import device.callback.BindResultListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogReadyToMeasure;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;

public class MeasureBPResultActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = MeasureBPResultActivity.class.getSimpleName();
    private TextView tvName;
    private LinearLayout llHasBloodData;
    private TextView tvSysBlood;
    private ImageView ivSys;
    private TextView tvDiaBlood;
    private ImageView ivDia;
    private TextView tvBloodUnit;
    private TextView tvBloodConnect;
    private LinearLayout llNoBloodData;
    private RelativeLayout rlBloodScope;
    private LinearLayout llBloodMeasureFail;
    private LinearLayout llHasHrData;
    private TextView tvHr;
    private TextView tvHrUnit;
    private TextView tvEcgRhythm;
    private ImageView ivHr;
    private LinearLayout llNoHrData;
    private LinearLayout llHrScope;
    private LinearLayout llMeasureHrFail;
    private Button btnAiAnalysis;
    private Button btnMeasureAgain;
    /**
     * Readings come from the Intent extras and default to 0 when missing; 0 is treated as "no
     * data" by the update methods.
     */
    private int sysBlood;
    private int diaBlood;
    private int hr;
    /**
     * Created at the end of initView; measureAgain shows it, so the retest button only works after
     * initView has run.
     */
    DialogLoading loading;
    private MeasureController measureHelper;
    private Handler handler = new Handler();
    /**
     * Kept in a field so bind error codes 8 and 9 can stop a countdown that is still showing.
     */
    private DialogReadyToMeasure dialogReadyToMeasure;
    private MeasureDataBean measureDataBean;

    @Override
    protected boolean onBackOrCancelPressed() {
        BaseLOG.e(TAG,"onBackOrCancelPressed "+super.onBackOrCancelPressed());
        return super.onBackOrCancelPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * setContentView has to run before any findViewById call, because the lookups resolve against
     * the inflated layout.
     */
    public void initView(){
        setTitle(getString(StringResources.measure_bp_result_page));
        setContentView(LayoutRes.activity_measure_bp_result);
        sysBlood = getIntent().getIntExtra("sysBlood",0);
        diaBlood = getIntent().getIntExtra("diaBlood",0);
        hr = getIntent().getIntExtra("pr",0);
        int ecgRhythm = getIntent().getIntExtra("ecg_rhythm",0);
        tvName = (TextView)findViewById(ResourceIds.tv_name);
        String nickName = null;
        UserInfoTable user = UserInfoTable.getInstance();
        if( user != null){
            nickName = user.getNickName();
        }
        // Without a stored user or nickname the greeting is removed from the layout, not left as
        // an empty line.
        if(nickName != null){
            tvName.setText("Hi，"+nickName);
        }else{
            tvName.setText("");
            tvName.setVisibility(View.GONE);
        }
        llHasBloodData = (LinearLayout)findViewById(ResourceIds.ll_has_blood_data);
        tvSysBlood = (TextView)findViewById(ResourceIds.tv_sys_blood);
        ivSys = (ImageView)findViewById(ResourceIds.iv_sys);
        tvDiaBlood = (TextView)findViewById(ResourceIds.tv_dia_blood);
        ivDia= (ImageView)findViewById(ResourceIds.iv_dia);
        tvBloodUnit = (TextView)findViewById(ResourceIds.tv_blood_unit);
        tvBloodConnect = (TextView)findViewById(ResourceIds.tv_blood_connect);
        llNoBloodData = (LinearLayout)findViewById(ResourceIds.ll_no_blood_data);
        rlBloodScope = (RelativeLayout) findViewById(ResourceIds.ll_blood_scope);
        llBloodMeasureFail = (LinearLayout)findViewById(ResourceIds.ll_blood_measure_fail);
        //心率
        llHasHrData = (LinearLayout)findViewById(ResourceIds.ll_has_hr_data);
        tvHr = (TextView)findViewById(ResourceIds.tv_hr);
        tvHrUnit = (TextView)findViewById(ResourceIds.tv_hr_unit);
        tvEcgRhythm = (TextView)findViewById(ResourceIds.tv_ecg_rhythm);
        ivHr = (ImageView)findViewById(ResourceIds.iv_hr);
        llNoHrData = (LinearLayout)findViewById(ResourceIds.ll_no_hr_data);
        llHrScope = (LinearLayout)findViewById(ResourceIds.ll_hr_scope);
        llMeasureHrFail = (LinearLayout)findViewById(ResourceIds.ll_measure_hr_fail);
        btnAiAnalysis = (Button)findViewById(ResourceIds.btn_ai_analysis);
        btnAiAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aIAnalysis();
            }
        });
        btnMeasureAgain = (Button)findViewById(ResourceIds.btn_measure_again);
        btnMeasureAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                measureAgain();
            }
        });
        // The values are drawn once here; the listeners above only read the fields when they are
        // clicked.
        updateBloodView(sysBlood,diaBlood);
        updateHeartRateView(hr,ecgRhythm);

        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
        handler.post(new Runnable(){
            @Override
            public void run()
            {
            }
        });
    }

    /**
     * A zero rate shows the no-data panel and hides the range hint. Otherwise rhythm codes 1, 2
     * and 3 pick the normal, fast or slow text, and any other code leaves the text as it is. The
     * rate is normal from 60 to 100 inclusive. For example, 55 turns red-ish with the down arrow
     * and shows llHrScope, 120 gets the up arrow, and 72 stays black with no icon.
     */
    private void updateHeartRateView(int hr, int ecgRhythm){
        if(hr == 0){
            llHasHrData.setVisibility(View.GONE);
            llNoHrData.setVisibility(View.VISIBLE);
            llHrScope.setVisibility(View.GONE);
        }else{
            llHasHrData.setVisibility(View.VISIBLE);
            llNoHrData.setVisibility(View.GONE);
            tvHr.setText(String.valueOf(hr));
            if(ecgRhythm == 1){
                tvEcgRhythm.setText(this.getString(StringResources.hr_normal));
            }else if(ecgRhythm == 2){
                tvEcgRhythm.setText(this.getString(StringResources.hr_fast));
            }else if(ecgRhythm == 3){
                tvEcgRhythm.setText(this.getString(StringResources.hr_slow));
            }
            //心率
            if(hr < 60){
                tvHr.setTextColor(this.getColor(ColorRes.text_color_6));
                tvHrUnit.setTextColor(this.getColor(ColorRes.text_color_6));
                ivHr.setVisibility(View.VISIBLE);
                ivHr.setImageResource(DrawableRes2.ic_warning_down);
                llHrScope.setVisibility(View.VISIBLE);
            }else if(hr > 100){
                tvHr.setTextColor(this.getColor(ColorRes.text_color_6));
                tvHrUnit.setTextColor(this.getColor(ColorRes.text_color_6));
                ivHr.setVisibility(View.VISIBLE);
                ivHr.setImageResource(DrawableRes2.ic_warning_up);
                llHrScope.setVisibility(View.VISIBLE);
            }else{
                tvHr.setTextColor(this.getColor(ColorRes.black));
                tvHrUnit.setTextColor(this.getColor(ColorRes.black));
                ivHr.setVisibility(View.GONE);
                llHrScope.setVisibility(View.GONE);
            }
        }
    }

    private void updateBloodView(int diastolic,int systolic ){// 参数名与含义相反：diastolic 为收缩压，systolic 为舒张压
        // One missing value (0) is enough to show the no-data panel for the whole pair.
        if( systolic == 0 || diastolic == 0){
            llHasBloodData.setVisibility(View.GONE);
            llNoBloodData.setVisibility(View.VISIBLE);
            rlBloodScope.setVisibility(View.GONE);
        }else{
            llHasBloodData.setVisibility(View.VISIBLE);
            llNoBloodData.setVisibility(View.GONE);
            tvSysBlood.setText(String.valueOf(diastolic));
            tvDiaBlood.setText(String.valueOf(systolic));
            //收缩压
            //90<=收缩压<140 && 60<=舒张压<90 时   字体普通黑   iv不显示    container不显示
            if( !(90<=diastolic && diastolic<=139 && 60<=systolic && systolic<=89) ){//收缩压的控制
                tvBloodUnit.setTextColor(this.getColor(ColorRes.text_color_6));
                tvBloodConnect.setTextColor(this.getColor(ColorRes.text_color_6));
                rlBloodScope.setVisibility( View.VISIBLE);
                if(diastolic < 90){//<90 时   iv显示 down
                    tvSysBlood.setTextColor(this.getColor(ColorRes.text_color_6));
                    ivSys.setVisibility(View.VISIBLE);
                    ivSys.setImageResource(DrawableRes2.ic_warning_down);
                }else if(diastolic > 139){//>=140 时   iv显示 up
                    tvSysBlood.setTextColor(this.getColor(ColorRes.text_color_6));
                    ivSys.setVisibility(View.VISIBLE);
                    ivSys.setImageResource(DrawableRes2.ic_warning_up);
                }else{
                    tvSysBlood.setTextColor(this.getColor(ColorRes.black));
                    ivSys.setVisibility(View.VISIBLE);
                    ivSys.setVisibility(View.GONE);
                }

                //舒张压
                if(systolic < 60){//< 60 时  iv显示 down
                    tvDiaBlood.setTextColor(this.getColor(ColorRes.text_color_6));
                    ivDia.setVisibility(View.VISIBLE);
                    ivDia.setImageResource(DrawableRes2.ic_warning_down);
                }else if(systolic > 89){//>=90 时  iv显示 up
                    tvDiaBlood.setTextColor(this.getColor(ColorRes.text_color_6));
                    ivDia.setVisibility(View.VISIBLE);
                    ivDia.setImageResource(DrawableRes2.ic_warning_up);
                }else{
                    tvDiaBlood.setTextColor(this.getColor(ColorRes.black));
                    ivDia.setVisibility(View.VISIBLE);
                    ivDia.setVisibility(View.GONE);
                }
            }else{
                tvBloodUnit.setTextColor(this.getColor(ColorRes.black));
                tvSysBlood.setTextColor(this.getColor(ColorRes.black));
                tvDiaBlood.setTextColor(this.getColor(ColorRes.black));
                ivSys.setVisibility(View.GONE);
                ivDia.setVisibility(View.GONE);
                rlBloodScope.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the bean only when it is non-null. The server reply comes back through response with
     * this activity as the callback.
     */
    public void upload(MeasureDataBean measureDataBean) {
        if(measureDataBean != null){
            NetAction.uploadMeasureResult(measureDataBean,this);
        }
    }

    /**
     * 再次测量
     */
    public void measureAgain() {

        // The loading dialog stays up until onBindResult fires. Every branch below dismisses it
        // first.
        loading.show();
        measureHelper = MeasureController.getInstance();

        // Callback and device type are set on the shared singleton before start, so the result of
        // this start call reaches the listener below.
        measureHelper.setDeviceType(33);
        measureHelper.setCallback(new BindResultListener() {
            @Override
            public void onBindResult(boolean success, int errorCode) {
                loading.dismiss();
                // Error codes 1, 2, 7, 8 and 9 lead to an info dialog that finishes the screen.
                // Codes 3, 4 and 5 lead to a failure dialog whose right button retries. Any other
                // code only dismisses the loading dialog.
                if (success) {
                    showDialogReady(measureHelper);
                } else if (errorCode == 1) {
                    showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                } else if (errorCode == 2) {
                    showInfoDialog(getString(StringResources.device_is_charging), getString(StringResources.can_not_measure_while_charging), getString(StringResources.public_i_know));
                } else if (errorCode == 3) {
                    showBaseMeasureFail(getString(StringResources.device_is_busy), getString(StringResources.public_retry));

                } else if (errorCode == 4) {
                    showBaseMeasureFail(getString(StringResources.device_no_response), getString(StringResources.public_retry));
                } else if (errorCode == 5) {
                    showBaseMeasureFail(getString(StringResources.device_error), getString(StringResources.public_retry));
                } else if (errorCode == 7) {
                    showInfoDialog(getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
                } else if (errorCode == 8) {
                    // The countdown dialog may still be running from an earlier success, so it is
                    // stopped before its finish handler can open the measuring screen.
                    if (dialogReadyToMeasure!=null&&dialogReadyToMeasure.isShowing()){
                        dialogReadyToMeasure.stopCountDown();
                    }
                    showInfoDialog(getString(StringResources.measure_has_closed), getString(StringResources.device_has_exit_measure), getString(StringResources.public_i_know));
                } else if (errorCode == 9) {
                    if (dialogReadyToMeasure!=null&&dialogReadyToMeasure.isShowing()){
                        dialogReadyToMeasure.stopCountDown();
                    }
                    showInfoDialog(getString(StringResources.device_has_disconnected), null, getString(StringResources.public_i_know));
                }
            }
        });

        measureHelper.start(this);
    }




    /**
     * 去AI分析
     */
    public void aIAnalysis() {
        // Only the two blood pressure values are forwarded; the pulse is not part of this Intent.
        Intent intent = new Intent(this, AIAnalysisActivity.class);
        intent.putExtra("sysBlood",sysBlood);
        intent.putExtra("diaBlood",diaBlood);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        BaseLOG.e(TAG,"onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLOG.e(TAG,"onDestroy");
        // measureHelper is null if no retest was started. Clearing the callback stops later bind
        // results from opening dialogs on this destroyed activity.
        if(measureHelper != null){
            measureHelper.setCallback(null);
        }
    }


    /**
     * Used before show() because bind results can arrive after the activity has begun finishing.
     * Showing a dialog without a live window fails on Android.
     */
    public boolean hasWindow() {
        return !isFinishing() && !isDestroyed();
    }


    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG,"resCode:"+resCode+" msg:"+msg+" data:"+data+" urlId:"+urlId+" connectedId:"+connectedId);
        // The upload request is identified by a string resource id used as the urlId. Only a 200
        // result on it is logged; other replies are just traced above.
        if(urlId==StringResources.upload_measure_result){
            if(resCode == 200){
                BaseLOG.e(TAG,"测量数据保存成功");
            }
        }
    }

    public void showBaseMeasureFail(String title, String rightBtnText) {
        BaseMeasureFailDialog baseMeasureFailDialog = new BaseMeasureFailDialog(this);
        // Close and cancel leave the result screen, while the right button starts a fresh bind
        // through measureAgain, which can open this dialog again on repeated failures.
        baseMeasureFailDialog.setOnDialogClickListener(new BaseMeasureFailDialog.MeasureFailListener(){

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
                //重新测量
                measureAgain();
            }
        });
        baseMeasureFailDialog.setTitle(title);
        baseMeasureFailDialog.setLeft(this.getString(StringResources.public_cancel));
        baseMeasureFailDialog.setRight(rightBtnText);
        if (hasWindow()){
            baseMeasureFailDialog.show();
        }
    }

    /**
     * When the countdown ends, the measuring screen replaces this one. Closing the dialog early
     * asks the controller to stop the measurement instead.
     */
    public void showDialogReady(MeasureController measureHelper) {
        dialogReadyToMeasure = new DialogReadyToMeasure(this);
        dialogReadyToMeasure.setOnCountDownListener(new DialogReadyToMeasure.OnCountDownListener(){

            @Override
            public void onCloseClick() {
                measureHelper.stopMeasure(1);
            }

            @Override
            public void onCountDownFinish() {
                Intent intent = new Intent(MeasureBPResultActivity.this, MeasureBPActivity.class);
                startActivity(intent);
                finish();
            }

        });
        dialogReadyToMeasure.show();
    }


    /**
     * Both buttons finish the activity. A null content is passed for the disconnect cases, where
     * only a title is shown.
     */
    public void showInfoDialog(String title, String content, String rightBtnText) {
        DialogInfoTip baseTipDialog = new DialogInfoTip(this);
        baseTipDialog.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener(){

            @Override
            public void close() {
                finish();
            }

            @Override
            public void next() {
                finish();
            }
        });
        baseTipDialog.setTitle(title);
        baseTipDialog.setMessage(content);
        baseTipDialog.setNext(rightBtnText);
        if (hasWindow()){
            baseTipDialog.show();
        }
    }

}
