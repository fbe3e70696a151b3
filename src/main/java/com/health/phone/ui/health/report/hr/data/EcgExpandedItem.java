/*
 * Holds one day's group of ECG readings for an expandable list: a summary (average heart rate,
 * total count, date), the readings loaded so far, whether the group is open, and paging state.
 * Pages are appended with updateContentItems and removed in place with clearData. curPage, allPage
 * and isLoading are plain fields that the caller keeps in step, because nothing here enforces
 * curPage <= allPage or blocks a second load while isLoading is true.
 */
package com.health.phone.ui.health.report.hr.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EcgExpandedItem implements Serializable {

    private int avgHr;

    private int total;

    private String date;
    /**
     * Starts as an empty list so that updateContentItems and clearData work on a fresh instance;
     * the full constructor and setContentItems store the caller's list itself, so both sides then
     * share one list.
     */
    private List<EcgDayItem> contentItems = new ArrayList<>();
    private boolean isExpanded = false;

    private int curPage;
    private int allPage;
    private boolean isLoading;

    public EcgExpandedItem() {

    }

    public EcgExpandedItem(int avgHr, int total, String date, List<EcgDayItem> contentItems, boolean isExpanded, int curPage, int allPage, boolean isLoading) {
        this.avgHr = avgHr;
        this.total = total;
        this.date = date;
        this.contentItems = contentItems;
        this.isExpanded = isExpanded;
        this.curPage = curPage;
        this.allPage = allPage;
        this.isLoading = isLoading;
    }

    /**
     * Empties the same list object in place, so a caller still holding it from getContentItems
     * sees it empty too; a null list is left as it is.
     */
    public void clearData() {
        if (contentItems != null) {
            contentItems.clear();
        }
    }

    public int getAllPage() {
        return allPage;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public List<EcgDayItem> getContentItems() {
        return contentItems;
    }

    public int getCurPage() {
        return curPage;
    }

    public String getDate() {
        return date;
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

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setContentItems(List<EcgDayItem> contentItems) {
        this.contentItems = contentItems;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setDate(String date) {
        this.date = date;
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

    @Override
    public String toString() {
        return "EcgExpandedItem{" +
                "avgHr=" + avgHr +
                ", total=" + total +
                ", date='" + date + '\'' +
                ", contentItems=" + contentItems +
                ", isExpanded=" + isExpanded +
                ", curPage=" + curPage +
                ", allPage=" + allPage +
                ", isLoading=" + isLoading +
                '}';
    }

    /**
     * Appends a page after the readings already held, keeping the earlier pages; both this list
     * and newItems must be non-null, or addAll throws.
     */
    public void updateContentItems(List<EcgDayItem> newItems) {
        contentItems.addAll(newItems);
    }
}
