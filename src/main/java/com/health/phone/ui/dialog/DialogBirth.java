/*
 * Lets the user pick a date of birth on three number wheels (year, month, day), with limits so
 * that no date after today can be chosen. `onCreate` sets the layout and then `initViews`.
 * `initViews` fills the wheels from the default fields, so `setDefault` has to be called before
 * the dialog is first shown. Picking a year resets the month range and then the day range; picking
 * a month resets only the day range. The sure button closes the dialog and passes the three
 * current wheel values to the listener.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.health.phone.base.utils.BaseLOG;

import java.time.LocalDate;

public class DialogBirth extends Dialog {
    private static final String TAG = "DialogBirth";
    private NumberWheelView yearWheel, monthWheel, dayWheel;
    private Button closeButton, sureButton;
    /**
     * May be null; the sure button then only closes the dialog.
     */
    private OnDateSelectedListener listener;

    private final int minYear = 1900;

    /**
     * These defaults are read only once, when `initViews` runs inside `onCreate`; changing them
     * afterwards does not move the wheels.
     */
    private int defaultYear = 1980;
    private int defaultMonth = 1;
    private int defaultDay = 1;
    /**
     * Taken once when the dialog is built and then used by both update methods to cap the month
     * and day ranges.
     */
    private LocalDate today = LocalDate.now();

    public DialogBirth(Context context, int themeResId, OnDateSelectedListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    // 更新天数轮
    private void updateDayRange(int year, int month) {
        // The `year` and `month` parameters only set `maxDay`; the check against today reads the
        // wheels again. Example with today at 2024-05-10: year 2024 and month 5 give days 1..10
        // with 10 selected, while 2023 and month 2 give 1..28 with 28 selected.
        int maxDay = daysInMonth(year, month);
        int todayYear = today.getYear();
        int todayMonth = today.getMonthValue();
        int todayDay = today.getDayOfMonth();
        int selectedYear = (int) yearWheel.getCurrentItem();
        int selectedMonth = (int) monthWheel.getCurrentItem();
        // 选中当前年月时，日期不超过今天
        if (selectedYear == todayYear && selectedMonth == todayMonth) {
            dayWheel.setRange(1, todayDay, 1);
            dayWheel.setDefaultValue(todayDay);
        } else {
            dayWheel.setRange(1, maxDay, 1);
            // The selection always jumps to the last allowed day, so the day the user had picked
            // is not kept.
            dayWheel.setDefaultValue(maxDay);
        }
    }

    // 更新月份轮
    private void updateMonthRange(int year) {
        int todayYear = today.getYear();
        // Earlier years allow all twelve months. The current year allows only up to today's month,
        // and that month is selected. The year wheel ends at the current year, so the else branch
        // only ever sees that year.
        if (year < todayYear) {
            monthWheel.setRange(1, 12, 1);
            monthWheel.setDefaultValue(12);
        } else {
            int currentMonth = today.getMonthValue();
            monthWheel.setRange(1, currentMonth, 1);
            monthWheel.setDefaultValue(currentMonth);
        }
    }

    /**
     * Month lengths of the Gregorian calendar; any month number other than 2, 4, 6, 9 or 11 gets
     * 31 days.
     */
    private int daysInMonth(int year, int month) {
        switch (month) {
            case 4: case 6: case 9: case 11: return 30;
            case 2: return isLeapYear(year) ? 29 : 28;
            default: return 31;
        }
    }

    private boolean isLeapYear(int year) {
        // Example: 1900 is divisible by 100 but not by 400, so it is not a leap year; 2000 is
        // divisible by 400, so it is.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    private void setupYearWheel() {
        // Reads the clock again instead of using the `today` field.
        int currentYear = LocalDate.now().getYear();

        yearWheel.setRange(minYear, currentYear, 1);
        // `defaultYear` is expected to lie between 1900 and the current year.
        yearWheel.setDefaultValue(defaultYear);
        yearWheel.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object value) {
                // Each item shows the number followed by the localized year suffix.
                return value + getContext().getString(StringResources.public_year);
            }
        });
    }

    private void setupMonthWheel() {
        monthWheel.setRange(1, 12, 1);
        monthWheel.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object value) {
                return value + getContext().getString(StringResources.public_month);
            }
        });
        monthWheel.setDefaultValue(defaultMonth);
    }

    private void setupDayWheel(int year, int month) {
        // The first day range is built from the defaults with no check against today; the today
        // limit is applied only by the change listeners below.
        int days = daysInMonth(year, month);
        dayWheel.setRange(1, days, 1);
        dayWheel.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object value) {
                return value + getContext().getString(StringResources.public_day);
            }
        });
        dayWheel.setDefaultValue(defaultDay);
    }

    public void initViews() {
        yearWheel = findViewById(ResourceIds.wheel_year);
        monthWheel = findViewById(ResourceIds.wheel_month);
        dayWheel = findViewById(ResourceIds.wheel_day);
        setupYearWheel();
        setupMonthWheel();
        setupDayWheel(defaultYear, defaultMonth);
        yearWheel.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override public void onWheelLoopFinished(WheelView wheel) {}
            @Override public void onWheelScrolled(WheelView wheel, int position) {}
            @Override public void onWheelScrollStateChanged(WheelView wheel, int position) {}
            @Override
            public void onWheelSelected(WheelView wheel, int position) {
                Log.i("test"," "+yearWheel.getCurrentItem());
                // The month must be updated before the day, because `updateDayRange` reads the
                // month wheel, which `updateMonthRange` may just have reset.
                updateMonthRange((int) yearWheel.getCurrentItem());
                updateDayRange((int) yearWheel.getCurrentItem(), (int) monthWheel.getCurrentItem());
            }
        });

        monthWheel.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override public void onWheelLoopFinished(WheelView wheel) {}
            @Override public void onWheelScrolled(WheelView wheel, int position) {}
            @Override public void onWheelScrollStateChanged(WheelView wheel, int position) {}
            @Override
            public void onWheelSelected(WheelView wheel, int position) {
                updateDayRange((int) yearWheel.getCurrentItem(), (int) monthWheel.getCurrentItem());
            }
        });
        BaseLOG.e(TAG,"当前月"+defaultMonth);
        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { dismiss(); }
        });

        sureButton = findViewById(ResourceIds.btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog is closed before the values are read; the wheel views still hold
                // their selection.
                dismiss();
                int selectedYear = (int) yearWheel.getCurrentItem();
                int selectedMonth = (int) monthWheel.getCurrentItem();
                int selectedDay = (int) dayWheel.getCurrentItem();
                if (listener != null) {
                    listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cannot be dismissed by back or an outside tap, so the buttons are the only way out.
        setCancelable(false);
        setContentView(LayoutRes.dialog_birth);
        initViews();
    }

    // 接口定义
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * Only stores the values; they take effect when `onCreate` builds the wheels.
     */
    public void setDefault(int year, int month,int day) {
        BaseLOG.e(TAG,"year:"+year+" month:"+month+" day:"+day);
        defaultYear = year;
        defaultMonth = month;
        defaultDay = day;
    }


}
