/*
 * Non-cancellable dialog that asks for a name and reports it through NameListener when confirmed.
 * The sure button trims the input and passes a non-empty result to the listener. It dismisses in
 * every case, so an empty or all-space entry closes the dialog without a callback. The close
 * button dismisses without notifying anyone.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.health.phone.utils.ToastUtils;

public class DialogInputName extends Dialog {
    private Button btnClose;
    private NameListener listener;
    private EditText nameInput;
    private Button btnSure;

    /**
     * themeResId goes straight to Dialog, so the caller picks the style.
     */
    public DialogInputName(Context context, int themeResId, NameListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }
    public void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_input_name);

        btnClose = findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(view -> {
            dismiss();
        });

        nameInput = findViewById(ResourceIds.et_input_name);

        btnSure = findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(view -> {
            String name = nameInput.getText().toString().trim();
            if(!name.isEmpty()){
                if(listener!=null){
                    listener.onNameConfirmed(name);
                }else{
                    ToastUtils.show2(getContext(),getContext().getString(StringResources.please_input_name));
                }
            }
            dismiss();
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound only after super.onCreate has run, so initView depends on the dialog
        // being created first.
        initView();
    }

    public interface NameListener{
        void onNameConfirmed(String name);
    }
}
