/*
 * Shows the bound email address in masked form and offers a link to change it. An optional "type"
 * extra shows a success dialog on arrival: "1" after a first bind, "2" after a change. The change
 * link opens NotBindEmailActivity with type "2".
 */
package com.health.phone.ui.mine.settings;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.ui.dialog.DialogPass;

public class HasBindEmailActivity extends BaseTitleActivity
{
    private TextView tvEmail;
    private LinearLayout llChangeEmail;

    public void bindView()
    {
        setTitle(getString(StringResources.bind_email));
        setContentView(LayoutRes.activity_has_bind_email);
        tvEmail = findViewById(ResourceIds.tv_email);

        String email = getIntent().getStringExtra("email");
        String type = getIntent().getStringExtra("type");
        // A null type, or any value other than "1" or "2", shows no dialog.
        if (type != null)
        {
            if (type.equals("1"))
            {
                DialogPass dialogPass = new DialogPass(this, StyleRes.CustomLoadingDialogDark);
                dialogPass.setTitle(getString(StringResources.bind_success));
                dialogPass.show();
            } else if (type.equals("2"))
            {
                DialogPass dialogPass = new DialogPass(this, StyleRes.CustomLoadingDialogDark);
                dialogPass.setTitle(getString(StringResources.change_bind_success));
                dialogPass.show();
            }
        }
        if (email != null)
        {
            String newEmail = email.replaceAll("^(.).*(.@.*)$", "$1****$2");
            tvEmail.setText(newEmail);
        }

        llChangeEmail = findViewById(ResourceIds.ll_change_email);
        llChangeEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(HasBindEmailActivity.this, NotBindEmailActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindView();
    }
}
