/*
 * Runs a countdown with a main-thread Handler. onStart resets the count and posts the first tick,
 * and each tick re-posts itself once a second until the count reaches zero. stopCountDown removes
 * the pending tick, so neither listener callback follows. The listener may be set at any time
 * before a callback is due; while it is null, finishing or closing is silent.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * "Get ready" before a measurement or calibration: counts down 3 seconds, then closes and tells
 * the listener onCountDownFinish. The close button stops the countdown and tells onCloseClick.
 * stopCountDown stops it without telling the listener (the measurement ended meanwhile).
 */
public class DialogReadyToMeasure extends Dialog {
    private static final int SECONDS = 3;
    /**
     * Bound to the main looper, so tick runs on the UI thread and may update tvCountDown directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownListener listener;
    private TextView tvCountDown;
    /**
     * Seconds still to show. Reset in onStart and decremented only by tick.
     */
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Trace: onStart shows 3. The ticks at 1 s and 2 s show 2 and 1, and the tick at 3 s
            // reaches 0, dismisses and reports the finish. No further tick is posted after that.
            left--;
            if (left > 0) {
                tvCountDown.setText(String.valueOf(left));
                handler.postDelayed(this, 1000);
            } else {
                // Dismissed before the listener runs, so the listener can start the measurement
                // with the dialog already gone.
                dismiss();
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }
        }
    };

    public DialogReadyToMeasure(Context context) {
        super(context, StyleRes.CustomMainDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps cannot close it, so the countdown ends only through the close
        // button, stopCountDown or the finish.
        setCancelable(false);
        setContentView(LayoutRes.dialog_ready_to_measure);
        tvCountDown = findViewById(ResourceIds.tv_count_down);
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountDown();
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on each start, so showing the dialog again counts from 3 again.
        left = SECONDS;
        tvCountDown.setText(String.valueOf(left));
        handler.postDelayed(tick, 1000);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void stopCountDown() {
        // Removing the pending tick stops the countdown at once. Calling this after the finish
        // only dismisses again.
        handler.removeCallbacks(tick);
        dismiss();
    }

    public interface OnCountDownListener {
        void onCloseClick();

        void onCountDownFinish();
    }
}
