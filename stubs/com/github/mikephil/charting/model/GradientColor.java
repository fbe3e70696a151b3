package com.github.mikephil.charting.model;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a start and end colour for gradient fills.
 */
public class GradientColor {

    private int startColor;
    private int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
