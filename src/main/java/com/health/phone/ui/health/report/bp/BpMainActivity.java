/*
 * Builds the blood-pressure report screen. After the base tab bar binds its views, bindView sets
 * the title and hands day, week, month and year fragments to the tab bar in that order. Each
 * fragment gets the LocalDate from the intent's "date" extra. Through TargetStateHolder the screen
 * also reports whether the measuring target is switched on for the current user.
 */
package com.health.phone.ui.health.report.bp;

import app.resources.StringResources;

import androidx.fragment.app.Fragment;

import com.health.phone.base.preference.BasePreference;
import com.health.phone.ui.health.report.base.ActivityTabBar;
import com.health.phone.ui.health.report.bp.home.FragmentBpDay;
import com.health.phone.ui.health.report.bp.home.FragmentBpMonth;
import com.health.phone.ui.health.report.bp.home.FragmentBpWeek;
import com.health.phone.ui.health.report.bp.home.FragmentBpYear;

import target.state.TargetStateHolder;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Blood-pressure report with day, week, month and year tabs, all opened on the "date" extra. It
 * tells its fragments whether the measuring target is on (the setting MeasureTargetActivity keeps
 * per user).
 */
public class BpMainActivity extends ActivityTabBar implements TargetStateHolder {

    @Override
    public void bindView() {
        // The base views are bound before the title and fragments are set on them.
        super.bindView();
        setTitle(getString(StringResources.blood_pressure_report));
        setFragments();
    }

    public void setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // If the intent has no "date" extra, this is null and each fragment receives null.
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        FragmentBpDay fragmentBpDay = new FragmentBpDay();
        fragmentBpDay.setDate(date);
        FragmentBpWeek fragmentBpWeek = new FragmentBpWeek();
        fragmentBpWeek.setSelectedDate(date);
        FragmentBpMonth fragmentBpMonth = new FragmentBpMonth();
        fragmentBpMonth.setSelectedDate(date);
        FragmentBpYear fragmentBpYear = new FragmentBpYear();
        fragmentBpYear.setDate(date);
        // The list order is the tab order handed to the base class.
        fragments.add(fragmentBpDay);
        fragments.add(fragmentBpWeek);
        fragments.add(fragmentBpMonth);
        fragments.add(fragmentBpYear);
        super.setFragments(fragments);
    }

    @Override
    public boolean getTargetState() {
        // The key is made per user by appending the stored user id, e.g. user 42 reads
        // "measure_target_state42". When nothing has been saved under that key, the state is true.
        long userId = BasePreference.getLong2(this, "user_id");
        return BasePreference.getBoolean2(this, "measure_target_state" + userId, true);
    }
}
