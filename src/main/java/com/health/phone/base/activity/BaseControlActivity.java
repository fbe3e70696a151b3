/*
 * FragmentActivity base that lays content out behind a transparent status bar, with dark bar icons
 * and a navigation bar in the app's main background color. It also keeps itself in the
 * application's activity list for its lifetime. onCreate applies the bar settings before
 * registering, and onDestroy unregisters.
 */
package com.health.phone.base.activity;

import app.resources.ColorRes;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.health.phone.base.BaseApplication;

/**
 * 控制基类
 */
public class BaseControlActivity extends FragmentActivity {
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void setPaddingTop() {
		View contentWrapper = getWindow().getDecorView().findViewById(android.R.id.content);
		int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		contentWrapper.setPadding(contentWrapper.getPaddingLeft(), paddingTop,
						contentWrapper.getPaddingRight(), contentWrapper.getPaddingBottom());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarColor();
		BaseApplication.getInstance().addActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}

	public void setBarColor() {
		Window window = getWindow();
		// Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window ignores the status and navigation
		// bar colors set next.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(getColor(ColorRes.main_bg_color));
		// The LAYOUT flags let content extend under both bars while keeping insets stable. The
		// LIGHT flags switch bar icons to dark so they stay visible on light backgrounds.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

	}


}
