package com.health.phone.ui.health.report.bp;

import app.resources.LayoutRes;
import app.resources.StringResources;

import android.os.Bundle;

import com.health.phone.base.activity.BaseTitleActivity;

/**
 * Explains the blood-pressure figures and grades of the reports (a static page).
 */
public class BpExplanationActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page has no logic; all of its content is the activity_bp_data_explanation layout.
        setTitle(getString(StringResources.bp_data_explanation));
        setContentView(LayoutRes.activity_bp_data_explanation);
    }
}
