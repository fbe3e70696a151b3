/*
 * Non-cancellable message dialog whose title is stored by setTitle and applied in onCreate, so the
 * title must be set before the first show. The main-thread handler is created in onCreate, which
 * show runs before the window is attached, so the handler exists when onAttachedToWindow schedules
 * the dismiss. Detaching cancels the pending dismiss. The window is placed near the top only when
 * a caller invokes setDialogParam.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Message dialog that cannot be cancelled with Back and closes itself 3000 ms after each show.
 */
public class DialogPass extends Dialog {

    private TextView titleView;
    private String title;

    public DialogPass(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_pass);
        setCancelable(false);
        titleView = findViewById(ResourceIds.tv_title);
        if(title!=null){
            titleView.setText(title);
        }
        // The timer starts each time the dialog is shown, not when the title is set.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the callback first keeps a single pending dismiss, so a re-show restarts the
        // full 3000 ms.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable,3000);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the timer when the dialog closes early, so a later show is not dismissed by a
        // stale callback.
        handler.removeCallbacks(dismissRunnable);
        super.onDetachedFromWindow();
    }

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private Handler handler;
    public void setDialogParam(){
        Window window = getWindow();
        if(window!=null){
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            // Converts 200 dp to pixels, rounding to nearest: density 3.0 gives 600.5, cast to
            // 600.
            attributes.y = (int)(200 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            window.setAttributes(attributes);
        }
    }
    public void setTitle(String title){
        this.title = title;
    }
}
