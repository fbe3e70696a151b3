/*
 * Opens the settings screen's four rows as separate screens. onCreate inflates the layout and
 * makes the activity the click listener of every row. onClick reads the shared UserInfoTable at
 * tap time, so a phone or email bound since the screen opened is seen. Phone and email each open a
 * bound screen or a bind screen, depending on whether the stored value is non-empty.
 */
package com.health.phone.ui.mine.settings;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.databases.UserInfoTable;

/**
 * Settings of the Mine tab: the bound phone and email (the bound screen when there is one, else
 * the bind screen), the blood-pressure measure target and account deletion.
 */
public class SettingsActivity extends BaseTitleActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_mine_settings);
        setTitle(getString(StringResources.public_setting));
        // All four rows share this one listener; onClick tells them apart by view id.
        findViewById(ResourceIds.rl_bind_phone).setOnClickListener(this);
        findViewById(ResourceIds.rl_bind_email).setOnClickListener(this);
        findViewById(ResourceIds.rl_measure_target).setOnClickListener(this);
        findViewById(ResourceIds.rl_del_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // A null table counts as nothing bound: both checks below then open the bind screens.
        UserInfoTable user = UserInfoTable.getInstance();
        Intent intent;
        if (v.getId() == ResourceIds.rl_bind_phone)
        {
            String phone = user == null ? null : user.getPhonenumber();
            if (phone == null || phone.isEmpty())
            {
                intent = new Intent(this, NotBindPhoneActivity.class);
            } else
            {
                // With no stored area code the empty string is used, and replace then leaves the
                // number as it is.
                String areaCode = user.getPcode() == null ? "" : user.getPcode();
                intent = new Intent(this, HasBindPhoneActivity.class);
                intent.putExtra("areaCode", areaCode);
                // Every occurrence of the area code is removed, so area code 86 and 8613800000000
                // give 13800000000.
                intent.putExtra("phone", phone.replace(areaCode, ""));
            }
        } else if (v.getId() == ResourceIds.rl_bind_email)
        {
            String email = user == null ? null : user.getEmail();
            if (email == null || email.isEmpty())
            {
                intent = new Intent(this, NotBindEmailActivity.class);
            } else
            {
                intent = new Intent(this, HasBindEmailActivity.class);
                intent.putExtra("email", email);
            }
        } else if (v.getId() == ResourceIds.rl_measure_target)
        {
            intent = new Intent(this, MeasureTargetActivity.class);
        } else
        {
            // Only the four rows registered in onCreate reach here, so this branch is the
            // delete-account row.
            intent = new Intent(this, DelAccountActivity.class);
        }
        startActivity(intent);
    }
}
