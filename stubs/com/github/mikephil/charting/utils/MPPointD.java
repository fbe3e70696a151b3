package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a 2D point in double precision, the
 * result of Transformer's pixel/value conversions.
 */
public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Always a new object; the library pools.
     */
    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    public static void recycleInstance(MPPointD instance) {
        // no pool here
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
