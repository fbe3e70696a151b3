/*
 * Shows a non-cancelable dialog where the user enters a name and phone number, picks an area code
 * and saves a new contact. The caller sets the title and listener before show, and onCreate builds
 * the views through initViews. Save checks the inputs against the phone length rule, sends the add
 * request with this dialog as the ResponseCallback, and closes the dialog at once. The later reply
 * reaches response, which calls the listener's onSuccess and shows a toast. The area code button
 * opens AreaCodeActivity through the host Activity, and updateAreaCode fills in the chosen code
 * and its length rule.
 */
package com.health.phone.ui.dialog.contact;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.ui.login.activity.AreaCodeActivity;
import com.health.phone.utils.KeyBoardUtil;
import com.health.phone.utils.ToastUtils;

public class DialogAddContact extends Dialog implements View.OnClickListener, ResponseCallback {
    private static final String TAG = DialogAddContact.class.getSimpleName();
    /**
     * Kept so openAreaCodePage can cast it to Activity; the dialog must be built with an Activity
     * context or that cast fails.
     */
    private Context context;
    private Button btnClose, btnAreaCode, btnSave;
    private TextView tvTitle;
    private String title;
    private EditText etInputName, etInputPhone;
    /**
     * Allowed phone lengths: one number for an exact length, or "min-max" for an inclusive range.
     * It starts as "11" and is replaced only by a non-null rule passed to updateAreaCode.
     */
    private String phoneLengthRule = "11";

    private OnContactDialogListener listener;

    public DialogAddContact(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
        this.context = context;
    }

    /**
     * Called from onCreate, so the title must be set before the dialog is first shown; a later
     * setTitle does not reach tv_title. Because of setCancelable(false), back and outside taps
     * don't close the dialog, so btn_close is the way out that notifies the listener.
     */
    public void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_add_contact);
        btnClose = findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(this);

        tvTitle = findViewById(ResourceIds.tv_title);
        if (title != null) {
            tvTitle.setText(title);
        }

        etInputName = findViewById(ResourceIds.et_input_name);

        btnAreaCode = findViewById(ResourceIds.btn_area_code);
        btnAreaCode.setOnClickListener(this);

        etInputPhone = findViewById(ResourceIds.et_input_phone);


        btnSave = findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(this);

        KeyBoardUtil.showKeyboardWhenFocused(context, etInputName);
    }

    /**
     * Starts AreaCodeActivity with request code 100 from the host Activity, so the result goes to
     * that Activity and not to this dialog.
     */
    public void openAreaCodePage() {
        //跳转到区号页面 并监听区号 回填
        Intent intent = new Intent(getContext(), AreaCodeActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns, leaving the dialog
     * open.
     */
    public void submit() {
        String name = etInputName.getText().toString().trim();
        String phone = etInputPhone.getText().toString().trim();
        Log.i("test", "name " + name.length());
        if (name.isEmpty()) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.please_input_nick_name));
            return;
        }
        if (phone.isEmpty()) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.input_phone_number));
            return;
        } else {
            // Example: rule "7-11" splits to ["7","11"], giving min 7 and max 11, so a 6-digit
            // phone is rejected. Rule "11" gives one part, and only length 11 passes. With more
            // than two parts only the first and last count. A part that isn't a number makes
            // Integer.parseInt throw NumberFormatException.
            String[] lengthRule = phoneLengthRule.split("-");
            if (lengthRule.length == 1) {
                if (phone.length() != Integer.parseInt(lengthRule[0])) {
                    ToastUtils.show2(getContext(), getContext().getString(StringResources.input_valid_phone_number));
                    return;
                }
            } else {
                int min = Integer.parseInt(lengthRule[0]);
                int max = Integer.parseInt(lengthRule[lengthRule.length - 1]);
                if (phone.length() < min || phone.length() > max) {
                    ToastUtils.show2(getContext(), getContext().getString(StringResources.input_valid_phone_number));
                    return;
                }
            }
        }


        //调用接口
        NetAction.addContact(name, phone, btnAreaCode.getText().toString(), this);
        // The dialog closes right after the request is sent; the outcome arrives later through
        // response, since this dialog was passed as the callback.
        dismiss();
    }

    /**
     * Either argument may be null, and a null leaves that value unchanged.
     */
    public void updateAreaCode(String areaCode, String phoneLengthRule) {
        BaseLOG.e(TAG, areaCode);
        if (areaCode != null) {
            btnAreaCode.setText(areaCode);
        }
        if (phoneLengthRule != null) {
            this.phoneLengthRule = phoneLengthRule;
        }
    }

    /**
     * Close dismisses before calling onClose; save closes the dialog only when validation passes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_close) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        } else if (v.getId() == ResourceIds.btn_area_code) {
            openAreaCodePage();
        } else if (v.getId() == ResourceIds.btn_save) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseLOG.e(TAG, "2");
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Only replies whose urlId equals StringResources.add_contact are handled; others are just
     * logged. Code 200 counts as success and calls onSuccess before the toast; any other code only
     * shows the failure toast.
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.add_contact) {
            if (resCode == 200) {
                if (listener != null) {
                    listener.onSuccess();

                }
                ToastUtils.show2(getContext(), context.getString(StringResources.operation_successful));
            } else {
                ToastUtils.show2(getContext(), context.getString(StringResources.operation_fail));
            }
        }
    }

    //设置事件回调监听
    public void setOnDialogClickListener(OnContactDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads Dialog.setTitle with a String: the text is stored and applied to tv_title in
     * initViews, not set as the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * onClose fires from the close button; onSuccess fires only after a 200 reply to the add
     * request.
     */
    public interface OnContactDialogListener {
        void onClose();

        void onSuccess();
    }
}
