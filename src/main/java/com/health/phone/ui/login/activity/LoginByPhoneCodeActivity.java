/*
 * Signs a user in with a phone number and an SMS code, and creates the account on the first
 * sign-in. Tapping the code button checks the number against the chosen area's length rule, locks
 * that button for 60 seconds and asks the server for its time index. When that answer reaches
 * response, a TOTP check number is derived from it and sent with the full number to request the
 * SMS. Login sends the area code plus number, the code and the area code. A 200 answer marks the
 * app logged in, stores the user id and opens MainActivity. The len field links the area-code
 * picker's result to the length check.
 */
package com.health.phone.ui.login.activity;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.health.phone.base.activity.BaseControlActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseTOTPUtil;
import com.health.phone.bean.UserInfo;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogPrivacyPolicy;
import com.health.phone.ui.login.util.WeChatLoginUtil;
import com.health.phone.utils.CheckBoxUtil;
import com.health.phone.utils.ToastUtils;

import java.util.Map;

/**
 * Phone number and SMS code login. The code is requested as in ForgetPwdActivity: the server's time
 * index, then the TOTP check number with the number. The first sign-in creates the account.
 */
public class LoginByPhoneCodeActivity extends BaseControlActivity implements View.OnClickListener, ResponseCallback {
    /**
     * Prefix for the log line written on every server answer in response.
     */
    public static String TAG = LoginByPhoneCodeActivity.class.getSimpleName() + "...";
    /**
     * Matched in onActivityResult to recognise the area-code picker's answer.
     */
    private static final int REQUEST_AREA_CODE = 1;
    private LinearLayout llLoginByPassword;
    private LinearLayout llLoginByWeChat;
    private LinearLayout llLoginByEmail;
    private LinearLayout llAgree;
    private Button btnLogin;
    private Button btnAreaCode;
    private EditText etPhone;
    private EditText etVerifyCode;
    private Button btnGetVerifyCode;
    private Button btnAgreement;
    private Button btnPrivacyPolicy;
    private CheckBox cbAgree;

    /**
     * Main-looper handler; updateUser posts its parsing here, so the user id is stored on the UI
     * thread after response has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DialogLoading loading;
    private DialogPrivacyPolicy dialogUA2PP;
    /**
     * Kept so onDestroy can cancel a running countdown; each startCountDown call replaces it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Allowed phone length for the chosen area, either one number or "min-max". The default allows
     * exactly 11 digits. A picker result of "8-10" gives min 8 and max 10.
     */
    private String len = "11";

