package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a 2D point in float precision.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * New object; the library pools.
     */
    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static void recycleInstance(MPPointF instance) {
        // no pool here
    }
}
