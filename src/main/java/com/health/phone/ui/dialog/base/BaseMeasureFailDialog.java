/*
 * Shows a non-cancelable dialog for a failed measurement, with a title, a close button and two
 * labelled action buttons. The setters store the title and button labels, and onCreate applies
 * them when it builds the view, so they must be set before the dialog is first shown; a null value
 * keeps the layout's own text. Each of the three buttons dismisses the dialog and then calls its
 * matching listener method if a listener is set.
 */
package com.health.phone.ui.dialog.base;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/*
    测量失败选择框
 */

public class BaseMeasureFailDialog extends Dialog {
    private Button btnClose, btnLeft, btnRight;

    private TextView titleView;
    private String title, leftText, rightText;

    private MeasureFailListener listener;

    public BaseMeasureFailDialog(Context context){
        super(context, StyleRes.CustomMainDialog);
    }

    /**
     * Called from onCreate; setContentView must come before every findViewById lookup, which would
     * otherwise find no views.
     */
    public void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_base_measure_fail);

        titleView = (TextView) findViewById(ResourceIds.tv_title);
        if (title != null){
            titleView.setText(title);
        }

        btnClose = (Button) findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is also reported, through onCloseClick, after the dismiss.
                dismiss();
                if (listener != null){
                    listener.onCloseClick();
                }
            }
        });

        btnLeft = (Button) findViewById(ResourceIds.btn_left);
        if (leftText != null){
            btnLeft.setText(leftText);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onLeftClick();
                }
            }
        });

        btnRight = (Button) findViewById(ResourceIds.btn_right);
        if (rightText != null){
            btnRight.setText(rightText);
        }
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onRightClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setLeft(String leftText){
        this.leftText = leftText;
    }

    public void setOnDialogClickListener(MeasureFailListener listener) {
        this.listener = listener;
    }

    public void setRight(String rightText){
        this.rightText = rightText;
    }

    public void setTitle(String title){
        this.title = title;
    }

    /**
     * Callers implement all three methods, and each is invoked only after the dialog has been
     * dismissed.
     */
    public interface MeasureFailListener {
        void onCloseClick();
        void onLeftClick();
        void onRightClick();
    }
}
