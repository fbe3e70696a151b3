/*
 * Non-cancellable yes/no dialog with a title that reports the pick through ChoiceListener.
 * onCreate sets the layout before initView binds views, because initView does not set the content
 * itself. The true and false buttons each report their value and dismiss, while close dismisses
 * without a callback. An optional default of "1" or "0" highlights one button by swapping
 * background drawables.
 */
package com.health.phone.ui.dialog;

import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class DialogMedicine extends Dialog {

    private TextView titleView;
    private Button btnClose;
    private Button btnTrue;
    private Button btnFalse;
    private String title;
    private ChoiceListener listener;

    public DialogMedicine(Context context, int themeResId, String title, ChoiceListener listener) {
        super(context, themeResId);
        this.title = title;
        this.listener = listener;
    }

    public void initView(){

        titleView = findViewById(ResourceIds.tv_title);
        // A null title keeps the layout's text.
        if(title!=null){
            titleView.setText(title);
        }

        btnClose = findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(view -> {
            dismiss();
        });

        btnTrue = findViewById(ResourceIds.btn_true);
        btnTrue.setOnClickListener(view -> {
            if(listener!=null){
                listener.onChoice(true);
            }
            dismiss();
        });

        btnFalse = findViewById(ResourceIds.btn_false);
        btnFalse.setOnClickListener(view -> {
            if(listener!=null){
                listener.onChoice(false);
            }
            dismiss();
        });

        // setChoice needs both buttons bound, so the default is applied here at the end.
        if(defaultChoice!=null){
            setChoice(defaultChoice);
        }

    }

    /**
     * "1" gives the true button selector_bg_true and the false button selector_bg_false, and "0"
     * swaps them. Null or any other value leaves the layout backgrounds.
     */
    public void setChoice(String trueOfFalse){
        if(trueOfFalse!=null){
            if(trueOfFalse.equals(trueValue)){
                btnTrue.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
                btnFalse.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
            }else if(trueOfFalse.equals(falseValue)){
                btnTrue.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
                btnFalse.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_single_choice);
        setCancelable(false);
        initView();
    }

    public interface ChoiceListener{
        void onChoice(boolean isTrue);
    }
    /**
     * Read only in initView, so setDefault must come before the first show.
     */
    private String defaultChoice;
    private String falseValue = "0";
    private String trueValue = "1";
    public void setDefault(String defaultChoice){
        this.defaultChoice = defaultChoice;
    }
}
