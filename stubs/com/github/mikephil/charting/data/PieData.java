package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a pie chart's data: one data set.
 */
public class PieData extends ChartData<IPieDataSet> {

    public PieData() {
        super();
    }

    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    /** The sum of the slice values: the whole the slices are shares of. */
    public float getYValueSum() {
        float sum = 0;
        for (int i = 0; i < getDataSet().getEntryCount(); i++) {
            sum += getDataSet().getEntryForIndex(i).getY();
        }
        return sum;
    }
}
