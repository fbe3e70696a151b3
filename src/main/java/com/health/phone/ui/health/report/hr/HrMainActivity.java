/*
 * Heart-rate report screen built on a tab bar. It creates day, week, month and year fragments,
 * gives each the same date taken from the launching intent, and passes them to the base class.
 * bindView sets the screen title before installing the fragments.
 */
package com.health.phone.ui.health.report.hr;

import app.resources.StringResources;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.health.phone.ui.health.report.base.ActivityTabBar;
import com.health.phone.ui.health.report.hr.home.FragmentHrDay;
import com.health.phone.ui.health.report.hr.home.FragmentHrMonth;
import com.health.phone.ui.health.report.hr.home.FragmentHrWeek;
import com.health.phone.ui.health.report.hr.home.FragmentHrYear;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class HrMainActivity extends ActivityTabBar {

    @Override
    public void bindView() {
        super.bindView();
        setTitle(getString(StringResources.hr_data_report));
        setFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // getSerializableExtra returns null when the intent carries no "date" extra, so every
        // fragment then receives a null date.
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        FragmentHrDay fragmentHrDay = new FragmentHrDay();
        fragmentHrDay.setDate(date);

        FragmentHrWeek fragmentHrWeek = new FragmentHrWeek();
        fragmentHrWeek.setDate(date);

        FragmentHrMonth fragmentHrMonth = new FragmentHrMonth();
        fragmentHrMonth.setDate(date);

        FragmentHrYear fragmentHrYear = new FragmentHrYear();
        fragmentHrYear.setDate(date);

        // The order of this list is the order passed to the base class: day, week, month, year.
        fragments.add(fragmentHrDay);
        fragments.add(fragmentHrWeek);
        fragments.add(fragmentHrMonth);
        fragments.add(fragmentHrYear);
        super.setFragments(fragments);
    }


}
