/*
 * Binds a phone number to the signed-in account, or replaces the bound number when the "type"
 * extra is "2". The number must be non-empty and fit the length rule of the chosen area before a
 * code can be requested or the bind sent. Requesting a code starts a 60-second lock on the button
 * and fetches the server's time index. response then derives the check number and requests the
 * SMS. A 200 answer to phone_bind writes the number to the local profile and replaces this screen
 * with HasBindPhoneActivity.
 */
package com.health.phone.ui.mine.settings;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseTOTPUtil;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.login.activity.AreaCodeActivity;
import com.health.phone.utils.ToastUtils;

import java.util.Map;

/**
 * Binds a phone number, or replaces the bound one when "type" is "2". The code is requested as at
 * sign-in (the server's time index, then the TOTP check number with the number); the number and
 * code then go to phone_bind. On success it opens HasBindPhoneActivity.
 */
public class NotBindPhoneActivity extends BaseTitleActivity implements View.OnClickListener, ResponseCallback
{
    private static final String TAG = "NotBindPhoneActivity";
    /**
     * Matched in onActivityResult to recognise the area-code picker's answer.
     */
    private static final int REQUEST_AREA_CODE = 1;
    private Button btnAreaCode;
    private EditText etInputPhone;
    private EditText etInputCode;
    private Button btnGetVerifyCode;
    private Button btnSure;
    /**
     * Kept so onDestroy can cancel it; each startCountDown call replaces it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created in bindView; shown by bindPhone and dismissed when the phone_bind answer arrives.
     */
    private DialogLoading loading;
    /** Allowed number length of the chosen area: "11" or "min-max". */
    private String len = "11";
    /** "2" means a change; anything else is a first bind. */
    private String bindType;

    /**
     * Sets the layout, wires the three buttons and reads the bind type once. A change of number
     * gets its own title and input hint.
     */
    public void bindView()
    {
        setContentView(LayoutRes.activity_not_bind_phone);
        btnAreaCode = findViewById(ResourceIds.btn_area_code);
        btnAreaCode.setOnClickListener(this);
        etInputPhone = findViewById(ResourceIds.et_input_phone);
        etInputCode = findViewById(ResourceIds.et_input_code);
        btnGetVerifyCode = findViewById(ResourceIds.btn_get_verify_code);
        btnGetVerifyCode.setOnClickListener(this);
        btnSure = findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(this);
        // Read once here; bindSuccess later uses it to decide which type to pass on.
        bindType = getIntent().getStringExtra("type");
        if ("2".equals(bindType))
        {
            setTitle(getString(StringResources.bind_new_phone_number));
            etInputPhone.setHint(getString(StringResources.input_new_phone_number));
        } else
        {
            setTitle(getString(StringResources.bind_phone_number));
        }
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id rather than by field identity.
        if (v.getId() == ResourceIds.btn_area_code)
        {
            startActivityForResult(new Intent(this, AreaCodeActivity.class), REQUEST_AREA_CODE);
        } else if (v.getId() == ResourceIds.btn_get_verify_code)
        {
            getVerifyCode();
        } else if (v.getId() == ResourceIds.btn_sure)
        {
            bindPhone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and len are replaced only when the picker returned a code; otherwise the
        // previous area stays.
        if (requestCode == REQUEST_AREA_CODE && resultCode == RESULT_OK && data != null && data.getStringExtra("code") != null)
        {
            btnAreaCode.setText(data.getStringExtra("code"));
            len = data.getStringExtra("len");
        }
    }

    /** Empty, or a length outside the area's rule, is refused with a toast. */
    private boolean checkPhone(String phone)
    {
        if (phone.isEmpty())
        {
            ToastUtils.show2(this, getString(StringResources.input_phone_number));
            return false;
        }
        // "11" splits to one element, so both bounds are 11; "7-15" accepts lengths 7 to 15.
        String[] lens = len.split("-");
        if (phone.length() < Integer.parseInt(lens[0]) || phone.length() > Integer.parseInt(lens[lens.length - 1]))
        {
            ToastUtils.show2(this, getString(StringResources.input_valid_phone_number));
            return false;
        }
        return true;
    }

    public void getVerifyCode()
    {
        // The trimmed text is checked, so leading or trailing spaces do not count toward the
        // length.
        if (!checkPhone(etInputPhone.getText().toString().trim()))
        {
            return;
        }
        // The lock starts before any server answer, so it runs the full 60 seconds even if a
        // request fails.
        startCountDown();
        // The SMS is requested later, in response, because its check number depends on this index.
        NetAction.getTimeIndex(this);
        etInputCode.requestFocus();
    }

    public void bindPhone()
    {
        // Validates the number, including its length, before the code, so a bad number is reported
        // first.
        String phone = etInputPhone.getText().toString().trim();
        if (!checkPhone(phone))
        {
            return;
        }
        String code = etInputCode.getText().toString().trim();
        if (code.isEmpty())
        {
            ToastUtils.show2(this, getString(StringResources.input_verify_code));
            return;
        }
        // Stays up until the phone_bind answer reaches response.
        loading.show();
        String area = btnAreaCode.getText().toString();
        // The joined area code plus number is sent together with the code and the area code on its
        // own.
        NetAction.bindPhone(area + phone, code, area, this);
    }

    public void startCountDown()
    {
        btnGetVerifyCode.setClickable(false);
        btnGetVerifyCode.setTextColor(getColor(ColorRes.bg_color_2));
        // The timer runs for 60 seconds and ticks once a second; onFinish restores the button's
        // clickability, colour and text.
        countDownTimer = new CountDownTimer(60 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Integer division truncates, so 59,980 ms left shows "59".
                btnGetVerifyCode.setText(millisUntilFinished / 1000 + " " + getString(StringResources.public_second));
            }

            @Override
            public void onFinish()
            {
                btnGetVerifyCode.setClickable(true);
                btnGetVerifyCode.setTextColor(getColor(ColorRes.main_text_color));
                btnGetVerifyCode.setText(getString(StringResources.get_verify_code));
            }
        }.start();
    }

