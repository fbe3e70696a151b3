package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a horizontal (y axis) or vertical (x axis)
 * line at a value, drawn by the axis renderer.
 */
public class LimitLine extends ComponentBase {

    private final float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private String mLabel = "";

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    /** Width in dp, kept between 0.2 and 12. */
    public void setLineWidth(float width) {
        if (width < 0.2f) {
            width = 0.2f;
        }
        if (width > 12.0f) {
            width = 12.0f;
        }
        mLineWidth = Utils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Always FILL in this stub; MPAndroidChart defaults to FILL_AND_STROKE and lets it be changed.
     */
    Paint.Style getTextStyle() {
        return Paint.Style.FILL;
    }
}
