/*
 * Builds the 42 cells of a six-row, Sunday-first month grid: trailing days of the previous month,
 * every day of the given month with its flags, then leading days of the next month.
 */
package com.health.phone.ui.health.report.calendar;

import com.health.phone.base.utils.BaseLOG;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class CalendarUtils {
    public static List<DayItem> buildCalendarDays(LocalDate currentMonth, List<Integer> selectedDays, LocalDate datenow) {
        List<DayItem> days = new ArrayList<>();

        // 当前月第一天
        LocalDate firstDayOfCurrentMonth = currentMonth.withDayOfMonth(1);

        // 周日为一周开始，算出本月第一天是周几，DayOfWeek 1=周一，7=周日
        int firstDayOfWeek = firstDayOfCurrentMonth.getDayOfWeek().getValue(); // 1~7
        // 转换成日历方格里从0开始的偏移（周日为0，周六为6）
        int startOffset = (firstDayOfWeek == 7) ? 0 : firstDayOfWeek;

        // Example: a month starting on Wednesday has getValue() 3, so the offset is 3. After a
        // 30-day previous month the leading cells are 28, 29 and 30, and a 31-day month then needs
        // 42 - 34 = 8 trailing cells.
        int daysInCurrentMonth = currentMonth.lengthOfMonth();
        int daysInPreviousMonth = currentMonth.minusMonths(1).lengthOfMonth();


        int totalCellsNeeded = 6 * 7; // 一定要足够6行方便展示

        // 填充上个月日期（只在第一行需要时）

        if (startOffset > 0) {
            for (int i = 0; i < startOffset; i++) {
                // 例如showDay可能是25,26,27等，保证cell有日期填充但非当前月
                int prevMonthDay = daysInPreviousMonth - startOffset + i + 1;
                days.add(new DayItem(prevMonthDay, false, false, false, false));
            }
        }

        // 填充本月日期
        for (int i = 1; i <= daysInCurrentMonth; i++) {
            // Today and the disabled test use the device date, while the selected test uses
            // datenow, so the selected day need not be today; days after today are disabled.
            boolean isToday = currentMonth.withDayOfMonth(i).equals(LocalDate.now()); // 判断是否今天
            boolean hasData = selectedDays.contains(i); // 是否有测量数据
            boolean isSelected = currentMonth.withDayOfMonth(i).equals(datenow); // 是否为选中日期
            boolean isDisabled = currentMonth.withDayOfMonth(i).isAfter(LocalDate.now());
            BaseLOG.e("test", "is " + isDisabled);
            days.add(new DayItem(i, true, isToday, hasData, isSelected, isDisabled, currentMonth.withDayOfMonth(i)));
        }

        // 额外填充下个月补齐到42格（保持6行）
        int need = totalCellsNeeded - days.size();
        // At most 6 + 31 = 37 cells come before this loop, so need is never negative.
        for (int i = 1; i <= need; i++) {
            days.add(new DayItem(i, false, false, false, false));
        }

        return days;
    }
}
