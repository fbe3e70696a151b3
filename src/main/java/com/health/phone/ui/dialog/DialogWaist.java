/*
 * Collects a waist reading: a preset value, if any, fills the field, and commit accepts only a
 * whole number in range, passing it to the listener before dismissing. Any other input leaves the
 * dialog open with a toast.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.health.phone.utils.ToastUtils;

/**
 * Waist circumference entry in whole centimetres, 50 to 130 inclusive.
 */
public class DialogWaist extends Dialog {
    private final OnWaistConfirmListener listener;
    private String waist;
    private EditText waistInput;

    public DialogWaist(Context context, OnWaistConfirmListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps do not close it, so the user leaves through close or a valid
        // commit.
        setCancelable(false);
        setContentView(LayoutRes.dialog_input_waist);
        waistInput = findViewById(ResourceIds.et_value);
        // The preset is shown as given and is only checked when committed.
        if (waist != null) {
            waistInput.setText(waist);
        }
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResourceIds.btn_commit).setOnClickListener(v -> commit());
        // The keyboard opens with the dialog, focused on the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        waistInput.requestFocus();
    }

    private void commit() {
        int value;
        try {
            // parseInt rejects decimals and empty text alike, so "80.5" or "" gets the
            // invalid-waist toast.
            value = Integer.parseInt(waistInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.please_input_valid_waist));
            return;
        }
        // Inclusive bounds: 50 and 130 pass, while 45 gets the range toast.
        if (value < 50 || value > 130) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.please_input_50_130));
            return;
        }
        if (listener != null) {
            listener.onWaistConfirmed(value);
        }
        dismiss();
    }

    /** The current waist in cm, or null. Read in onCreate, so set it before show. */
    public void setWaist(String waist) {
        this.waist = waist;
    }

    public interface OnWaistConfirmListener {
        void onWaistConfirmed(int value);
    }
}
