/*
 * Bundles one month's blood-pressure summary: average systolic, diastolic and heart rate as text,
 * a record total, a date label and that month's readings. It also keeps the state for showing the
 * month as an expandable row whose readings load page by page: a loading flag, an expanded flag,
 * and current and total child pages.
 */
package com.health.phone.ui.health.report.bp.data;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BpMonthItem implements Serializable {


    private String avgSys; // 平均 收缩压
    private String avgDia; // 平均 舒张压
    private String avgHr; // 平均 心率
    private int total;

    private String date; // 日期
    private boolean isLoading;

    /**
     * Starts empty so a default-built item can be added to at once; the six-argument constructor
     * and setDayList replace it with whatever list they get, null included.
     */
    private List<BpDayItem> dayList = new ArrayList<>();

    private boolean isExpanded = false;
    /**
     * Both paging counters start at 0 and change only through their setters; nothing here keeps
     * the current page within the total.
     */
    private int childCurrentPage;   // 当前页
    private int childTotalPages;    // 总页数

    public BpMonthItem() {
    }

    public BpMonthItem(String avgSys, String avgDia, String avgHr, int total, String date, List<BpDayItem> dayList) {
        this.avgSys = avgSys;
        this.avgDia = avgDia;
        this.avgHr = avgHr;
        this.total = total;
        this.date = date;
        this.dayList = dayList;
    }

    public String getAvgDia() {
        return avgDia;
    }

    public void setAvgDia(String avgDia) {
        this.avgDia = avgDia;
    }

    public String getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(String avgHr) {
        this.avgHr = avgHr;
    }

    public String getAvgSys() {
        return avgSys;
    }

    public void setAvgSys(String avgSys) {
        this.avgSys = avgSys;
    }

    public int getChildCurrentPage() {
        return childCurrentPage;
    }

    public void setChildCurrentPage(int childCurrentPage) {
        this.childCurrentPage = childCurrentPage;
    }

    public int getChildTotalPages() {
        return childTotalPages;
    }

    public void setChildTotalPages(int childTotalPages) {
        this.childTotalPages = childTotalPages;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<BpDayItem> getDayList() {
        return dayList;
    }

    public void setDayList(List<BpDayItem> dayList) {
        this.dayList = dayList;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Empties the readings list in place, so any other holder of the same list sees it cleared
     * too; a null list is skipped instead of throwing.
     */
    public void clearData(){
        if (dayList != null) {
            dayList.clear();
        }
    }

    /**
     * Leaves out the readings and the view state, keeping the log line short.
     */
    @NonNull
    @Override
    public String toString() {
        return "date:" + date + " avgSys:" + avgSys + " avgDia:" + avgDia + " avgHr:" + avgHr + " total:" + total;
    }
}
