/*
 * Decides at launch between the login screen and the main tabs. When signed in it wires a
 * ViewPager and three radio buttons in both directions: swiping checks the matching button, and
 * tapping a button jumps to its page. Page index and button index share one order: health, device,
 * mine.
 */
package com.health.phone.ui;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.health.phone.base.activity.BaseControlActivity;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.DeviceFragment;
import com.health.phone.ui.health.HealthFragment;
import com.health.phone.ui.login.activity.LoginActivity;
import com.health.phone.ui.mine.MineFragment;

/**
 * The launcher: a pager with the Health, Device and Mine tabs and the bottom navigation that
 * switches between them. Not signed in, it opens LoginActivity instead.
 */
public class MainActivity extends BaseControlActivity {

	private ViewPager viewPager;
	private RadioButton[] tabs;
	/**
	 * Created once per activity instance, and the adapter always hands back these same objects.
	 */
	private final Fragment[] fragments = {new HealthFragment(), new DeviceFragment(), new MineFragment()};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before setContentView. finish and return end onCreate with no views looked up or
		// bound.
		if (!SPPreferenceStoreCollection.isAppLoggedIn(this)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(LayoutRes.activity_main);
		viewPager = findViewById(ResourceIds.main_viewpager);
		// Must keep the same order as fragments, since position i is both tab i and page i.
		tabs = new RadioButton[]{findViewById(ResourceIds.main_navigation_health),
				findViewById(ResourceIds.main_navigation_device), findViewById(ResourceIds.main_navigation_mine)};
		// A limit equal to the page count keeps every page built after its first load, so
		// switching tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(fragments.length);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@NonNull
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabs[position].setChecked(true);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int position = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// false jumps straight to the page without the scroll animation. The page
					// change listener then re-checks the same tab.
					viewPager.setCurrentItem(position, false);
				}
			});
		}
	}
}
