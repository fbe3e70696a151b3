/*
 * Builds the blood-oxygen report screen. After the base tab bar binds its views, bindView sets the
 * title and hands four report fragments to the tab bar in the order day, week, month and year.
 * Each fragment gets the same LocalDate, read from the launching intent's "date" extra, before it
 * is passed on.
 */
package com.health.phone.ui.health.report.bo;

import app.resources.StringResources;

import androidx.fragment.app.Fragment;

import com.health.phone.ui.health.report.base.ActivityTabBar;
import com.health.phone.ui.health.report.bo.home.FragmentBoDay;
import com.health.phone.ui.health.report.bo.home.FragmentBoMonth;
import com.health.phone.ui.health.report.bo.home.FragmentBoWeek;
import com.health.phone.ui.health.report.bo.home.FragmentBoYear;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Blood-oxygen report with day, week, month and year tabs, all opened on the "date" extra.
 */
public class BoMainActivity extends ActivityTabBar {

    @Override
    public void bindView() {
        // The base views are bound first, so they exist before setTitle and setFragments use them.
        super.bindView();
        setTitle(getString(StringResources.blood_oxygen_report));
        setFragments();
    }

    public void setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The extra is cast straight to LocalDate; if the intent carries no "date", this is null
        // and every fragment receives null.
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        FragmentBoDay fragmentBoDay = new FragmentBoDay();
        fragmentBoDay.setSelectedDate(date);
        FragmentBoWeek fragmentBoWeek = new FragmentBoWeek();
        fragmentBoWeek.setDate(date);
        FragmentBoMonth fragmentBoMonth = new FragmentBoMonth();
        fragmentBoMonth.setSelectedDate(date);
        FragmentBoYear fragmentBoYear = new FragmentBoYear();
        fragmentBoYear.setDate(date);
        // The list order is the order handed to the tab bar: day, week, month, year.
        fragments.add(fragmentBoDay);
        fragments.add(fragmentBoWeek);
        fragments.add(fragmentBoMonth);
        fragments.add(fragmentBoYear);
        super.setFragments(fragments);
    }
}
