/*
 * Shows a non-cancelable dialog for changing or deleting an existing contact. The caller fills in
 * the name, phone, area code, id and title through the setters before show, and initViews copies
 * them into the views when onCreate runs. Save checks the edited text against the phone length
 * rule and sends an edit request. The delete row asks for confirmation in a DialogReminder and
 * then sends a remove request. Both requests pass this dialog as the ResponseCallback, so response
 * later calls the listener's onComplete and shows a toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;
import com.health.phone.ui.login.activity.AreaCodeActivity;
import com.health.phone.utils.KeyBoardUtil;
import com.health.phone.utils.ToastUtils;

public class DialogEditContact extends Dialog implements View.OnClickListener, ResponseCallback {
    private static final String TAG = DialogEditContact.class.getSimpleName();
    /**
     * Must be an Activity, because openAreaCodePage casts it in order to start AreaCodeActivity.
     */
    private Context context;
    private Button btnClose, btnAreaCode, btnCancel, btnSave;
    private TextView tvTitle;
    /**
     * Prefill values set before show; initViews writes each non-null one into its view. name also
     * feeds the delete prompt, so that prompt shows the name as it was set, not the edited text.
     */
    private String title, name, phone, areaCode;
    private EditText etInputName, etInputPhone;
    private OnEditContactDialogListener listener;
    /**
     * Same format as in the add dialog: "n" for an exact length or "min-max" for an inclusive
     * range; it starts at "11".
     */
    private String phoneLengthRule = "11";
    private LinearLayout llDelete;
    /**
     * Id sent with the edit and remove requests; it stays 0 if setId is never called.
     */
    private int contactId;

    public DialogEditContact(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
        this.context = context;
    }

    /**
     * Runs once from onCreate, so setters called after the first show don't reach the views.
     */
    public void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_edit_contact);
        btnClose = findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(this);

        tvTitle = findViewById(ResourceIds.tv_title);
        if (title != null) {
            tvTitle.setText(title);
        }

        etInputName = findViewById(ResourceIds.et_input_name);
        if (name != null) {
            etInputName.setText(name);
        }

        btnAreaCode = findViewById(ResourceIds.btn_area_code);
        if (areaCode != null) {
            btnAreaCode.setText(areaCode);
        }
        btnAreaCode.setOnClickListener(this);

        etInputPhone = findViewById(ResourceIds.et_input_phone);
        if (phone != null) {
            etInputPhone.setText(phone);
        }


        btnCancel = findViewById(ResourceIds.btn_cancel);
        btnCancel.setOnClickListener(this);

        btnSave = findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(this);

        llDelete = findViewById(ResourceIds.ll_delete);
        llDelete.setOnClickListener(this);

        KeyBoardUtil.showKeyboardWhenFocused(context, etInputName);
    }

    /**
     * Request code 100 goes to the host Activity, which receives the result.
     */
    public void openAreaCodePage() {
        //跳转到区号页面 并监听区号 回填
        Intent intent = new Intent(getContext(), AreaCodeActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * Closes the dialog, then sends the edit with this dialog as the callback; the reply comes
     * back through response.
     */
    public void editContact(String name, String phone, String areaCode, int id, ResponseCallback callBack) {
        dismiss();
        NetAction.editContact(name, phone, areaCode, id, this);
    }

    /**
     * Closes this dialog before sending the remove request, with this dialog as the callback.
     */
    public void removeContact(int id) {
        dismiss();
        NetAction.removeContact(id, this);
    }

    /**
     * Reads the area code from the button text, which holds either the prefilled code or one set
     * by updateAreaCode. Validation stops at the first failure with a toast and keeps the dialog
     * open.
     */
    public void submit() {
        String name = etInputName.getText().toString().trim();
        String phone = etInputPhone.getText().toString().trim();
        String areaCode = btnAreaCode.getText().toString();
        Log.i("test", "name " + name.length());
        if (name.isEmpty()) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.please_input_nick_name));
            return;
        }
        if (phone.isEmpty()) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.input_phone_number));
            return;
        } else {
            // Example: rule "6-8" gives min 6 and max 8, so "12345" fails and "1234567" passes. A
            // single part such as "11" requires exactly that length. A non-numeric part makes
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
        BaseLOG.e(TAG, "修改联系人id " + contactId);
        //调用接口
        editContact(name, phone, areaCode, contactId, this);
        dismiss();
    }

    /**
     * Builds a new DialogReminder on each call. Its close and left buttons do nothing here, and
     * only the right (confirm) button removes the contact. The prompt joins the confirm text with
     * name, so a null name shows as "null".
     */
    public void showDeleteConfirm() {
        DialogReminder dialogReminder = new DialogReminder(context);
        dialogReminder.setOnDialogClickListener(new DialogReminder.ReminderClickListener() {
            @Override
            public void onCloseClick() {
            }

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                BaseLOG.e(TAG, "确认删除联系人id " + contactId);
                removeContact(contactId);
            }
        });
        dialogReminder.setTitle(getContext().getString(StringResources.confirm_to_delete) + name + "?");
        dialogReminder.setLeft(getContext().getString(StringResources.public_return));
        dialogReminder.setRight(getContext().getString(StringResources.public_confirm));
        dialogReminder.show();
    }

    /**
     * A null argument keeps the current value; a new area code is both stored and shown on the
     * button.
     */
    public void updateAreaCode(String areaCode, String phoneLengthRule) {
        if (areaCode != null) {
            this.areaCode = areaCode;
            btnAreaCode.setText(areaCode);
        }
        if (phoneLengthRule != null) {
            this.phoneLengthRule = phoneLengthRule;
        }
    }

    /**
     * Cancel only dismisses without telling the listener; close dismisses and then calls onClose.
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
        } else if (v.getId() == ResourceIds.btn_cancel) {
            dismiss();
        } else if (v.getId() == ResourceIds.ll_delete) {
            showDeleteConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Handles the edit and remove replies; replies with other urlIds are only logged. For both
     * handled replies, onComplete runs before the toast whatever the outcome, and code 200 picks
     * the success text.
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.edit_contact) {
            if (listener != null) {
                listener.onComplete();
            }
            if (resCode == 200) {
                ToastUtils.show2(getContext(), getContext().getString(StringResources.save_success));
            } else {
                ToastUtils.show2(getContext(), getContext().getString(StringResources.save_fail));
            }
        } else if (urlId == StringResources.remove_contact) {
            if (listener != null) {
                listener.onComplete();
            }
            if (resCode == 200) {
                ToastUtils.show2(getContext(), getContext().getString(StringResources.delete_success));
            } else {
                ToastUtils.show2(getContext(), getContext().getString(StringResources.delete_fail));
            }
        }
    }

    //设置事件回调监听
    public void setOnDialogClickListener(OnEditContactDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the text for tv_title; it is applied only in initViews, so call this before show.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Must be set before save or delete, since both read contactId.
     */
    public void setId(int id) {
        this.contactId = id;
    }


    /**
     * onClose comes from the close button; onComplete follows any reply to an edit or remove,
     * success or not.
     */
    public interface OnEditContactDialogListener {
        void onClose();

        void onComplete();
    }
}
