/*
 * Runs a reset-password-by-phone flow. The user picks an area code in AreaCodeActivity, which also
 * sends back the allowed number length. getCode checks the number's length against len, starts a
 * 60-second lockout on the code button and asks the server for a time index. response turns that
 * index into a TOTP check number and sends the SMS code request. resetPassword validates the
 * fields, DES-encrypts the new password and submits it, and a successful reply closes the screen.
 * Both requests prefix the area button's current text to the typed number.
 */
package com.health.phone.ui.login.activity;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseDESUtil;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.base.utils.BaseTOTPUtil;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.utils.ToastUtils;

import java.util.Map;

public class ForgetPwdActivity extends BaseTitleActivity implements ResponseCallback {

    public static final String TAG = ForgetPwdActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to recognise the area picker's result.
     */
    private static final int REQUEST_AREA_CODE = 1;

    private Button btnAreaCode;
    private EditText etPhoneNumber;

    private EditText etPhoneCode;
    private Button btnGetAreaCode;

    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private CheckBox cBoxNewPwd;
    private CheckBox cBoxConfirmPwd;

    private Button btnConfirm;

    private CountDownTimer countDownTimer;

    /**
     * Either one number, meaning an exact length, or parts joined by "-", where the first part is
     * the minimum and the last is the maximum. For example, "5-8" allows 5 to 8 digits; the
     * default "11" requires exactly 11.
     */
    private String len = "11";

