/*
 * Serializable state for one expandable month entry in a paged list. It holds the average
 * saturation, a total, a date label and the day readings loaded so far. It also holds the expand,
 * child-page and loading flags that a list keeps between fetches. The fields are plain and no
 * logic ties them together, so callers keep childCurrentPage, childTotalPages and isLoading
 * consistent themselves.
 */
package com.health.phone.ui.health.report.bo.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 列表项数据模型
public class BoMonthItem implements Serializable {
    private int avgBo;                // 平均血氧
    private int total;
    private String date;                // 日期
    /**
     * Starts as an empty list, so an item made with the no-argument constructor can take readings
     * at once; the full constructor and setDayList replace it with the caller's list, which may be
     * null.
     */
    private List<BoDayItem> dayList =  new ArrayList<>();  // 子项列表
    private boolean isExpanded = false;  // 是否展开
    private int childCurrentPage;        // 子项当前页码
    private int childTotalPages;         // 子项总页数
    private boolean isLoading;           // 该项是否正在加载

    public BoMonthItem(int avgBo,  int total, String date, List<BoDayItem> dayList, boolean isExpanded,
                       int childCurrentPage, int childTotalPages, boolean isLoading) {
        this.avgBo = avgBo;
        this.total = total;
        this.date = date;
        // Keeps the caller's list reference rather than a copy, so clearData later empties that
        // same list.
        this.dayList = dayList;
        this.isExpanded = isExpanded;
        this.childCurrentPage = childCurrentPage;
        this.childTotalPages = childTotalPages;
        this.isLoading = isLoading;
    }

    /**
     * Empties the day list in place; the paging counters, expand flag and loading flag are left as
     * they were. A null list is skipped.
     */
    public void clearData() {
        if (dayList != null) {
            dayList.clear();
        }
    }

    public BoMonthItem() {}

    // Getter/Setter
    public String getDate() { return date; }
    public List<BoDayItem> getDayList() { return dayList; }
    public boolean isExpanded() { return isExpanded; }
    public int getTotal() { return total; }
    public int getAvgBo() { return avgBo; }
    public int getChildCurrentPage() { return childCurrentPage; }
    public int getChildTotalPages() { return childTotalPages; }
    public boolean isLoading() { return isLoading; }
    public void setDate(String date) { this.date = date; }
    public void setDayList(List<BoDayItem> dayList) { this.dayList = dayList; }
    public void setExpanded(boolean expanded) { isExpanded = expanded; }
    public void setTotal(int total) { this.total = total; }
    public void setAvgBo(int avgBo) { this.avgBo = avgBo; }
    public void setChildCurrentPage(int childCurrentPage) { this.childCurrentPage = childCurrentPage; }
    public void setChildTotalPages(int childTotalPages) { this.childTotalPages = childTotalPages; }
    public void setLoading(boolean loading) { isLoading = loading; }
}
