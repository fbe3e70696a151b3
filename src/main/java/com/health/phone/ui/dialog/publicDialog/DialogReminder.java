/*
 * Shows a confirm-style question. Setters store the title and button texts, which onCreate applies
 * once, so they must come before show; null keeps the layout's text. The layout comes from
 * getLayoutId, which subclasses such as DialogSelect override to swap in their own, and every
 * button dismisses and then reports to the listener read at click time.
 */
package com.health.phone.ui.dialog.publicDialog;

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
 * A question with two answers (left: cancel or return, right: confirm) and a close button. Each
 * button dismisses the dialog and then tells the listener.
 */
public class DialogReminder extends Dialog {
    private String title, leftText, rightText;
    private ReminderClickListener listener;

    public DialogReminder(Context context) {
        super(context, StyleRes.CustomMainDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps are ignored, so one of the three buttons ends it.
        setCancelable(false);
        setContentView(getLayoutId());
        TextView titleView = findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleView.setText(title);
        }
        Button btnLeft = findViewById(ResourceIds.btn_left);
        if (leftText != null) {
            btnLeft.setText(leftText);
        }
        Button btnRight = findViewById(ResourceIds.btn_right);
        if (rightText != null) {
            btnRight.setText(rightText);
        }
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss always comes before the callback, here and in the two buttons below;
                // with a null listener each button is a plain close.
                dismiss();
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * Any layout returned here must contain tv_title, btn_left, btn_right and btn_close, since
     * each is looked up and used in onCreate without a null check.
     */
    protected int getLayoutId() {
        return LayoutRes.dialog_reminder;
    }

    /**
     * Read when a button is clicked, so it may be set before or after show.
     */
    public void setOnDialogClickListener(ReminderClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLeft(String leftText) {
        this.leftText = leftText;
    }

    public void setRight(String rightText) {
        this.rightText = rightText;
    }

    public interface ReminderClickListener {
        void onCloseClick();

        void onLeftClick();

        void onRightClick();
    }
}
