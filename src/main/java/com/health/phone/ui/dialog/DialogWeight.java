/*
 * Shows a non-cancelable dialog with a number wheel running from 40 to 250 in steps of 1, with
 * each item shown with a "kg" suffix. Callers set the title, default value and listener before the
 * dialog is created, because onCreate reads them once when it builds the views. Confirming
 * dismisses and passes the selected integer to the listener; closing only dismisses.
 */
package com.health.phone.ui.dialog;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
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

/**
 * 体重选择对话框
 */
public class DialogWeight extends Dialog {
    private Button btnClose, btnSure;
    private TextView titleView;
    private NumberWheelView wheelView;

    private String title;
    /**
     * Starting wheel value; setDefault keeps it when given null.
     */
    private String defaultWeight = "65";

    private WeightSelectListener listener;

    private Context context;

    public DialogWeight(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
        this.context = context;
    }

    private void initView(){
        // The back key cannot cancel, so the dialog ends only through the close or confirm button.
        setCancelable(false);
        setContentView(LayoutRes.dialog_single_num);

        btnClose = (Button) findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView = (TextView) findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleView.setText(title);
        }

        btnSure = (Button) findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the current item is
                // unboxed to int, so a wheel showing "72kg" reports 72.
                dismiss();
                if (listener != null) {
                    listener.onWeightSelected((Integer) wheelView.getCurrentItem());
                }
            }
        });

        initWheel();
    }

    /**
     * Public, but it depends on setContentView in initView having run first, since it looks up the
     * wheel in the dialog's layout.
     */
    public void initWheel(){
        wheelView = (NumberWheelView) findViewById(ResourceIds.wheel);
        wheelView.setRange(40, 250, 1);
        wheelView.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object item) {
                return item + "kg";
            }
        });
        wheelView.setDefaultValue(defaultWeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Takes effect only before the dialog is first shown, because initWheel reads defaultWeight
     * once.
     */
    public void setDefault(String s) {
        if (s != null) {
            defaultWeight = s;
        }
    }

    public void setOnDialogClickListener(WeightSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 选择体重后回调
    public interface WeightSelectListener {
        void onWeightSelected(int data);
    }
}
