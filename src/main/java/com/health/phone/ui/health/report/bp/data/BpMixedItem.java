/*
 * Wraps one row of the month list: either a day header holding a date string or a reading holding
 * a BpDayItem. The type field tells the adapter which of the two other fields to read.
 */
package com.health.phone.ui.health.report.bp.data;

public class BpMixedItem {
    public static final int TYPE_DATE = 0;       // 日期类型
    public static final int TYPE_CONTENT = 1;    // 内容类型

    private int type;          // 类型：DATE 或 CONTENT
    private String date;       // 日期字符串（仅日期类型有效）
    private BpDayItem  item;    // 内容数据（仅内容类型有效）

    // 构造函数
    public BpMixedItem(int type, String date, BpDayItem item) {
        this.type = type;
        this.date = date;
        this.item = item;
    }

    // Getters
    public int getType() { return type; }
    public String getDate() { return date; }
    public BpDayItem getItem() { return item; }

    // Setters
    public void setType(int type) { this.type = type; }
    public void setDate(String date) { this.date = date; }
    public void setItem(BpDayItem item) { this.item = item; }
}
