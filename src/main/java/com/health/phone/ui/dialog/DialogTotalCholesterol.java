/*
 * Collects one total cholesterol reading and hands it to the listener with the unit text shown
 * beside the field. The two unit check boxes act as a radio pair: their change listeners switch
 * the unit label, hint and keyboard, and applyInitialValue then checks one of them, which fires
 * that listener to set up the field. commit parses the text and checks its range against whichever
 * box is checked, and only a value that passes reaches the listener and closes the dialog.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.health.phone.utils.ToastUtils;

/**
 * Total cholesterol entry in mmol/L (2 to 11) or mg/dl (80 to 400), as the HDL dialog does. The
 * value comes back with the text of the chosen unit. A preset value picks its unit by range;
 * without one the unit is mmol/L.
 */
public class DialogTotalCholesterol extends Dialog {
    private final OnCholesterolConfirmListener listener;
    private String tc;
    private EditText valueInput;
    private TextView unitView;
    private CheckBox mgCheckBox, mmolCheckBox;

    public DialogTotalCholesterol(Context context, OnCholesterolConfirmListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(LayoutRes.dialog_total_cholesterol);
        valueInput = findViewById(ResourceIds.et_value);
        unitView = findViewById(ResourceIds.tv_unit);
        mgCheckBox = findViewById(ResourceIds.cb_mg);
        mmolCheckBox = findViewById(ResourceIds.cb_mmol);
        // Checking one unit unchecks the other and can't be undone by tapping it again.
        mgCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                mgCheckBox.setEnabled(false);
                mmolCheckBox.setEnabled(true);
                mmolCheckBox.setChecked(false);
                // This label text is what commit passes to the listener as the unit, so it has to
                // agree with the range commit checks for this box.
                unitView.setText("mg/dl");
                valueInput.setHint(getContext().getString(StringResources.please_input_80_400));
                // Whole numbers only for mg/dl; the mmol/L branch below also allows a decimal
                // point.
                valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        mmolCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                mmolCheckBox.setEnabled(false);
                mgCheckBox.setEnabled(true);
                mgCheckBox.setChecked(false);
                unitView.setText("mmol/L");
                valueInput.setHint(getContext().getString(StringResources.please_input_2_11));
                valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResourceIds.btn_commit).setOnClickListener(v -> commit());
        // Must run after both change listeners are set, because checking a box here is what sets
        // the label, hint and input type.
        applyInitialValue();
        // Opens the keyboard with the dialog, focused on the value field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        valueInput.requestFocus();
    }

    private void applyInitialValue() {
        // -1 falls in neither range, so a missing or unparsable preset ends up as mmol/L with an
        // empty field.
        float value = -1;
        if (tc != null) {
            try {
                value = Float.parseFloat(tc);
            } catch (NumberFormatException e) {
                value = -1;
            }
        }
        // The unit is inferred from the size of the number: "150" lands here as mg/dl, "5.5" goes
        // to mmol/L and is shown, and "1.2" goes to mmol/L with the field left empty.
        if (value >= 80 && value <= 400) {
            mgCheckBox.setChecked(true);
            // Drops a trailing fraction of zeros, e.g. "120.0" becomes "120" and "5.50" becomes
            // "5.5".
            valueInput.setText(tc.replaceAll("\\.?0*$", ""));
        } else {
            mmolCheckBox.setChecked(true);
            if (value >= 2 && value <= 11) {
                valueInput.setText(tc.replaceAll("\\.?0*$", ""));
            }
        }
    }

    private void commit() {
        String input = valueInput.getText().toString().trim();
        float value;
        try {
            // Empty text throws here too, so it gets the invalid-value toast and the dialog stays
            // open.
            value = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.please_input_valid_cholesterol));
            return;
        }
        boolean mg = mgCheckBox.isChecked();
        // Bounds are inclusive and follow the checked box: 150 passes as mg/dl but fails as mmol/L
        // with the data-or-unit toast.
        if (mg ? (value < 80 || value > 400) : (value < 2 || value > 11)) {
            ToastUtils.show2(getContext(), getContext().getString(StringResources.data_or_unit_is_wrong));
            return;
        }
        // The listener runs before dismiss, and only for a value that passed both checks.
        if (listener != null) {
            listener.onValueConfirmed(value, unitView.getText().toString());
        }
        dismiss();
    }

    /** The current value (either unit), or null. Read in onCreate, so set it before show. */
    public void setTc(String tc) {
        this.tc = tc;
    }

    public interface OnCholesterolConfirmListener {
        void onValueConfirmed(float value, String unit);
    }
}
