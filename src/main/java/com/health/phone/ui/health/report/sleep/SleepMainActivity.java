/*
 * Sleep report screen built on ActivityTabBar. bindView runs the base binding, sets the sleep
 * report title and then hands the base class four new fragments in day, week, month and year
 * order, which is the order the tab bar receives them in.
 */
package com.health.phone.ui.health.report.sleep;

import app.resources.StringResources;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.health.phone.ui.health.report.base.ActivityTabBar;
import com.health.phone.ui.health.report.sleep.fragment.FragmentSleepDay;
import com.health.phone.ui.health.report.sleep.fragment.FragmentSleepMonth;
import com.health.phone.ui.health.report.sleep.fragment.FragmentSleepWeek;
import com.health.phone.ui.health.report.sleep.fragment.FragmentSleepYear;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠数据-外层容器，用于管理日、周、月、年四个fragment的切换
 */
public class SleepMainActivity extends ActivityTabBar {

    @Override
    public void bindView() {
        // Runs before the title and fragments are set, so the base views exist when setTitle and
        // setFragments use them.
        super.bindView();
        setTitle(getString(StringResources.sleep_data_report));
        setFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 创建实例并添加到列表
    public void setFragments() {
        // Builds fresh fragment instances on each call. Calling setFragments again passes a new
        // list of four.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentSleepDay());
        fragments.add(new FragmentSleepWeek());
        fragments.add(new FragmentSleepMonth());
        fragments.add(new FragmentSleepYear());
        super.setFragments(fragments);
    }

}
