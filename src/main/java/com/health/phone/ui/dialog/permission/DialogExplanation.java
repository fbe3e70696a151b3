/*
 * Shows a two-button explanation whose texts are stored by the setters and applied once in
 * onCreate, so they must be set before show; a null text keeps whatever the layout holds. Each
 * button dismisses before calling the listener, and with no listener a button just closes the
 * dialog.
 */
package com.health.phone.ui.dialog.permission;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Explains why a permission is needed before asking for it (or before sending the user to the
 * app settings). Left declines, right goes on; each dismisses the dialog and then tells the
 * listener.
 */
public class DialogExplanation extends Dialog {
    private final ExplanationListener listener;
    private String title, msg, leftText, rightText;

    public DialogExplanation(Context context, ExplanationListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel off, back and outside taps do nothing, so the user leaves through one of the
        // two buttons.
        setCancelable(false);
        setContentView(LayoutRes.dialog_explanation);
        TextView titleView = findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleView.setText(title);
        }
        TextView msgView = findViewById(ResourceIds.tv_msg);
        if (msg != null) {
            msgView.setText(msg);
        }
        Button btnLeft = findViewById(ResourceIds.btn_left);
        if (leftText != null) {
            btnLeft.setText(leftText);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the dialog is already closing when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        Button btnRight = findViewById(ResourceIds.btn_right);
        if (rightText != null) {
            btnRight.setText(rightText);
        }
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the left button: dismiss, then onRightClick if a listener was
                // given.
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * Stored only; once the dialog has been created a new title is no longer shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLeft(String leftText) {
        this.leftText = leftText;
    }

    public void setRight(String rightText) {
        this.rightText = rightText;
    }

    public interface ExplanationListener {
        void onLeftClick();

        void onRightClick();
    }
}
