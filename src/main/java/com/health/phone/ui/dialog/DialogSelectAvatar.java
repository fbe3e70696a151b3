package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Asks where a new avatar comes from: the album (source 1) or the camera (source 2). Each choice
 * dismisses the dialog and then tells the listener; close only dismisses.
 */
public class DialogSelectAvatar extends Dialog {
    private final OnAvatarSelectListener listener;

    public DialogSelectAvatar(Context context, OnAvatarSelectListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_select_avatar);
        findViewById(ResourceIds.ll_album).setOnClickListener(v -> select(1));
        findViewById(ResourceIds.ll_camera).setOnClickListener(v -> select(2));
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Dismisses before reporting, so the dialog is already gone when the listener runs. With a
     * null listener a choice only dismisses.
     */
    private void select(int source) {
        dismiss();
        if (listener != null) {
            listener.onSourceSelected(source);
        }
    }

    /**
     * The source is 1 for the album and 2 for the camera.
     */
    public interface OnAvatarSelectListener {
        void onSourceSelected(int source);
    }
}
