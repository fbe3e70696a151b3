package com.health.phone.ui.health.report.hr.list;

import app.resources.LayoutRes;
import app.resources.StringResources;

import com.health.phone.ui.health.report.util.MonthValueUtil;

import java.time.LocalDate;

/**
 * The ECG records of one calendar month (the "date" extra), listed as the week list lists its
 * week.
 */
public class EcgMonthListActivity extends EcgWeekListActivity {

    @Override
    protected String getListTitle() {
        return MonthValueUtil.getMonthName(this, localDate.getMonthValue()) + getString(StringResources.ecg_collection);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_ecg_month_list;
    }

    /**
     * From the first of the month to the first of the next, end exclusive. The 15th of a month
     * gives the 1st to the next month's 1st.
     */
    @Override
    protected LocalDate getFirstDay() {
        return localDate.withDayOfMonth(1);
    }

    @Override
    protected LocalDate getEndDay(LocalDate first) {
        return first.plusMonths(1);
    }
}
