/*
 * Shows a non-cancelable dialog with a NumberPicker of fixed minute durations; each label is the
 * number followed by a localized minute string. setData must be called before the dialog is
 * created so the picker can start on the entry that matches that interval. Confirming dismisses
 * and passes the chosen duration to the listener; closing only dismisses.
 */
package com.health.phone.ui.dialog.base;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.health.phone.base.utils.BaseLOG;
import com.shawnlin.numberpicker.NumberPicker;

/*
    单数字选择框
 */

public class BaseSingleSelectDialog extends Dialog {
    private Button btnClose, btnSure;
    private NumberPicker picker;

    /**
     * Overwritten with the picked duration on each confirm made while a listener is set.
     */
    private int duration = 90; // 默认定时时间
    private int interval;
    private int[] durations;
    private SingleSelectListener listener;

    public BaseSingleSelectDialog(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
    }

    private void initPicker(){
        BaseLOG.e("abc", "interval2 " + interval);
        // Picker positions 0 to 7 map in order to 2, 30, 60, 90, 2, 30, 60 and 90 minutes.
        durations = new int[]{2, 30, 60, 90, 2, 30, 60, 90};
        int length = durations.length;
        String[] values = new String[length];
        int index = 0;
        for (int i = 0; i < length; i++) {
            values[i] = durations[i] + getContext().getString(StringResources.public_minute);
            // A later match overwrites an earlier one, so an interval of 30 selects position 5
            // rather than 1; an interval not in the list leaves position 0, the 2-minute entry.
            if (interval == durations[i]){
                index = i;
            }
        }
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        // Bounds of 0 to length - 1 let picker.getValue() serve directly as an index into
        // durations.
        picker.setMaxValue(length - 1);
        picker.setValue(index);
    }

    public void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_single_select);

        btnClose = (Button) findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        picker = (NumberPicker) findViewById(ResourceIds.np_duration);
        initPicker();

        btnSure = (Button) findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    // The picker is read only when a listener is set, so without one, duration
                    // keeps its previous value.
                    duration = durations[picker.getValue()];
                    listener.onValueSelected(duration);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setData(int interval){
        BaseLOG.e("abc", "interval " + interval);
        this.interval = interval;
    }

    public void setOnDialogClickListener(SingleSelectListener listener) {
        this.listener = listener;
    }

    // 选择数值后回调
    public interface SingleSelectListener {
        void onValueSelected(int value);
    }
}