    /**
     * Wires every clickable row and button to onClick. The agreement checkbox gets no listener
     * because it is only read in login. The loading dialog is created once here so that login and
     * loadingDismiss share it.
     */
    public void initView() {
        llLoginByPassword = findViewById(ResourceIds.ll_login_by_password);
        llLoginByWeChat = findViewById(ResourceIds.ll_login_by_wechat);
        llLoginByEmail = findViewById(ResourceIds.ll_login_by_email);
        llAgree = findViewById(ResourceIds.ll_agree);
        btnLogin = findViewById(ResourceIds.btn_login);
        btnAreaCode = findViewById(ResourceIds.btn_area_code);
        etPhone = findViewById(ResourceIds.et_input_phone);
        etVerifyCode = findViewById(ResourceIds.et_input_code);
        btnGetVerifyCode = findViewById(ResourceIds.btn_get_verify_code);
        btnAgreement = findViewById(ResourceIds.btn_agreement);
        btnPrivacyPolicy = findViewById(ResourceIds.btn_privacy_policy);
        cbAgree = findViewById(ResourceIds.cb_agree);
        llLoginByPassword.setOnClickListener(this);
        llLoginByWeChat.setOnClickListener(this);
        llLoginByEmail.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnAreaCode.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
        btnAgreement.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);

        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);

        getWindow().setNavigationBarColor(getColor(ColorRes.white));
    }

    /**
     * Only validates and starts the first of two requests; the SMS itself is requested later, from
     * response.
     */
    public void getVerifyCode() {
        String phone = etPhone.getText().toString();
        if (phone.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_phone_number));
            return;
        }
        // Taking the first and last pieces covers both forms: "11" splits to one element (min =
        // max = 11), while "6-13" gives min 6 and max 13.
        String[] lens = len.split("-");
        int min = Integer.parseInt(lens[0]);
        int max = Integer.parseInt(lens[lens.length - 1]);
        if (phone.length() < min || phone.length() > max) {
            ToastUtils.show2(this, getString(StringResources.input_valid_phone_number));
            return;
        }
        // The countdown starts before any server answer, so the button stays locked for 60 seconds
        // even if either request fails.
        startCountDown();
        // The check number that the SMS request needs depends on this index, so the index must be
        // fetched first.
        NetAction.getTimeIndex(this);
        etVerifyCode.requestFocus();
    }

    /**
     * Checks the number, the code and the agreement box in that order and stops at the first
     * failure. Unlike getVerifyCode, it does not check the number's length.
     */
    public void login() {
        String phone = etPhone.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        if (phone.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_phone_number));
            return;
        }
        if (verifyCode.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_verify_code));
            return;
        }
        if (!cbAgree.isChecked()) {
            // A missing agreement is signalled by shaking the agreement row, not by a toast.
            CheckBoxUtil.shake(this, llAgree);
            return;
        }
        // The dialog stays up until the phone_login answer reaches response, which closes it on
        // success and on failure.
        loading.show();
        String area = btnAreaCode.getText().toString();
        // The account is the area-code text joined to the number with no separator; the area code
        // is also sent on its own.
        NetAction.phoneLoginWithCode(area + phone, verifyCode, area, this);
    }

    /**
     * Finishing this screen means Back from the main screen does not return to login.
     */
    public void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void loginByPassword() {
        startActivity(new Intent(this, LoginByPwdActivity.class));
        finish();
    }

    public void loginByEmail() {
        startActivity(new Intent(this, LoginByEmailActivity.class));
        finish();
    }

    /**
     * Reached only from the privacy dialog's agree button; this screen closes once the WeChat flow
     * is started.
     */
    public void loginByWechat() {
        WeChatLoginUtil.loginWeChat(this);
        finish();
    }

    /**
     * The guard lets this run whether or not the dialog was ever shown.
     */
    public void loadingDismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == llLoginByPassword) {
            loginByPassword();
        } else if (v == llLoginByEmail) {
            loginByEmail();
        } else if (v == llLoginByWeChat) {
            // WeChat login starts only after the user agrees in the privacy dialog.
            showDialog();
        } else if (v == btnLogin) {
            login();
        } else if (v == btnAreaCode) {
            // The picked area arrives in onActivityResult under REQUEST_AREA_CODE.
            startActivityForResult(new Intent(this, AreaCodeActivity.class), REQUEST_AREA_CODE);
        } else if (v == btnGetVerifyCode) {
            getVerifyCode();
        } else if (v == btnAgreement) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        } else if (v == btnPrivacyPolicy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data counts; cancelling keeps the previous area code
        // and len.
        if (requestCode == REQUEST_AREA_CODE && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            if (code != null) {
                btnAreaCode.setText(code);
                // len is replaced together with the code, so the next length check uses the new
                // area's rule.
                len = data.getStringExtra("len");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_login_by_phone_code);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone, because the timer writes to its button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        // Every request reports through this one callback; urlId tells which request the answer
        // belongs to.
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " urlId:" + urlId);
        // Second step of the code request: the server's time index has arrived.
        if (urlId == StringResources.get_time_index) {
            if (resCode == 200) {
                Map obj = BaseJsonUtils.parseObject(data.toString(), Map.class);
                // Read through Number, so whichever numeric type the JSON parser produced works.
                long timeIndex = ((Number) obj.get("timeIndex")).longValue();
                try {
                    // The check number comes from the fixed secret and the server's index. If
                    // generation throws, the error is only logged, no SMS is requested and the
                    // countdown keeps running.
                    String checkNum = BaseTOTPUtil.generateTOTP("TOTP_SECRET_PLACEHOLDER", timeIndex);
                    // The fields are read again at answer time, so an edit made while waiting
                    // changes the number the code goes to.
                    NetAction.sendPhoneCode(btnAreaCode.getText().toString() + etPhone.getText().toString(), checkNum, this);
                } catch (Exception e) {
                    BaseLOG.info(TAG, "生成checkNum出现异常 " + e);
                }
            } else {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        } else if (urlId == StringResources.send_phone_code) {
            // Only shows a toast; a failure does not reset the countdown.
            if (resCode == 200) {
                ToastUtils.show2(this, getString(StringResources.get_verify_code_success));
            } else {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        } else if (urlId == StringResources.phone_login) {
            // Dismissed before the branch, so a failed login also closes the dialog.
            loadingDismiss();
            if (resCode == 200) {
                // The logged-in flag is written at once; the user id follows later through the
                // handler, after goMain has started.
                SPPreferenceStoreCollection.setAppLoggedIn(this, true);
                updateUser(data);
                goMain();
            } else {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        }
    }

    /**
     * Builds a new dialog on each tap. The field holds the latest one so its listener callbacks
     * can dismiss it.
     */
    public void showDialog() {
        dialogUA2PP = new DialogPrivacyPolicy(this, new DialogPrivacyPolicy.PolicyListener() {
            @Override
            public void onAgree() {
                dialogUA2PP.dismiss();
                loginByWechat();
            }

            @Override
            public void cancel() {
                dialogUA2PP.dismiss();
            }
        });
        dialogUA2PP.show();
    }

    /**
     * Disables and greys the button, then relabels it every second for 60 seconds; onFinish
     * restores its clickability, colour and text.
     */
    public void startCountDown() {
        btnGetVerifyCode.setClickable(false);
        btnGetVerifyCode.setTextColor(getColor(ColorRes.bg_color_2));
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,980 ms left shows as "59".
                btnGetVerifyCode.setText(String.valueOf(millisUntilFinished / 1000) + " " + getString(StringResources.public_second));
            }

            @Override
            public void onFinish() {
                btnGetVerifyCode.setClickable(true);
                btnGetVerifyCode.setTextColor(getColor(ColorRes.main_text_color));
                btnGetVerifyCode.setText(getString(StringResources.get_verify_code));
            }
        }.start();
    }

    /**
     * Parses the login answer as UserInfo and saves only its user id.
     */
    public void updateUser(Object data) {
        handler.post(() -> {
            UserInfo userInfo = BaseJsonUtils.parseObject(data.toString(), UserInfo.class);
            SPPreferenceStoreCollection.setUserId(this, userInfo.getUserId());
        });
    }
}
