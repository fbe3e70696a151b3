/*
 * Non-cancellable dialog for a single systolic value, prefilled from an optional string and
 * reported through SysListener. The commit button validates only when a listener is set. Empty
 * text or a value outside 60–200 shows a toast and keeps the dialog open; otherwise onSysConfirmed
 * receives the parsed value and the dialog closes. With no listener, commit just dismisses.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.health.phone.utils.ToastUtils;

public class DialogInputSys extends Dialog {

    private SysListener listener;
    private EditText sysInput;
    private Button btnClose;
    private Button btnCommit;

    public DialogInputSys(@NonNull Context context, SysListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
    }
    /**
     * Null means no prefill; a non-null string is shown verbatim and checked only on commit.
     */
    private String defaultSys;

    public void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_input_sys);

        sysInput = findViewById(ResourceIds.et_sys);
        if(defaultSys!=null){
            sysInput.setText(defaultSys);
        }
        btnClose = findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(view -> {
            dismiss();
        });

        btnCommit = findViewById(ResourceIds.btn_commit);
        btnCommit.setOnClickListener(view -> {
            if(listener!=null){
                String sys = sysInput.getText().toString().trim();
                if(sys.isEmpty()){
                    ToastUtils.show2(getContext(),getContext().getString(StringResources.please_input_valid_sys2));
                    return;
                }
                // Bounds are inclusive: 60 and 200 pass, while 59 and 201 show the range toast.
                if(Integer.valueOf(sys)<60 || Integer.valueOf(sys)>200){
                    ToastUtils.show2(getContext(),getContext().getString(StringResources.sys_range));
                    return;
                }
                listener.onSysConfirmed(Integer.valueOf(sys));
            }
            // Reached only after successful validation or when there is no listener, because the
            // failure branches return first.
            dismiss();
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        sysInput.requestFocus();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    public interface SysListener{
        void onSysConfirmed(int sys);
    }

    /**
     * Must be called before the first show, because initView reads it once.
     */
    public void setDefaultSys(String defaultSys){
        this.defaultSys = defaultSys;
    }
}
