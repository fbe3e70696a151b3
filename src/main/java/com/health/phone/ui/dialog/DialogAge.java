/*
 * Shows a non-cancelable wheel for picking an age from 18 to 100 and passes the chosen number to
 * an AgeSelectListener when confirm is pressed; close dismisses with no callback. onCreate reads
 * the title and starting age from fields, so setTitle and setAge must be called before the dialog
 * is first shown. Without setAge the wheel starts at 35.
 */
package com.health.phone.ui.dialog;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;

public class DialogAge extends Dialog {
    private String age = "35";
    private TextView titleView;
    private Button closeButton;

    private Context context;
    private String title;

    private Button sureButton;
    private NumberWheelView agePicker;

    private AgeSelectListener listener;

    public interface AgeSelectListener {
        void onAgeSelected(int i);
    }

    public DialogAge(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
        this.context = context;
    }

    private void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_single_num);

        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                dismiss();
                if (DialogAge.this.listener != null) {
                    // The cast assumes the wheel's current item is an Integer; the dialog is
                    // dismissed before the listener runs.
                    DialogAge.this.listener.onAgeSelected((Integer) agePicker.getCurrentItem());
                }
            }
        });

        initAgePicker();
    }

    public void initAgePicker() {
        agePicker = findViewById(ResourceIds.wheel);
        // Ages 18 to 100 in steps of 1; the formatter changes only the displayed label, appending
        // the age unit.
        agePicker.setRange(18, 100, 1);
        agePicker.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object o) {
                return o + "岁";
            }
        });
        Log.i("111", "AGE " + age);
        agePicker.setDefaultValue(age);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void setOnDialogClickListener(AgeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) and only stores the text, which reaches titleView
     * when initViews runs.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAge(String age) {
        // A null age keeps the previous value, which is "35" unless set earlier.
        if (age != null) {
            this.age = age;
        }
    }
}
