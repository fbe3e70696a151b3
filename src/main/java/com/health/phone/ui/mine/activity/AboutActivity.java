/*
 * Shows the app name and the installed version name under the about title.
 */
package com.health.phone.ui.mine.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_about_app);
        setTitle(getString(StringResources.about_app));

        TextView tvAppName = findViewById(ResourceIds.tv_app_name);
        tvAppName.setText(getString(StringResources.app_name));
        TextView tvAppVer = findViewById(ResourceIds.tv_app_ver);
        try {
            // The version name is read from this app's own package info, with no extra flags.
            tvAppVer.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version field is left blank and the
            // screen still opens.
            tvAppVer.setText("");
        }
    }
}
