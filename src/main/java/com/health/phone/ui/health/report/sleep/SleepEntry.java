package com.health.phone.ui.health.report.sleep;

import com.github.mikephil.charting.data.BarEntry;

import java.util.Date;

/**
 * One sleep stage on the day chart: its start and end and its type (0 to 3, the bands
 * CustomSleepRenderer draws). x is the start's minute of the day and y the band's top.
 */
public class SleepEntry extends BarEntry {

    private final Date start;
    private final Date end;
    private final int type;

    public SleepEntry(SleepData data) {
        // x is minutes since midnight, so 23:30 gives 1410. y is type + 2, so types 0 to 3 give 2
        // to 5, the day chart's axis range.
        super(data.getStart().getHours() * 60 + data.getStart().getMinutes(), data.getType() + 2);
        this.start = data.getStart();
        this.end = data.getEnd();
        this.type = data.getType();
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public int getType() {
        return type;
    }
}
