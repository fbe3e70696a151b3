/*
 * Non-cancellable dialog that collects a systolic and a diastolic reading, optionally prefilled,
 * and reports them through BloodPressureListener. onCreate runs initView once, so setDefaultSys
 * and setDefaultDia take effect only when called before the first show. Commit requires systolic
 * 60–200, diastolic 50–120 and systolic not below diastolic. Any failure shows a toast and keeps
 * the dialog open, while success calls onCommit without dismissing, which leaves closing to the
 * listener side. Close reports onCancel and then dismisses.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.health.phone.utils.ToastUtils;

public class DialogInputBP extends Dialog {

    private BloodPressureListener listener;
    private EditText systolicInput;
    private EditText diastolicInput;
    private Button btnClose;
    private Button btnCommit;

    public DialogInputBP(@NonNull Context context, BloodPressureListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
    }
    /**
     * Zero means no prefill for the systolic field.
     */
    private int defaultSys;
    private int defaultDia;

    public void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_input_blood_pressure);

        systolicInput = findViewById(ResourceIds.et_systolic_pressure);
        // Found before the systolic prefill, whose watcher moves focus to it.
        diastolicInput = findViewById(ResourceIds.et_diastolic_pressure);
        systolicInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Focus moves to diastolic as soon as the text is a value inside the systolic
                // range. Typing 1, 12, 120 stays put at 1 and 12 and moves at 120, while 65 moves
                // after two digits.
                if(!editable.toString().isEmpty() && Integer.parseInt(editable.toString())<=200 && Integer.parseInt(editable.toString())>=60){
                    diastolicInput.requestFocus();
                }
            }
        });
        // The prefill fires the watcher above, so a default such as 120 moves focus to diastolic,
        // but focus is requested back on systolic at the end of initView.
        if(defaultSys!=0){
            systolicInput.setText(String.valueOf(defaultSys));
        }
        diastolicInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Zero leaves the diastolic field as the layout defines it.
        if(defaultDia!=0){
            diastolicInput.setText(String.valueOf(defaultDia));
        }


        btnClose = findViewById(ResourceIds.btn_close);
        // Cancel notifies the listener before dismissing; with a null listener it only dismisses.
        btnClose.setOnClickListener(view -> {
            if(listener!=null){
                listener.onCancel();
            }
            dismiss();
        });

        btnCommit = findViewById(ResourceIds.btn_commit);
        btnCommit.setOnClickListener(view -> {
            String systolicText = systolicInput.getText().toString().trim();
            String diastolicText = diastolicInput.getText().toString().trim();

            // The empty checks come first so parseInt never sees an empty string, and the systolic
            // message is shown before the diastolic one.
            if(systolicText.isEmpty()){
                ToastUtils.show2(getContext(),getContext().getString(StringResources.please_input_valid_sys));
                return;
            }

            if(diastolicText.isEmpty()){
                ToastUtils.show2(getContext(),getContext().getString(StringResources.please_input_valid_dia));
                return;
            }



            int systolic = Integer.parseInt(systolicText);

            // Ranges are inclusive. 120/80 passes, 210/80 and 120/40 get the range toast, and
            // 80/90 passes both ranges but fails the ordering check below.
            if(systolic>=60 && systolic<=200){
                int diastolic = Integer.parseInt(diastolicText);
                if(diastolic>=50 && diastolic<=120){
                    // Equal values such as 100/100 are accepted.
                    if(systolic >= diastolic){
                        if(listener!=null){
                            // The dialog stays open here, unlike the close path.
                            listener.onCommit(Integer.parseInt(systolicText), Integer.parseInt(diastolicText));
                        }
                    }else{
                        ToastUtils.show2(getContext(),getContext().getString(StringResources.input_is_wrong_and_retry));
                    }

                }else{
                    ToastUtils.show2(getContext(),getContext().getString(StringResources.check_and_input_again));
                }
            }else{
                ToastUtils.show2(getContext(),getContext().getString(StringResources.check_and_input_again));
            }


        });

        // Requests the soft keyboard with the window so that typing starts in the systolic field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        systolicInput.requestFocus();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public interface BloodPressureListener{
        void onCommit(int systolic,int diastolic);
        void onCancel();
    }

    /**
     * Read only in initView, so a call after the first show does not change the fields.
     */
    public void setDefaultDia(int defaultDia){
        this.defaultDia = defaultDia;
    }

    public void setDefaultSys(int defaultSys){
        this.defaultSys = defaultSys;
    }
}
