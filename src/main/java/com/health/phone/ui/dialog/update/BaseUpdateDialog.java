/*
 * Shows upgrade progress that callers or subclasses push in through setMaxValue, setProgress and
 * setPerNumber. onCreate runs initView, the hook that subclasses extend, which builds the views
 * and shows the title; setTitle and setUpdateType may be called earlier, since they only store the
 * value until the views exist. The close button opens a DialogReminder, and only its confirm
 * button reaches onClose.
 */
package com.health.phone.ui.dialog.update;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;

/**
 * The progress dialog of a watch upgrade (layout dialog_base_update: title, progress bar and
 * percentage, close button). Closing asks first; a confirmed close calls onClose, which
 * subclasses extend to stop their upgrade. The update type names the upgrade in the title when no
 * title was set: 1 firmware, 2 algorithm.
 */
public class BaseUpdateDialog extends Dialog {
    private String title;
    private int updateType;
    private TextView titleView;
    private TextView progressText;
    private ProgressBar progressBar;
    private DialogReminder reminderDialog;

    public BaseUpdateDialog(@NonNull Context context) {
        this(context, StyleRes.CustomMainDialog);
    }

    public BaseUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        BaseScreenUtil.adaptDialog(this);
    }

    public void initView() {
        setContentView(LayoutRes.dialog_base_update);
        // Back and outside taps are ignored; the close button, through its confirmation, is the
        // user's way out.
        setCancelable(false);
        titleView = findViewById(ResourceIds.tv_title);
        progressText = findViewById(ResourceIds.tv_progress);
        progressBar = findViewById(ResourceIds.progress_bar_update);
        Button closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCloseConfirm();
            }
        });
        // Applies a title or update type that was stored before the views existed.
        showTitle();
    }

    private void showCloseConfirm() {
        // A second tap on close while the confirmation is up does nothing; once it is gone, a
        // fresh one is built.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            return;
        }
        reminderDialog = new DialogReminder(getContext());
        reminderDialog.setOnDialogClickListener(new DialogReminder.ReminderClickListener() {
            // Close and return only dismiss the confirmation itself; the upgrade dialog stays
            // open.
            @Override
            public void onCloseClick() {
            }

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                onClose();
            }
        });
        reminderDialog.setTitle(getContext().getString(StringResources.whether_to_cancel_fw_upgrade));
        reminderDialog.setLeft(getContext().getString(StringResources.public_return));
        reminderDialog.setRight(getContext().getString(StringResources.public_confirm));
        reminderDialog.show();
    }

    /**
     * The user confirmed closing: the dialog goes away.
     */
    public void onClose() {
        dismiss();
    }

    private void showTitle() {
        // Null until initView runs, so setTitle or setUpdateType before that only store the value.
        if (titleView == null) {
            return;
        }
        // An explicit title wins; otherwise update type 1 or 2 picks the text, and any other type,
        // 0 by default, keeps the layout's title.
        if (title != null) {
            titleView.setText(title);
        } else if (updateType == 1) {
            titleView.setText(getContext().getString(StringResources.firmware_update));
        } else if (updateType == 2) {
            titleView.setText(getContext().getString(StringResources.alg_update));
        }
    }

    /**
     * Uses progressBar without a null check, so like setProgress it is only for after the dialog
     * was created.
     */
    public void setMaxValue(int max) {
        progressBar.setMax(max);
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
        showTitle();
    }

    public void setPerNumber(int number) {
        if (progressText != null) {
            // For example, 42 shows as "42%"; the caller computes the percentage.
            progressText.setText(number + "%");
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setTitle(String title) {
        this.title = title;
        showTitle();
    }
}
