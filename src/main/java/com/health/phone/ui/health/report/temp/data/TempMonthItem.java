/*
 * Holds one month's temperature summary together with its day readings. It includes a date string,
 * a reading count, an average temperature text and the expanded flag that the month adapter
 * toggles. The child page counters and the loading flag carry paging state for filling dayList,
 * and are only stored and returned here.
 */
package com.health.phone.ui.health.report.temp.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TempMonthItem implements Serializable {
    private String date;
    private int total;
    private String avgTemp;
    /**
     * Months start collapsed, and a row click in the month adapter flips this flag.
     */
    private boolean isExpanded = false;
    private boolean isLoading;

    private int childCurrentPage;
    private int childTotalPages;

    /**
     * This starts as an empty list, but setDayList can later replace it with another list or null.
     */
    private List<TempDayItem> dayList = new ArrayList<>();

    public TempMonthItem() {}

    /**
     * The list is emptied in place, so any adapter holding the same reference sees it empty too.
     * The null check covers a null passed to setDayList.
     */
    public void clearData(){
        if(dayList!=null){
            dayList.clear();
        }
    }
    public String getAvgTemp() {
        return avgTemp;
    }
    public int getChildCurrentPage() {
        return childCurrentPage;
    }

    public int getChildTotalPages() {
        return childTotalPages;
    }

    public String getDate() {
        return date;
    }

    public List<TempDayItem> getDayList() {
        return dayList;
    }

    public int getTotal() {
        return total;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setAvgTemp(String avgTemp) {
        this.avgTemp = avgTemp;
    }
    public void setChildCurrentPage(int childCurrentPage) {
        this.childCurrentPage = childCurrentPage;
    }
    public void setChildTotalPages(int childTotalPages) {
        this.childTotalPages = childTotalPages;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayList(List<TempDayItem> dayList) {
        this.dayList = dayList;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }


    public void setTotal(int total) {
        this.total = total;
    }
}
