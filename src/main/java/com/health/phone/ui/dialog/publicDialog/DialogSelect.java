package com.health.phone.ui.dialog.publicDialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A question with a line of explanation, two answers (left: cancel, right: confirm or retry) and a
 * close button. Each button dismisses the dialog and then tells the listener.
 */
public class DialogSelect extends DialogReminder {
    private String info;

    public DialogSelect(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view from getLayoutId, so tv_info can only be found
        // after it.
        super.onCreate(savedInstanceState);
        TextView infoView = findViewById(ResourceIds.tv_info);
        if (info != null) {
            infoView.setText(info);
        } else {
            // A null info hides the line.
            infoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_select;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Adds nothing. It satisfies setOnDialogClickListener, which takes a ReminderClickListener.
     */
    public interface SelectClickListener extends ReminderClickListener {
    }
}
