/*
 * Collects free-text feedback. On commit it checks network connectivity and then that the trimmed
 * text is non-empty, showing a toast for each failure; when both checks pass, it shows a success
 * toast and closes the screen.
 */
package com.health.phone.ui.mine.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.utils.ToastUtils;

public class FeedbackActivity extends BaseTitleActivity {

    private EditText etFeedback;
    private Button btnCommit;

    private DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        setContentView(LayoutRes.activity_feedback);
        setTitle(getString(StringResources.user_feedback));

        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);

        etFeedback = findViewById(ResourceIds.et_feedback);
        btnCommit = findViewById(ResourceIds.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty in commit.
                String content = etFeedback.getText().toString().trim();
                commit(content);
            }
        });
    }

    /**
     * The network check runs before the content check, so with no connection the empty-input
     * message is never shown, even for blank text.
     */
    public void commit(String content) {
        if (!BaseNetUtils.isNetworkConnected(this)) {
            ToastUtils.show2(this, getString(StringResources.check_network_and_retry2));
            return;
        }

        if (content == null || content.isEmpty()) {
            ToastUtils.show2(this, getString(StringResources.please_input_valid_content));
            return;
        }

        ToastUtils.show2(this, getString(StringResources.commit_success_for_feedback));
        this.finish();
    }
}
