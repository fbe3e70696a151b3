package com.health.phone.ui.health.report.temp.list;

import app.resources.LayoutRes;
import app.resources.StringResources;

import com.health.phone.ui.health.report.util.MonthValueUtil;

import java.time.LocalDate;

/**
 * One month's temperature readings (the month of the "date" extra, this month without it), listed
 * as the week list lists its week.
 */
public class TempMonthDetailActivity extends TempWeekDetailActivity {

    @Override
    protected String getListTitle() {
        // localDate is already set here, because TempWeekDetailActivity reads the extra before
        // calling getListTitle.
        return MonthValueUtil.getMonthName(this, localDate.getMonthValue()) + getString(StringResources.temp_data);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_temp_detail_month;
    }

    /**
     * From the first of the month to the first of the next, end exclusive. The 20th of a month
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