    public void bindView() {
        setTitle(StringResources.forget_password2);
        setContentView(LayoutRes.activity_forget_pwd);
        // The optional "area" and "phone" extras prefill the area button and the number field.
        String area = getIntent().getStringExtra("area");
        String phone = getIntent().getStringExtra("phone");

        btnAreaCode = findViewById(ResourceIds.btn_area_code);
        if (area != null) {
            btnAreaCode.setText(area);
        }
        btnAreaCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgetPwdActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUEST_AREA_CODE);
            }
        });

        etPhoneNumber = findViewById(ResourceIds.et_phone_number);
        if (phone != null) {
            etPhoneNumber.setText(phone);
        }
        etPhoneCode = findViewById(ResourceIds.et_phone_code);

        // 监听文本变化
        etNewPwd = findViewById(ResourceIds.et_new_pwd);
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // cBoxNewPwd is assigned later in bindView, which is fine because the watcher only
                // fires on later edits. INVISIBLE, rather than GONE, keeps the toggle's space in
                // the layout.
                cBoxNewPwd.setVisibility(editable.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // 监听文本变化
        etConfirmPwd = findViewById(ResourceIds.et_confirm_pwd);
        etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                cBoxConfirmPwd.setVisibility(editable.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // This is the verification-code button, which startCountDown disables and relabels.
        btnGetAreaCode = findViewById(ResourceIds.btn_get_verify_code);
        btnGetAreaCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getCode();
            }
        });

        btnConfirm = findViewById(ResourceIds.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                resetPassword();
            }
        });

        cBoxNewPwd = findViewById(ResourceIds.cb_pwd_visibility);
        cBoxNewPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Changing the transformation method can move the caret, so the selection is reset
                // to the end afterwards.
                if (cBoxNewPwd.isChecked()) {
                    //如果选中，显示密码
                    etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etNewPwd.setSelection(etNewPwd.getText().length());//光标始终在最后
            }
        });

        cBoxConfirmPwd = findViewById(ResourceIds.cb_confirm_pwd_visibility);
        cBoxConfirmPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (cBoxConfirmPwd.isChecked()) {
                    //如果选中，显示密码
                    etConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    etConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etConfirmPwd.setSelection(etConfirmPwd.getText().length());//光标始终在最后
            }
        });
    }

    public void getCode() {
        String phoneNumber = etPhoneNumber.getText().toString();
        if (BaseStringUtil.isEmpty(phoneNumber)) {
            ToastUtils.show2(this, getString(StringResources.input_phone_number));
            return;
        }
        // "11" splits into one part and requires length 11 exactly. "5-8" gives min 5 and max 8,
        // so a 9-digit number shows the between-range toast.
        String[] lens = len.split("-");
        if (lens.length == 1) {
            if (phoneNumber.length() != Integer.parseInt(lens[0])) {
                ToastUtils.show2(this, getString(StringResources.length_of_input_phone_number) + lens[0]);
                return;
            }
        } else {
            int min = Integer.parseInt(lens[0]);
            int max = Integer.parseInt(lens[lens.length - 1]);
            if (phoneNumber.length() < min || phoneNumber.length() > max) {
                ToastUtils.show2(this, getString(StringResources.length_of_input_phone_number_between)
                        + min + getString(StringResources.public_and) + max + getString(StringResources.public_between));
                return;
            }
        }
        // The lockout starts before any server reply, so the button stays disabled for 60 seconds
        // even if the request fails.
        startCountDown();
        BaseLOG.info(TAG, "获取timeIndex");
        // The flow continues in response when the get_time_index reply arrives.
        NetAction.getTimeIndex(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String code = data.getStringExtra("code");
                    // len is replaced with whatever the picker sent back, which changes the next
                    // length check in getCode.
                    len = data.getStringExtra("len");
                    BaseLOG.info(TAG, "code:" + code + " len:" + len);
                    if (code != null) {
                        btnAreaCode.setText(code);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks run in order, and the first failing one shows its toast and returns. The emptiness
     * checks use the untrimmed text, so "   " passes them but then fails the minimum length of 6
     * after trim.
     */
    public void resetPassword() {
        String accountName = etPhoneNumber.getText().toString();
        if (BaseStringUtil.isEmpty(accountName)) {
            ToastUtils.show2(this, getString(StringResources.input_phone_number));
            return;
        }
        String code = etPhoneCode.getText().toString();
        if (BaseStringUtil.isEmpty(code)) {
            ToastUtils.show2(this, getString(StringResources.input_verify_code));
            return;
        }
        String pw = etNewPwd.getText().toString();
        if (BaseStringUtil.isEmpty(pw)) {
            ToastUtils.show2(this, getString(StringResources.input_new_password));
            return;
        }
        String conformation = etConfirmPwd.getText().toString();
        if (BaseStringUtil.isEmpty(conformation)) {
            ToastUtils.show2(this, getString(StringResources.confirm_new_password));
            return;
        }

        String newPwd = etNewPwd.getText().toString().trim();
        String confirmNewPwd = etConfirmPwd.getText().toString().trim();
        if (newPwd.length() < 6 || confirmNewPwd.length() < 6) {
            ToastUtils.show2(this, getString(StringResources.min_password_length));
            return;
        }

        if (!newPwd.equals(confirmNewPwd)) {
            ToastUtils.show2(this, getString(StringResources.input_different_password));
            return;
        }

        // The area button's text is joined directly to the typed number with no separator;
        // sendPhoneCode uses the same joining.
        String accountPhone = btnAreaCode.getText().toString() + accountName;
        String resetCode = code;

        // 密码进行DES加密
        String encryptedPwd = null;
        try {
            // The new password is DES-encrypted with BaseDESUtil before it is sent; an encryption
            // exception is only logged.
            encryptedPwd = BaseDESUtil.encryptDes(newPwd, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            BaseLOG.infoWithThrowable(TAG, getString(StringResources.encrypt_password_failed), e);
        }
        NetAction.resetPasswordByPhone(accountPhone, resetCode, encryptedPwd, this);
    }

    @Override
    public void response(int rescode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "response():" + rescode + "," + msg + "," + data + "," + urlId + "," + connectedId);
        if (urlId == StringResources.get_time_index) {
            if (rescode == 200) {
                Map obj = BaseJsonUtils.parseObject(data.toString(), Map.class);
                // The parsed value is unboxed as an int and then widened to long for generateTOTP.
                int timeIndexTemp = (int) obj.get("timeIndex");
                long timeIndex = timeIndexTemp;
                BaseLOG.info(TAG, "timeIndex " + timeIndex);
                String checkNum = null;
                try {
                    // The check number is derived from the server-supplied time index rather than
                    // the local clock, and the SMS request is sent only when it is non-null.
                    checkNum = BaseTOTPUtil.generateTOTP("TOTP_SECRET_PLACEHOLDER", timeIndex);
                    if (checkNum != null) {
                        String phoneNumber = btnAreaCode.getText().toString() + etPhoneNumber.getText().toString();
                        BaseLOG.info(TAG, "phoneNumber " + phoneNumber);
                        NetAction.sendPhoneCode(phoneNumber, checkNum, this);
                    }
                } catch (Exception e) {
                    BaseLOG.info(TAG, "生成checkNum出现异常 " + e);
                }
            } else {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, rescode));
            }
            // Returns here so a time-index reply is not checked against the other urlIds.
            return;
        }
        if (urlId == StringResources.send_phone_code) {
            if (rescode == 200) {
                BaseLOG.info(TAG, "验证码校验成功");
            } else {
                // A failed code send reuses the change_password_fail message.
                ToastUtils.show2(this, getString(StringResources.change_password_fail));
            }
        } else if (urlId == StringResources.reset_pwd_by_phone) {
            if (rescode == 200) {
                BaseLOG.info(TAG, "密码修改成功");
                ToastUtils.show2(this, getString(StringResources.change_password_success));
                // Closing the screen on success returns the user to the previous activity.
                finish();
            } else {
                ToastUtils.show2(this, getString(StringResources.change_password_fail));
            }
        }
    }

    /**
     * Disables and greys the button, then counts down 60000 ms in 1000 ms ticks. Integer division
     * truncates the seconds, so 59500 ms remaining shows "59". onFinish restores the clickable
     * state, colour and original label.
     */
    public void startCountDown() {
        //开始计时
        btnGetAreaCode.setClickable(false);
        btnGetAreaCode.setTextColor(getColor(ColorRes.bg_color_2));
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetAreaCode.setText(String.valueOf(millisUntilFinished / 1000L) + " " + getString(StringResources.public_second));

            }

            @Override
            public void onFinish() {
                //重新给Button设置文字
                btnGetAreaCode.setClickable(true);
                btnGetAreaCode.setTextColor(getColor(ColorRes.main_text_color));
                btnGetAreaCode.setText(getString(StringResources.get_verify_code));
            }
        }.start();
    }
}
