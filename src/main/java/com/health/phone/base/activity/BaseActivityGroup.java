/*
 * ActivityGroup that adds itself to the application's activity list when created and removes
 * itself when destroyed, so finishAllActivities can close it.
 */
package com.health.phone.base.activity;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.health.phone.base.BaseApplication;

public class BaseActivityGroup extends ActivityGroup {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
