/*
 * Picks a height in centimetres on one number wheel running from 100 to 250. Title, default value
 * and listener are set through setters before the dialog is shown, because `onCreate` reads them
 * only once in `initViews`. The sure button dismisses and reports the wheel's current value as an
 * int; the close button only dismisses.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;

public class DialogHeight extends Dialog {
    private NumberWheelView wheel;
    private Button closeButton, sureButton;
    private TextView titleView;
    /**
     * Handed to the wheel as a string, so it should be a whole number between 100 and 250.
     */
    private String defaultValue = "165";
    private OnHeightSelectedListener listener;
    private String title;
    private Context context;

    public DialogHeight(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
        this.context = context;
    }

    private void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_single_num);
        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleView.setText(title);
        }

        sureButton = findViewById(ResourceIds.btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the value is read; the wheel still holds its
                // selection.
                dismiss();
                if (listener != null) {
                    listener.onHeightSelected((int) wheel.getCurrentItem());
                }
            }
        });
        // The wheel is set up last, after both buttons and the title.
        setupWheel();
    }

    public void setupWheel() {
        wheel = findViewById(ResourceIds.wheel);
        // Whole centimetres from 100 to 250 give 151 items.
        wheel.setRange(100, 250, 1);
        wheel.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object value) {
                return value + "cm";
            }
        });
        // Applied after the range and the formatter are in place.
        wheel.setDefaultValue(defaultValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * A null height keeps the previous default, which is 165 unless changed.
     */
    public void setDefault(String height) {
        if (height != null) {
            defaultValue = height;
        }
    }

    // 定义接口
    public interface OnHeightSelectedListener {
        void onHeightSelected(int height);
    }


    /**
     * Optional; without a listener the sure button only closes the dialog.
     */
    public void setOnDialogClickListener(OnHeightSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * An overload for String arguments of `Dialog.setTitle(CharSequence)`. It only stores the
     * text, which `initViews` copies into the title view if it is non-null.
     */
    public void setTitle(String title){
        this.title=title;
    }
}
