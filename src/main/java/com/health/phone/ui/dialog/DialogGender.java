/*
 * Lets the user choose a gender by tapping one of two frames. The man frame reports "0" and the
 * woman frame reports "1", and either tap then dismisses the dialog. A value set through
 * `setGender` before the dialog is created is highlighted when `onCreate` runs `initViews`. The
 * close button dismisses without calling the listener.
 */
package com.health.phone.ui.dialog;

import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class DialogGender extends Dialog {
    private Button closeButton;
    private FrameLayout womanLayout, manLayout;
    private OnGenderSelectedListener listener;
    /**
     * Read once by `initViews`; setting it after creation does not change the highlight unless
     * `updateSelection` is called.
     */
    public String gender;
    /**
     * Used only to compare values for the highlight; the click handlers pass the literals "0" and
     * "1", so changing these fields does not change what is reported.
     */
    public String maleValue = "0";
    public String femaleValue = "1";
    public DialogGender(Context context, int themeResId, OnGenderSelectedListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    public void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_gender);
        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        manLayout = findViewById(ResourceIds.fl_man);
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onGenderSelected("0");
                dismiss();
            }
        });
        womanLayout = findViewById(ResourceIds.fl_woman);
        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGenderSelected("1");
                dismiss();
            }
        });
        // Must come after both frames are looked up, since `updateSelection` sets their
        // backgrounds.
        updateSelection(gender);
    }

    public void updateSelection(String gender) {
        // A null value, or one matching neither "0" nor "1", leaves both backgrounds as the layout
        // defined them.
        if (gender != null) {
            if (gender.equals(maleValue)) {
                manLayout.setBackground(getContext().getDrawable(DrawableRes.selector_bg_checked_main));
                womanLayout.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
            }else if(gender.equals(femaleValue)){
                manLayout.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
                // The woman frame uses a different checked drawable from the man frame.
                womanLayout.setBackground(getContext().getDrawable(DrawableRes.selector_bg_checked_color11));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public interface OnGenderSelectedListener {
        void onGenderSelected(String gender);
    }

}
