/*
 * Runs sign-in by email and one-time code, and lets the user switch to the other login methods.
 * getVerifyCode checks the address, starts a 60-second lock on the request button and asks the
 * server to send a code. login checks that the fields are filled and the consent box is ticked,
 * then shows a loading dialog and submits. Both requests report back through response, which uses
 * urlId to tell them apart. A successful login sets the logged-in flag, stores the user id on the
 * main thread and moves to the main screen. The timer and the loading dialog are fields shared
 * between the request methods, response and onDestroy.
 */
package com.health.phone.ui.login.activity;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.health.phone.base.activity.BaseControlActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.bean.UserInfo;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogPrivacyPolicy;
import com.health.phone.ui.login.util.WeChatLoginUtil;
import com.health.phone.utils.ToastUtils;

public class LoginByEmailActivity extends BaseControlActivity implements View.OnClickListener, ResponseCallback {
    public static String TAG = LoginByEmailActivity.class.getSimpleName() + "...";
    private LinearLayout llLoginByPassword;
    private LinearLayout llLoginByWeChat;
    private LinearLayout llLoginByPhoneCode;
    private LinearLayout llAgree;
    private Button btnLogin;
    private EditText etEmail;
    private EditText etVerifyCode;
    private Button btnGetVerifyCode;
    private Button btnAgreement;
    private Button btnPrivacyPolicy;
    private CheckBox cbAgree;

    /**
     * Bound to the main looper; updateUser posts its parsing work here, not running it inline.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DialogLoading loading;
    /**
     * Created on each call to startCountDown and cancelled in onDestroy, so no tick updates the
     * button after the screen is gone.
     */
    private CountDownTimer countDownTimer;
    private DialogPrivacyPolicy dialogUA2PP;


    /**
     * Static accessor that the countdown's onFinish uses to reach the button.
     */
    static Button getBtnGetVerifyCode(LoginByEmailActivity loginByEmailActivity) {
        return loginByEmailActivity.btnGetVerifyCode;
    }

