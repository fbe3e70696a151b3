/*
 * Shows a title, a message and a tip that are all passed to the constructor, with two buttons. The
 * dialog cannot be cancelled. The close button calls `close()` on the listener and the next button
 * calls `cancel()`. In both cases the call is made before the dialog is dismissed, and a null
 * listener just means the dialog closes.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogBleConnect extends Dialog {
    private Button closeButton, nextButton;
    private TextView titleView, messageView, tipsView;
    private DialogActionListener listener;
    /**
     * Stored by the constructor and copied into the views only in `onCreate`.
     */
    private String title, message, tips, nextText;

    public DialogBleConnect(Context context, int themeResId, String title, String message, String tips, String nextText, DialogActionListener listener) {
        super(context, themeResId);
        this.title = title;
        this.message = message;
        this.tips = tips;
        this.nextText = nextText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_ble_connect);
        setCancelable(false);

        titleView = findViewById(ResourceIds.tv_title);
        titleView.setText(title);
        messageView = findViewById(ResourceIds.tv_message);
        messageView.setText(message);
        tipsView = findViewById(ResourceIds.tv_tips);
        tipsView.setText(tips);

        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
                dismiss();
            }
        });

        nextButton = findViewById(ResourceIds.btn_next);
        // When `nextText` is null the button keeps the label from the layout.
        if (nextText != null) {
            nextButton.setText(nextText);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The next button reports through `cancel()`; what that means is up to the
                    // caller.
                    listener.cancel();
                }
                dismiss();
            }
        });


        getWindow();
    }

    /**
     * Two callbacks: `close()` from the close button and `cancel()` from the next button, each
     * made before dismissal.
     */
    public interface DialogActionListener {
        void close();
        void cancel();
    }
}
