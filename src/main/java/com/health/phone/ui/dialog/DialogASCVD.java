/*
 * Shows a two-choice dialog that cannot be dismissed with back or an outside touch. Either choice
 * button closes it and hands that button's own text to the ResultListener, while the close button
 * dismisses it with no callback. onCreate reads the title and the preselected answer from fields
 * when it builds the views, so setTitle and setRes take effect only before the dialog is first
 * shown.
 */
package com.health.phone.ui.dialog;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogASCVD extends Dialog {
    private ResultListener listener;
    private String title;
    private String res;
    private Button closeButton;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;

    public interface ResultListener {
        void onResult(String res);
    }

    public DialogASCVD(Context context, ResultListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_ascvd);
        setCancelable(false);
        initViews();
    }

    public void initViews() {
        titleView = findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleView.setText(title);
        }

        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        leftButton = findViewById(ResourceIds.btn_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (DialogASCVD.this.listener != null) {
                    // The listener receives the button's displayed text, not the "0" or "1" code
                    // that setSelectedState reads.
                    DialogASCVD.this.listener.onResult(leftButton.getText().toString());
                }
            }
        });

        rightButton = findViewById(ResourceIds.btn_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (DialogASCVD.this.listener != null) {
                    DialogASCVD.this.listener.onResult(rightButton.getText().toString());
                }
            }
        });

        // Runs last because it needs both choice buttons already found.
        setSelectedState(res);
    }

    /**
     * "0" gives the right button the true-state background and the left button the false one, and
     * "1" does the reverse; null or any other value leaves the backgrounds unchanged. It can be
     * called again after onCreate to switch the highlight, but not before, since the buttons are
     * null until then.
     */
    public void setSelectedState(String res) {
        if (res != null) {
            if (res.equals("0")) {
                leftButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
                rightButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
            } else if (res.equals("1")) {
                leftButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
                rightButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
            }
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so it sets no window
     * title; it only stores the text that initViews puts in titleView.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    public void setRes(String res) {
        this.res = res;
    }
}
