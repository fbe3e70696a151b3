/*
 * Shows the bound phone number, with its middle hidden, next to its area code, and offers a link
 * to change it. A "type" extra of "1" or "2" shows a bind-success or change-success dialog on
 * arrival. The change link opens NotBindPhoneActivity with type "2".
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

public class HasBindPhoneActivity extends BaseTitleActivity
{
    private TextView tvAreaCode;
    private TextView tvPhoneNumber;
    private LinearLayout llChangePhone;

    public void bindView()
    {
        setTitle(getString(StringResources.bind_phone_number));
        setContentView(LayoutRes.activity_has_bind_phone);
        String type = getIntent().getStringExtra("type");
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
        String tempPhoneNumber = getIntent().getStringExtra("phone");
        String tempAreaCode = getIntent().getStringExtra("areaCode");
        tvAreaCode = findViewById(ResourceIds.tv_area_code);
        // Both extras are optional; a missing one leaves its TextView with the text the layout
        // gives it.
        if (tempAreaCode != null)
        {
            tvAreaCode.setText(tempAreaCode);
        }

        tvPhoneNumber = findViewById(ResourceIds.tv_phone_number);
        if (tempPhoneNumber != null)
        {
            // Keeps the first three and last four characters and puts four asterisks between them,
            // e.g. "13812345678" becomes "138****5678". A 7-character number gains asterisks
            // without losing a digit ("1234567" becomes "123****4567"). Fewer than 7 characters
            // fail to match and are shown unchanged.
            String newPhoneNum = tempPhoneNumber.replaceAll("^(.{3}).*(.{4})$", "$1****$2");
            tvPhoneNumber.setText(newPhoneNum);
        }
        llChangePhone = findViewById(ResourceIds.ll_change_phone);
        llChangePhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(HasBindPhoneActivity.this, NotBindPhoneActivity.class);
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
