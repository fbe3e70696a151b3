/*
 * Binds an email address to the account, or replaces the bound one when started with type "2".
 * Asking for a code validates the address, locks the code button for 60 seconds and sends the
 * request. Submitting sends the address and code and shows a loading dialog until the save reply
 * arrives. A 200 save reply stores the address locally and opens HasBindEmailActivity with it. Any
 * other reply shows an already-bound dialog that resets the code button.
 */
package com.health.phone.ui.mine.settings;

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
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.utils.ToastUtils;

public class NotBindEmailActivity extends BaseTitleActivity implements View.OnClickListener, ResponseCallback
{
    private static final String TAG = "NotBindEmailActivity";
    private EditText etInputEmail;
    private EditText etInputCode;
    private Button btnGetVerifyCode;
    private Button btnSure;
    /**
     * Each code request creates a new timer. It ends in onFinish, in bindFail's next handler or in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set to null in onDestroy, so a save reply that arrives later is dropped by the null check in
     * response.
     */
    private DialogLoading loading;
    /**
     * The "type" extra. "2" means changing an existing address, which changes the title and hint
     * here and the type passed on after success; null or any other value is handled as a first
     * bind.
     */
    private String bindType;

    public void bindView()
    {
        setContentView(LayoutRes.activity_not_bind_email);
        etInputEmail = findViewById(ResourceIds.et_input_email);
        etInputCode = findViewById(ResourceIds.et_input_code);
        btnGetVerifyCode = findViewById(ResourceIds.btn_get_verify_code);
        btnGetVerifyCode.setOnClickListener(this);
        btnSure = findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(this);
        bindType = getIntent().getStringExtra("type");
        BaseLOG.e(TAG,"bindType "+bindType);
        if (bindType != null && bindType.equals("2"))
        {
            setTitle(getString(StringResources.bind_new_email));
            etInputEmail.setHint(getString(StringResources.input_new_email));
        } else
        {
            setTitle(getString(StringResources.bind_email));
        }
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);

        showKeyBoard(etInputEmail);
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
        if (v.getId() == ResourceIds.btn_get_verify_code)
        {
            getVerifyCode();
        } else if (v.getId() == ResourceIds.btn_sure)
        {
            bindEmail();
        }
    }

    public void startCountDown()
    {
        btnGetVerifyCode.setClickable(false);
        btnGetVerifyCode.setTextColor(getColor(ColorRes.bg_color_2));

        // Runs 60 s with one tick per second. The label shows whole seconds left by integer
        // division, e.g. 45,400 ms left shows "45" followed by the seconds word.
        countDownTimer = new CountDownTimer(60 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                btnGetVerifyCode.setText(String.valueOf(millisUntilFinished / 1000) + " "+getString(StringResources.public_second));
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

    public void getVerifyCode()
    {
        String inputEmail = etInputEmail.getText().toString().trim();
        // Checks run in order, empty and then format, each with its own toast. Either failure
        // returns before the timer starts or any request is sent.
        if (inputEmail.isEmpty())
        {
            ToastUtils.show2(this, getString(StringResources.input_email));
            return;
        }
        if (!BaseStringUtil.isEmail(inputEmail))
        {
            ToastUtils.show2(this, getString(StringResources.input_wrong_email));
            return;
        }
        // The countdown starts when the request is sent, not when a reply comes back, and a send
        // error only shows a toast in response, so the lock lasts its full 60 s either way.
        startCountDown();
        Log.i(TAG,"email "+inputEmail);
        NetAction.sendEmail(inputEmail, "1", this);
        showKeyBoard(etInputCode);
    }

    public void bindEmail()
    {
        String inputEmail = etInputEmail.getText().toString().trim();
        // Only emptiness is tested here: the code is not trimmed and the address gets no format
        // check.
        String inputCode = etInputCode.getText().toString();
        if (inputEmail.isEmpty())
        {
            ToastUtils.show2(this, getString(StringResources.input_email));
            return;
        }

        if (inputCode.isEmpty())
        {
            ToastUtils.show2(this, getString(StringResources.input_verify_code));
            return;
        }
        loading.show();
        NetAction.saveEmail(inputEmail, inputCode, this);
    }

    public void bindSuccess()
    {
        // getInstance may return null; then only the local save is skipped, and the screen still
        // moves on.
        UserInfoTable userInfoTable = UserInfoTable.getInstance();
        if (userInfoTable != null)
        {
            userInfoTable.setEmail(etInputEmail.getText().toString().trim());
            userInfoTable.save();
        }
        Intent intent = new Intent(this, HasBindEmailActivity.class);
        // CLEAR_TOP removes any activities above an existing HasBindEmailActivity in the task,
        // such as the one that started a change, so after a change the stack holds one bound-email
        // screen, not two.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "type" sent here picks which success dialog the next screen shows: a change ("2")
        // shows change-success, a first bind bind-success.
        if (bindType != null && bindType.equals("2"))
        {
            intent.putExtra("type", "2");
        } else
        {
            intent.putExtra("type", "1");
        }

        intent.putExtra("email",etInputEmail.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    public void bindFail()
    {
        // Shown for every non-200 save reply, whatever the code, with the message that the address
        // is already bound.
        DialogInfoTip dialogInfoTip = new DialogInfoTip(this);
        dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener()
        {
            @Override
            public void close()
            {

            }

            @Override
            public void next()
            {
                // 未获取验证码时计时器为空
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                }
                // The code button is re-enabled at once so a code can be requested for a different
                // address, and the old code is cleared.
                btnGetVerifyCode.setClickable(true);
                btnGetVerifyCode.setTextColor(getColor(ColorRes.main_text_color));
                btnGetVerifyCode.setText(getString(StringResources.get_verify_code));
                etInputCode.setText("");
                showKeyBoard(etInputEmail);
            }
        });

        dialogInfoTip.setTitle(getString(StringResources.bind_fail));
        dialogInfoTip.setMessage(getString(StringResources.cur_email_is_bound_please_change));
        dialogInfoTip.setNext(getString(StringResources.public_i_know));
        dialogInfoTip.show();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId)
    {
        BaseLOG.e(TAG, "response():" + resCode + "," + msg + "," + data + "," + urlId + "," + connectedId);

        // For send_email, codes other than 200 are turned into a message by NetErrCode.
        if (urlId == StringResources.send_email)
        {
            if (resCode == 200)
            {
                ToastUtils.show2(this, getString(StringResources.send_email_success));
                BaseLOG.e(TAG, "邮箱验证码发送成功");
            } else
            {
                ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            }
        } else if (urlId == StringResources.save_email)
        {
            if (loading == null)
            {
                return;
            }
            loading.dismiss();
            if (resCode == 200)
            {
                BaseLOG.e(TAG, "绑定成功");
                bindSuccess();
            } else
            {
                bindFail();
            }
        }
    }

    /**
     * Requests focus, then adds two listeners that each show the soft keyboard and remove
     * themselves. One fires on the next focus change anywhere in the view tree. The other waits
     * for the window to gain focus; it ignores focus loss and stays registered until focus is
     * gained.
     */
    public void showKeyBoard(EditText editText)
    {
        editText.requestFocus();
        editText.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener()
        {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus)
            {
                editText.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                {
                    inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        editText.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener()
        {
            @Override
            public void onWindowFocusChanged(boolean hasFocus)
            {
                if (hasFocus)
                {
                    editText.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null)
                    {
                        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to the button after the screen is
        // gone.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        loading = null;
    }
}