    /** The local profile takes the new number, then the bound screen shows it. */
    public void bindSuccess()
    {
        // The area code and number are read again from the fields at success time.
        String area = btnAreaCode.getText().toString();
        String phone = etInputPhone.getText().toString().trim();
        UserInfoTable userInfoTable = UserInfoTable.getInstance();
        // When no local profile instance exists, nothing is saved, but the bound screen still
        // opens.
        if (userInfoTable != null)
        {
            // The stored number carries the area code in front; pcode keeps the area code alone.
            userInfoTable.setPhonenumber(area + phone);
            userInfoTable.setPcode(area);
            userInfoTable.save();
        }
        Intent intent = new Intent(this, HasBindPhoneActivity.class);
        // Any type other than "2", including a missing one, is passed on as "1".
        intent.putExtra("type", "2".equals(bindType) ? "2" : "1");
        intent.putExtra("phone", phone);
        intent.putExtra("areaCode", area);
        startActivity(intent);
        finish();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId)
    {
        // Every request reports here; urlId tells the time-index, SMS and bind answers apart.
        BaseLOG.e(TAG, "response():" + resCode + "," + msg + "," + urlId);
        if (urlId == StringResources.get_time_index)
        {
            if (resCode == 200)
            {
                Map obj = BaseJsonUtils.parseObject(data.toString(), Map.class);
                long timeIndex = ((Number) obj.get("timeIndex")).longValue();
                try
                {
                    // If generating the check number throws, it is only logged and no SMS is
                    // requested, while the countdown keeps running.
                    String checkNum = BaseTOTPUtil.generateTOTP("TOTP_SECRET_PLACEHOLDER", timeIndex);
                    // Trimmed in the same way as in checkPhone and bindPhone, so the SMS goes to
                    // the number that was validated, provided the field has not changed since.
                    NetAction.sendPhoneCode(btnAreaCode.getText().toString() + etInputPhone.getText().toString().trim(), checkNum, this);
                } catch (Exception e)
                {
                    BaseLOG.e(TAG, "checkNum " + e);
                }
            } else
            {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        } else if (urlId == StringResources.send_phone_code)
        {
            if (resCode == 200)
            {
                ToastUtils.show2(this, getString(StringResources.get_verify_code_success));
            } else
            {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        } else if (urlId == StringResources.phone_bind)
        {
            // Closed before the branch, so both outcomes remove the dialog.
            loading.dismiss();
            if (resCode == 200)
            {
                bindSuccess();
            } else
            {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nulled after cancelling so the finished timer is not kept.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
