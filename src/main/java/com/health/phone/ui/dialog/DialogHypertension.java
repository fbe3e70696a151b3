/*
 * A yes/no dialog: the true and false buttons report a boolean to the listener and then dismiss,
 * and the close button dismisses without calling it. `onCreate` sets the layout and makes the
 * dialog non-cancelable before `initViews` finds the views. A title passed to the constructor
 * replaces the layout's title. A default of "1" or "0" given through `setDefault` before creation
 * highlights the true or false button.
 */
package com.health.phone.ui.dialog;

import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogHypertension extends Dialog {
    private Button closeButton, trueButton, falseButton;
    private TextView titleView;
    private OnHypertensionSelectedListener listener;
    /**
     * "1" highlights the true button and "0" the false button; null or any other value leaves both
     * backgrounds as they are.
     */
    private String defaultValue;
    private String falseValue = "0";
    private String trueValue = "1";
    private String title;

    public DialogHypertension(Context context, int themeResId,String title, OnHypertensionSelectedListener listener) {
        super(context, themeResId);
        this.title=title;
        this.listener = listener;
    }

    /**
     * Needs the content view set first, which `onCreate` does before calling it.
     */
    public void initViews() {
        titleView=findViewById(ResourceIds.tv_title);
        if (title!=null){
            titleView.setText(title);
        }
        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        trueButton = findViewById(ResourceIds.btn_true);
        trueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets a boolean, not the "0"/"1" strings used for highlighting.
                if (listener != null) listener.onHypertensionSelected(true);
                dismiss();
            }
        });

        falseButton = findViewById(ResourceIds.btn_false);
        falseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onHypertensionSelected(false);
                dismiss();
            }
        });
        // Applied only if `setDefault` was called before `onCreate`.
        if (defaultValue!=null){
            updateSelection(defaultValue);
        }
    }

    /**
     * Both buttons must already be looked up by `initViews`, since their backgrounds are set here.
     */
    public void updateSelection(String value) {
        if (value != null) {
            if (value.equals(trueValue)) {
                trueButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
                falseButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
            }else if (value.equals(falseValue)){
                trueButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
                falseButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_single_choice);
        setCancelable(false);
        initViews();
    }

    /**
     * Only stores the value; calling it after creation does not update the buttons unless
     * `updateSelection` is called.
     */
    public void setDefault(String value) {
        defaultValue = value;
    }

    // 接口定义
    public interface OnHypertensionSelectedListener {
        void onHypertensionSelected(boolean isHypertensive);
    }
}
