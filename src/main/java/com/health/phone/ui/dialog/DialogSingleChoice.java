package com.health.phone.ui.dialog;

import app.resources.DrawableRes;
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
 * A yes/no question. The preset answer (setFlag) is "1" or "0" and shows as the highlighted
 * button; the listener hears the answer as a boolean. Close dismisses without an answer.
 */
public class DialogSingleChoice extends Dialog {
    private final OnChoiceListener listener;
    private String title;
    private String flag;

    public DialogSingleChoice(Context context, OnChoiceListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps don't close it; only close or an answer does.
        setCancelable(false);
        setContentView(LayoutRes.dialog_single_choice);
        TextView titleView = findViewById(ResourceIds.tv_title);
        // A null title keeps the layout's own text.
        if (title != null) {
            titleView.setText(title);
        }
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button trueButton = findViewById(ResourceIds.btn_true);
        Button falseButton = findViewById(ResourceIds.btn_false);
        trueButton.setOnClickListener(v -> choose(true));
        falseButton.setOnClickListener(v -> choose(false));
        // The preset answer's button gets selector_bg_true and the other selector_bg_false. Any
        // other flag, null included, leaves both buttons with the layout's backgrounds.
        if ("1".equals(flag)) {
            trueButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
            falseButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
        } else if ("0".equals(flag)) {
            trueButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
            falseButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
        }
    }

    /**
     * The listener hears the answer before the dismiss, the reverse of the avatar dialog's order.
     * Close never reaches the listener.
     */
    private void choose(boolean b) {
        if (listener != null) {
            listener.onChoiceSelected(b);
        }
        dismiss();
    }

    /** Read in onCreate, so set it before show. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** "1" yes, "0" no, null none. Read in onCreate, so set it before show. */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public interface OnChoiceListener {
        void onChoiceSelected(boolean b);
    }
}
