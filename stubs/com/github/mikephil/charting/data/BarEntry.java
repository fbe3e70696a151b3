package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): one bar (x position and height).
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
