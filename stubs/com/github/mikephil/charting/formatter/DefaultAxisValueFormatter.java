package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): the axis formatter used when none is set;
 * the number of decimals follows the label interval.
 */
public class DefaultAxisValueFormatter extends DefaultValueFormatter {

    public DefaultAxisValueFormatter(int digits) {
        super(digits);
    }
}
