package com.health.phone.utils;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class.
     */
    private static Handler handler = new Handler();
    private static Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // This shows whichever toast was created most recently, if there is one.
            if (null != getToast())
                getToast().show();
        }
    };

    static Toast getToast() {
        return toast;
    }


    /**
     * Cancels the current Toast, then displays a centered Toast message with a custom layout.
     *
     * @param context The context used to access resources and system services.
     * @param text    The text to be displayed in the Toast message.
     */
    public static void show2(Context context, String text) {
        // Cancelling the previous toast lets the new one replace it instead of waiting in the
        // queue behind it.
        if (toast != null)
            toast.cancel();
        toast = new Toast(context);
        // Inflating with a null root means the layout root's own layout params are not applied.
        View inflate = LayoutInflater.from(context).inflate(LayoutRes.custom_toast_view, null);
        TextView tv_toast = inflate.findViewById(ResourceIds.tv_toast);
        // A null text leaves the layout's default text in place.
        if (text != null) {
            tv_toast.setText(text);
        }
        toast.setView(inflate);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Displays a centered Toast message with a custom layout.
     *
     * @param context The context used to access resources and system services.
     * @param text    The text to be displayed in the Toast message.
     */
    public static void showCentered(Context context, String text) {
        // Unlike show2, the previous toast is not cancelled. It may still be shown, and only the
        // reference is replaced.
        toast = new Toast(context);
        View inflate = LayoutInflater.from(context).inflate(LayoutRes.custom_toast_view, null);
        TextView tv_toast = inflate.findViewById(ResourceIds.tv_toast);
        if (text != null) {
            tv_toast.setText(text);
        }

        toast.setView(inflate);
        toast.setDuration(Toast.LENGTH_SHORT);

        // Оставлять по центру
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
