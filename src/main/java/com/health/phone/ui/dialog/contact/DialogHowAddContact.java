/*
 * Shows a non-cancelable dialog offering two ways to add a contact, through the ll_by_tel and
 * ll_by_pan rows. Each choice, like the close button, dismisses the dialog first and then reports
 * to the listener, which may be unset. The title and listener must be set before show, because
 * initViews reads the title once from onCreate.
 */
package com.health.phone.ui.dialog.contact;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class DialogHowAddContact extends Dialog implements View.OnClickListener {
    private Button btnClose;
    private TextView tvTitle;
    private String title;
    private LinearLayout llByTel,llByPan;
    private OnHowAddContactListener listener;

    public DialogHowAddContact(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
    }

    /**
     * Called only from onCreate; a title set later is not shown.
     */
    public void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_how_add_contact);
        btnClose = findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(this);

        tvTitle = findViewById(ResourceIds.tv_title);
        if (title != null) {
            tvTitle.setText(title);
        }

        llByTel = findViewById(ResourceIds.ll_by_tel);
        llByTel.setOnClickListener(this);

        llByPan = findViewById(ResourceIds.ll_by_pan);
        llByPan.setOnClickListener(this);

    }


    /**
     * Each handled click calls dismiss before the callback, and nothing happens for a view with
     * any other id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_close) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        } else if (v.getId() == ResourceIds.ll_by_tel) {
            dismiss();
            if (listener != null) {
                listener.onSelectByTel();
            }
        }
        else if (v.getId() == ResourceIds.ll_by_pan) {
            dismiss();
            if (listener != null) {
                listener.onSelectByPan();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    //设置事件回调监听
    public void setOnDialogClickListener(OnHowAddContactListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads Dialog.setTitle with a String that is kept for tv_title rather than set as the
     * window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Exactly one method fires per handled click: onClose, onSelectByTel or onSelectByPan.
     */
    public interface OnHowAddContactListener {
        void onClose();

        void onSelectByTel();
        void onSelectByPan();

    }
}
