/*
 * Non-cancellable loading dialog that plays an animated GIF loaded with Glide and places itself
 * near the top of the screen. onCreate sets the layout, starts the image load and then positions
 * the window through setDialogParam.
 */
package com.health.phone.ui.dialog;

import app.resources.DrawableRes2;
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
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DialogLoading extends Dialog {

    private ImageView loadingImage;
    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
    }
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_loading);
        setCancelable(false);
        loadingImage = findViewById(ResourceIds.iv_gift);
        // asGif decodes the resource as an animated GIF, so it plays instead of showing a still
        // frame.
        Glide.with(getContext())
                .asGif()
                .load(DrawableRes2.ic_loading)
                .into(loadingImage);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },3000);
        setDialogParam();
    }

    public void setDialogParam(){
        Window window = getWindow();
        if(window!=null){
            WindowManager.LayoutParams attributes = window.getAttributes();

            // Top gravity makes y an offset from the top edge, with the dialog centred
            // horizontally.
            attributes.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            // Converts 200 dp to pixels, rounding to nearest. Density 2.0 gives 400.5, cast to
            // 400; density 2.625 gives 525.5, cast to 525.
            attributes.y = (int)(200 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            window.setAttributes(attributes);
        }
    }
}
