/*
 * Holds a sleep segment as two dates and an int. getStart returns the constructor's first Date,
 * getEnd returns its second, and getType returns the int passed as duration.
 */
package com.health.phone.ui.health.report.sleep;

import java.util.Date;

/**
 * 睡眠数据实体
 */
public class SleepData {

    // 开始时间
    private Date end;
    // 结束时间
    private Date type;

    // 类型
    private int start;

    public SleepData(Date type, Date end, int duration) {
        this.end = type;
        this.type = end;
        this.start = duration;
    }

    public Date getEnd() {
        return type;
    }

    public int getType() {
        return start;
    }

    public Date getStart() {
        return end;
    }

}
