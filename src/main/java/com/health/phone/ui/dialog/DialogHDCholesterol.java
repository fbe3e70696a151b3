/*
 * Asks for an HDL cholesterol value in one of two units: mg/dl, allowed from 20 to 130, or mmol/L,
 * allowed from 0.5 to 4. Two checkboxes act as a unit switch, and each one updates the unit label,
 * the hint and the keyboard type. Commit parses the text and checks it against the range of the
 * checked unit. A valid value is reported with the unit label, while an invalid one shows a toast
 * and keeps the dialog open. A value set through `setHdl` before creation picks the starting unit.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.utils.ToastUtils;

public class DialogHDCholesterol extends Dialog {

    private EditText valueInput;
    private Button closeButton, commitButton;
    private TextView unitView;

    private CheckBox mgCheckBox, mmolCheckBox;

    private OnValueSubmitListener listener;
    private Context hostContext;
    /**
     * Read once by `initViews` through `applyInitialValue`.
     */
    private String hdl;
    public DialogHDCholesterol(@NonNull Context context, OnValueSubmitListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
        this.hostContext = context;
    }

    public void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_hd_cholesterol);

        valueInput = findViewById(ResourceIds.et_value);
        unitView = findViewById(ResourceIds.tv_unit);
        mgCheckBox = findViewById(ResourceIds.cb_mg);
        mmolCheckBox = findViewById(ResourceIds.cb_mmol);

        mgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Disabling the checked box stops it being unchecked by a tap, so once a unit
                    // is chosen exactly one box stays checked. Unchecking the other box fires its
                    // listener with false, which does nothing.
                    mgCheckBox.setEnabled(false);
                    mmolCheckBox.setEnabled(true);
                    mmolCheckBox.setChecked(false);
                    unitView.setText("mg/dl");
                    valueInput.setHint(hostContext.getString(StringResources.please_input_20_130));
                    // mg/dl takes whole numbers only; mmol/L below also allows decimals.
                    valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });

        mmolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mgCheckBox.setEnabled(true);
                    mmolCheckBox.setEnabled(false);
                    mgCheckBox.setChecked(false);
                    unitView.setText("mmol/L");
                    valueInput.setHint(hostContext.getString(StringResources.please_input_05_4));
                    valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }
        });

        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        commitButton = findViewById(ResourceIds.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener all validation is skipped and the dialog just closes.
                if (listener != null) {
                    String input = valueInput.getText().toString().trim();
                    // Empty input, and below input that `Float.parseFloat` rejects, show a toast
                    // and return, leaving the dialog open.
                    if (input.isEmpty()) {
                        ToastUtils.show2(getContext(), getContext().getString(StringResources.please_input_valid_value));
                        return;
                    }

                    float value;
                    try {
                        value = Float.parseFloat(input);
                    } catch (NumberFormatException ex) {
                        ToastUtils.show2(getContext(), getContext().getString(StringResources.please_input_valid_value));
                        return;
                    }
                    // Example: mg/dl with 150 is out of range, so a toast shows and the dialog
                    // stays open; mmol/L with 1.2 is reported as 1.2 "mmol/L". If neither box is
                    // checked, nothing is reported and the dialog still closes.
                    if (mgCheckBox.isChecked()) {
                        if ((value < 20 || value > 130)) {
                            ToastUtils.show2(getContext(), getContext().getString(StringResources.data_or_unit_is_wrong));
                            return;
                        } else {
                            if (listener != null) {
                                // The unit string is the label's current text, which the checkbox
                                // listeners keep in step with the checked box.
                                listener.onValueSubmitted(value, unitView.getText().toString());
                            }
                        }
                    } else if (mmolCheckBox.isChecked()) {
                        if ((value < 0.5 || value > 4)) {
                            ToastUtils.show2(getContext(), getContext().getString(StringResources.data_or_unit_is_wrong));
                            return;
                        } else {
                            if (listener != null) {
                                listener.onValueSubmitted(value, unitView.getText().toString());
                            }
                        }
                    }
                }
                dismiss();
            }
        });
        // Must run after the checkbox listeners are attached, so that `setChecked` also switches
        // the label, hint and input type.
        applyInitialValue(hdl);
        // Opens the keyboard and focuses the field so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        valueInput.requestFocus();

    }

    // 根据 hdl 的值设置初始选项，mmol/L 或 mg/dl
    public void applyInitialValue(String value) {
        if (value != null) {
            // `hdl` must be numeric; otherwise `Float.parseFloat` throws out of `initViews`.
            float hdlValue = Float.parseFloat(value);  // 转换 hdl 值
            // 假设 mmol/L 范围是 [0.5, 4]，mg/dl 范围是 [20, 130]
            if (hdlValue >= 0.5 && hdlValue <= 4) {
                // The two ranges do not overlap, and mmol/L is tried first. A value in neither
                // range, such as 10, leaves no box checked and the field empty.
                mmolCheckBox.setChecked(true);
                valueInput.setText(value.replaceAll("\\.?0*$", ""));
            } else if (hdlValue >= 20 && hdlValue <= 130) {
                mgCheckBox.setChecked(true);
                valueInput.setText(value.replaceAll("\\.?0*$", ""));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public interface OnValueSubmitListener {
        /**
         * Gets the parsed value and the unit label text, either "mg/dl" or "mmol/L".
         */
        void onValueSubmitted(float value, String unit);
    }

    /**
     * Has to be called before the dialog is first shown to take effect.
     */
    public void setHdl(String hdl) {
        this.hdl = hdl;
    }
}
