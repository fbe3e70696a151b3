/*
 * Builds the temperature report screen on top of the tab-bar base activity. After the base setup
 * it sets the title and creates day, week, month and year fragments. Each fragment is given the
 * LocalDate passed in the launching intent under the key "date", and all four are handed to the
 * base class in that order.
 */
package com.health.phone.ui.health.report.temp;

import app.resources.StringResources;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.health.phone.ui.health.report.base.ActivityTabBar;
import com.health.phone.ui.health.report.temp.home.FragmentTempDay;
import com.health.phone.ui.health.report.temp.home.FragmentTempMonth;
import com.health.phone.ui.health.report.temp.home.FragmentTempWeek;
import com.health.phone.ui.health.report.temp.home.FragmentTempYear;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class TempMainActivity extends ActivityTabBar {

    @Override
    public void bindView() {
        // Runs before the title and the fragment list are applied.
        super.bindView();
        setTitle(getString(StringResources.temp_report));
        setFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // getSerializableExtra returns null when no "date" extra exists, and the cast then passes
        // null to every fragment.
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");

        FragmentTempDay       fragmentTempDay   = new FragmentTempDay();
        fragmentTempDay.setDate(date);

        FragmentTempWeek      fragmentTempWeek  = new FragmentTempWeek();
        // The week page takes the date through setSelectedDate, while the other three pages use
        // setDate.
        fragmentTempWeek.setSelectedDate(date);

        FragmentTempMonth     fragmentTempMonth = new FragmentTempMonth();
        fragmentTempMonth.setDate(date);

        FragmentTempYear    fragmentTempYear    = new FragmentTempYear();
        fragmentTempYear.setDate(date);

        fragments.add(fragmentTempDay);
        fragments.add(fragmentTempWeek);
        fragments.add(fragmentTempMonth);
        fragments.add(fragmentTempYear);

        // The list order day, week, month, year is the order handed to the base class.
        super.setFragments(fragments);


    }

}
