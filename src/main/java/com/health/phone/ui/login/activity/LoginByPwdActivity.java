/*
 * Signs a user in with a phone number and a password. login checks the number, the password and
 * the agreement box, then DES-encrypts the password with a fixed key and sends it with the area
 * code plus number. The single phone_login answer in response closes the loading dialog. On a 200
 * answer it marks the app logged in, stores the user id and opens MainActivity. Other taps switch
 * to code, email or WeChat login, show or hide the password, or open the password reset.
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
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.health.phone.base.activity.BaseControlActivity;
import com.health.phone.base.utils.BaseDESUtil;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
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

/**
 * Phone number and password login. The password travels DES-encrypted, as ForgetPwdActivity sends
 * it. "Forgot password" opens ForgetPwdActivity with the area code and number typed here.
 */
public class LoginByPwdActivity extends BaseControlActivity implements View.OnClickListener, ResponseCallback {
    public static String TAG = LoginByPwdActivity.class.getSimpleName() + "...";
    /**
     * Matched in onActivityResult to recognise the area-code picker's answer.
     */
    private static final int REQUEST_AREA_CODE = 1;
    private LinearLayout llLoginByPhoneCode;
    private LinearLayout llLoginByWeChat;
    private LinearLayout llLoginByEmail;
    private LinearLayout llAgree;
    private Button btnLogin;
    private Button btnAreaCode;
    private EditText etPhone;
    private EditText etPassword;
    private CheckBox cbPwdVisibility;
    private Button btnForgetPwd;
    private Button btnAgreement;
    private Button btnPrivacyPolicy;
    private CheckBox cbAgree;

    /**
     * Main-looper handler; updateUser posts its parsing here so the user id is saved on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DialogLoading loading;
    private DialogPrivacyPolicy dialogUA2PP;

    /**
     * Finds every view and makes this activity the listener for each row and button, including the
     * password-visibility checkbox. The agreement checkbox gets no listener because it is only
     * read in login.
     */
    public void initView() {
        llLoginByPhoneCode = findViewById(ResourceIds.ll_login_by_phone_code);
        llLoginByWeChat = findViewById(ResourceIds.ll_login_by_wechat);
        llLoginByEmail = findViewById(ResourceIds.ll_login_by_email);
        llAgree = findViewById(ResourceIds.ll_agree);
        btnLogin = findViewById(ResourceIds.btn_login);
        btnAreaCode = findViewById(ResourceIds.btn_area_code);
        etPhone = findViewById(ResourceIds.et_input_phone);
        etPassword = findViewById(ResourceIds.et_input_pwd);
        cbPwdVisibility = findViewById(ResourceIds.cb_pwd_visibility);
        btnForgetPwd = findViewById(ResourceIds.btn_forget_pwd);
        btnAgreement = findViewById(ResourceIds.btn_agreement);
        btnPrivacyPolicy = findViewById(ResourceIds.btn_privacy_policy);
        cbAgree = findViewById(ResourceIds.cb_agree);
        llLoginByPhoneCode.setOnClickListener(this);
        llLoginByWeChat.setOnClickListener(this);
        llLoginByEmail.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnAreaCode.setOnClickListener(this);
        cbPwdVisibility.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);
        btnAgreement.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);

        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);

        getWindow().setNavigationBarColor(getColor(ColorRes.white));
    }

    /**
     * Checks in order: number present, password present, agreement checked; the first failure
     * stops the login. No length rule is applied here.
     */
    public void login() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        if (phone.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_phone_number));
            return;
        }
        if (password.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.input_password));
            return;
        }
        if (!cbAgree.isChecked()) {
            CheckBoxUtil.shake(this, llAgree);
            return;
        }
        // 密码进行DES加密
        String encryptedPwd;
        try {
            // Encrypted with the fixed key before anything is sent. If encryption throws, the
            // method returns before the loading dialog is shown, so no spinner is left open.
            encryptedPwd = BaseDESUtil.encryptDes(password, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            // This failure is only logged; the user sees no toast.
            BaseLOG.infoWithThrowable(TAG, getString(StringResources.encrypt_password_failed), e);
            return;
        }
        // Stays up until the phone_login answer reaches response.
        loading.show();
        // Only the joined area-code-plus-number and the encrypted password are sent; unlike code
        // login, the area code is not sent separately.
        NetAction.phoneLogin(btnAreaCode.getText().toString() + phone, encryptedPwd, this);
    }

    public void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the area code and number exactly as shown, even if empty. This screen is not
     * finished, so Back returns here.
     */
    public void goForgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        intent.putExtra("area", btnAreaCode.getText().toString());
        intent.putExtra("phone", etPhone.getText().toString());
        startActivity(intent);
    }

    /**
     * Finishing this screen means the two login screens replace each other instead of stacking.
     */
    public void loginByPhoneCode() {
        startActivity(new Intent(this, LoginByPhoneCodeActivity.class));
        finish();
    }

    public void loginByEmail() {
        startActivity(new Intent(this, LoginByEmailActivity.class));
        finish();
    }

    /**
     * Reached only after agreeing in the privacy dialog; this screen closes once the WeChat flow
     * has started.
     */
    public void loginByWechat() {
        WeChatLoginUtil.loginWeChat(this);
        finish();
    }

    /**
     * The guard lets this run safely whether or not the dialog is open.
     */
    public void loadingDismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == llLoginByPhoneCode) {
            loginByPhoneCode();
        } else if (v == llLoginByEmail) {
            loginByEmail();
        } else if (v == llLoginByWeChat) {
            // WeChat login waits for agreement in the privacy dialog.
            showDialog();
        } else if (v == btnLogin) {
            login();
        } else if (v == btnAreaCode) {
            startActivityForResult(new Intent(this, AreaCodeActivity.class), REQUEST_AREA_CODE);
        } else if (v == cbPwdVisibility) {
            // The checkbox has already toggled when the click arrives: checked shows plain text,
            // unchecked masks it.
            etPassword.setTransformationMethod(cbPwdVisibility.isChecked()
                    ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Puts the cursor back after the last character once the display mode has changed.
            etPassword.setSelection(etPassword.getText().length());
        } else if (v == btnForgetPwd) {
            goForgetPwd();
        } else if (v == btnAgreement) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        } else if (v == btnPrivacyPolicy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code is taken; this screen has no length rule, so any "len" extra is ignored.
        if (requestCode == REQUEST_AREA_CODE && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            if (code != null) {
                btnAreaCode.setText(code);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_login_by_pwd);
        initView();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " urlId:" + urlId);
        // Only the login answer is handled; answers with any other urlId are only logged.
        if (urlId == StringResources.phone_login) {
            // Dismissed before the branch, so both success and failure close it.
            loadingDismiss();
            if (resCode == 200) {
                // The logged-in flag is set at once; the user id is saved later through the
                // handler, after goMain has begun.
                SPPreferenceStoreCollection.setAppLoggedIn(this, true);
                updateUser(data);
                goMain();
            } else {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        }
    }

    /**
     * A new dialog is built on each tap; the field lets its callbacks dismiss it.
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
     * Parses the login answer as UserInfo on the main thread and keeps only its user id.
     */
    public void updateUser(Object data) {
        handler.post(() -> {
            UserInfo userInfo = BaseJsonUtils.parseObject(data.toString(), UserInfo.class);
            SPPreferenceStoreCollection.setUserId(this, userInfo.getUserId());
        });
    }
}
