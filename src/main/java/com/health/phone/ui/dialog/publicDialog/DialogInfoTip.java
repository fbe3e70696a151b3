/*
 * Shows a one-action notice. Title, message and button text are stored by setters and applied in
 * onCreate, while the listener is read at each click, so it may be set after show. Both buttons
 * dismiss first and then call next or close on the listener, if there is one.
 */
package com.health.phone.ui.dialog.publicDialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A notice with a title, an optional message and one button (next), plus a close button. Each
 * button dismisses the dialog and then tells the listener.
 */
public class DialogInfoTip extends Dialog {
    private String title, message, nextText;
    private InfoTipClickListener listener;

    public DialogInfoTip(Context context) {
        super(context, StyleRes.CustomMainDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps are ignored; next and close are the ways out, and both reach the
        // listener.
        setCancelable(false);
        setContentView(LayoutRes.dialog_info_tip);
        TextView titleView = findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleView.setText(title);
        }
        TextView messageView = findViewById(ResourceIds.tv_message);
        // A null message hides the message line.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        Button btnNext = findViewById(ResourceIds.btn_next);
        // A null nextText keeps the layout's button label.
        if (nextText != null) {
            btnNext.setText(nextText);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.next();
                }
            }
        });
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }

    /**
     * Optional; with none set, both buttons only dismiss.
     */
    public void setOnDialogClickListener(InfoTipClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stored only and read in onCreate; leave it null to hide the message line.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setNext(String nextText) {
        this.nextText = nextText;
    }

    public interface InfoTipClickListener {
        void next();

        void close();
    }
}
