/*
 * Step report screen: after the base setup it sets the title and gives the tab-bar base four new
 * fragments, for day, week, month and year.
 */
package com.health.phone.ui.health.report.step;

import app.resources.StringResources;

import androidx.fragment.app.Fragment;

import com.health.phone.ui.health.report.base.ActivityTabBar;
import com.health.phone.ui.health.report.step.fragment.FragmentStepDay;
import com.health.phone.ui.health.report.step.fragment.FragmentStepMonth;
import com.health.phone.ui.health.report.step.fragment.FragmentStepWeek;
import com.health.phone.ui.health.report.step.fragment.FragmentStepYear;

import java.util.ArrayList;
import java.util.List;

/**
 * Step report: the day, week, month and year tabs (opened from the steps card, without a date).
 */
public class StepMainActivity extends ActivityTabBar {

    @Override
    public void bindView() {
        super.bindView();
        setTitle(getString(StringResources.step_report));
        setFragments();
    }

    /**
     * The fragments are handed over in day, week, month, year order, with a new instance of each
     * every time this runs.
     */
    public void setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentStepDay());
        fragments.add(new FragmentStepWeek());
        fragments.add(new FragmentStepMonth());
        fragments.add(new FragmentStepYear());
        super.setFragments(fragments);
    }
}