    /**
     * An empty or malformed address shows a toast and returns before the countdown starts or any
     * request is sent.
     */
    public void getVerifyCode() {
        String email = etEmail.getText().toString().trim();
        if (email.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_email));
            return;
        }
        if (!BaseStringUtil.isValidEmail(email)) {
            ToastUtils.show2(this, getString(StringResources.incorrect_email_input));
            return;
        }

        // 倒计时
        startCountDown();

        Log.i(TAG, "email " + email);
        // 发送邮件验证码
        NetAction.sendEmail(email, "0", this);
        // Moves focus to the code field and asks for the soft keyboard, ready for the code the
        // user is about to receive.
        etVerifyCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(etVerifyCode, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Finishing here takes this screen off the back stack after a successful login.
     */
    public void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void goPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    public void goUserAgreement() {
        Intent intent = new Intent(this, UserAgreementActivity.class);
        startActivity(intent);
    }

    public void initView() {
        llLoginByPassword = findViewById(ResourceIds.ll_login_by_password);
        llLoginByWeChat = findViewById(ResourceIds.ll_login_by_wechat);
        llLoginByPhoneCode = findViewById(ResourceIds.ll_login_by_phone_code);
        llAgree = findViewById(ResourceIds.ll_agree);
        btnLogin = findViewById(ResourceIds.btn_login);
        etEmail = findViewById(ResourceIds.et_input_email);
        etVerifyCode = findViewById(ResourceIds.et_input_code);
        btnGetVerifyCode = findViewById(ResourceIds.btn_get_verify_code);
        btnAgreement = findViewById(ResourceIds.btn_agreement);
        btnPrivacyPolicy = findViewById(ResourceIds.btn_privacy_policy);
        cbAgree = findViewById(ResourceIds.cb_agree);
        llLoginByPassword.setOnClickListener(this);
        llLoginByWeChat.setOnClickListener(this);
        llLoginByPhoneCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
        btnAgreement.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);

        // Created once here, shown by login and dismissed through loadingDismiss when the login
        // reply arrives.
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);

        getWindow().setNavigationBarColor(getColor(ColorRes.white));

    }

    /**
     * Guarded so that calling it when nothing is shown has no effect.
     */
    public void loadingDismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void login() {
        // Only emptiness is checked here. The email format check applies only in
        // getVerifyCode.
        String email = etEmail.getText().toString().trim();
        // The code is used as typed, while the email is trimmed.
        String verifyCode = etVerifyCode.getText().toString();
        if (email.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_email));
            return;
        }
        if (verifyCode.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_verify_code));
            return;
        }
        // Without consent no request is sent; the agreement row shakes to draw the eye.
        if (!cbAgree.isChecked()) {
            shake(this, this.llAgree);
            return;
        }
        // The spinner stays up until response handles the email_login reply.
        loading.show();
        NetAction.emailLogin(email, verifyCode, this);
    }

    /**
     * This switch, and the phone-code and WeChat ones below, finish this screen after starting the
     * next.
     */
    public void loginByPassword() {
        Intent intent = new Intent(this, LoginByPwdActivity.class);
        startActivity(intent);
        finish();
    }

    public void loginByPhoneCode() {
        Intent intent = new Intent(this, LoginByPhoneCodeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Called only from the dialog's agree callback.
     */
    public void loginByWechat() {
        WeChatLoginUtil.loginWeChat(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == llLoginByPassword) {
            loginByPassword();
        } else if (v == llLoginByWeChat) {
            showDialog();
        } else if (v == llLoginByPhoneCode) {
            loginByPhoneCode();
        } else if (v == btnLogin) {
            login();
        } else if (v == btnGetVerifyCode) {
            getVerifyCode();
        } else if (v == btnAgreement) {
            goUserAgreement();
        } else if (v == btnPrivacyPolicy) {
            goPrivacyPolicy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_login_by_email);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.send_email) {
            if (resCode == 200) {
                ToastUtils.show2(this, getString(StringResources.send_email_success));
                BaseLOG.info(TAG, "邮箱验证码发送成功");
            } else {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        } else if (urlId == StringResources.email_login) {
            // Dismissed before the result is checked, so both success and failure clear the
            // spinner.
            loadingDismiss();
            if (resCode == 200) {
                BaseLOG.info(TAG, "邮箱登录成功");
                // updateUser only posts its work, so setUserId runs after goMain has already
                // started MainActivity and finished this screen.
                SPPreferenceStoreCollection.setAppLoggedIn(this, true);
                updateUser(data);
                goMain();
            } else {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        }
    }

    public void shake(Context context, View alertView) {
        // Moves 0 to 10 px along X with a cycle interpolator. Repeating 5 times in reverse gives 6
        // passes of 100 ms, about 600 ms of wobble.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(100);
        shake.setInterpolator(context, android.R.anim.cycle_interpolator);
        shake.setRepeatCount(5);
        shake.setRepeatMode(Animation.REVERSE);
        alertView.startAnimation(shake);
    }

    public void showDialog() {
        dialogUA2PP = new DialogPrivacyPolicy(this, new DialogPrivacyPolicy.PolicyListener() {
            @Override
            public void onAgree() {
                // The dialog closes on neither button by itself.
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

    public void startCountDown() {
        // 倒计时
        btnGetVerifyCode.setClickable(false);
        btnGetVerifyCode.setTextColor(getColor(ColorRes.bg_color_2));

        // Runs 60000 ms with a tick each 1000 ms. For example, millisUntilFinished of 45300
        // becomes 45 by integer division, and the button shows "45" plus the seconds label.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetVerifyCode.setText(String.valueOf(millisUntilFinished / 1000) + " " + getString(StringResources.public_second));
            }

            @Override
            public void onFinish() {
                // Makes the button clickable again and restores its colour and label, so a new
                // code can be requested.
                getBtnGetVerifyCode(LoginByEmailActivity.this).setClickable(true);
                getBtnGetVerifyCode(LoginByEmailActivity.this).setTextColor(getColor(ColorRes.main_text_color));
                getBtnGetVerifyCode(LoginByEmailActivity.this).setText(getString(StringResources.get_verify_code));
            }
        }.start();

    }

    public void updateUser(Object data) {
        // Converts data to a string, parses it as a UserInfo and stores only its user id.
        handler.post(() -> {

            UserInfo userInfo;
            userInfo = BaseJsonUtils.parseObject(data.toString(), UserInfo.class);
            SPPreferenceStoreCollection.setUserId(this, userInfo.getUserId());
        });
    }
}
