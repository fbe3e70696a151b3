/*
 * Reads the risk value from the intent, prints it with a percent sign and chooses the level text
 * and icon from its value.
 */
package com.health.phone.ui.mine.activity;

import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;

/**
 * The risk assessment's result: the 10-year risk in percent (extra "risk") and its level, low
 * below 5 %, medium from 5 % and high from 10 %.
 */
public class CvraResultActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_cvra_result);
        setTitle(getString(StringResources.cardiovascular_and_cerebrovascular_risk_assessment_result));

        // A missing extra gives 0, which shows as "0.0%" with the low level.
        float risk = getIntent().getFloatExtra("risk", 0f);
        TextView tvRiskPercent = findViewById(ResourceIds.tv_risk_percent);
        // Float-to-string conversion keeps the decimal, e.g. 7.5f shows "7.5%" and 12f shows
        // "12.0%".
        tvRiskPercent.setText(risk + "%");
        TextView tvRisk = findViewById(ResourceIds.tv_risk);
        ImageView ivRisk = findViewById(ResourceIds.iv_risk);
        // The bounds are strict, so 4.99 is low, 5.0 and 9.99 are medium, and 10.0 is high.
        if (risk < 5) {
            tvRisk.setText(getString(StringResources.low_risk));
            ivRisk.setImageResource(DrawableRes2.ic_low_risk);
        } else if (risk < 10) {
            tvRisk.setText(getString(StringResources.medium_risk));
            ivRisk.setImageResource(DrawableRes2.ic_medium_risk);
        } else {
            tvRisk.setText(getString(StringResources.high_risk));
            ivRisk.setImageResource(DrawableRes2.ic_high_risk);
        }
    }
}
