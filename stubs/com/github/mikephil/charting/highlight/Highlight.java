package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): which entry is highlighted: its x (and y,
 * NaN when any), the data set index, and where it was drawn.
 */
public class Highlight {

    private float mX = Float.NaN;
    private float mY = Float.NaN;
    private int mDataSetIndex;
    private int mDataIndex = -1;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.mX = x;
        this.mY = y;
        this.mDataSetIndex = dataSetIndex;
    }

    /**
     * The stack index is dropped here, unlike the library, which stores it.
     */
    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this(x, Float.NaN, dataSetIndex);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public void setDataIndex(int mDataIndex) {
        this.mDataIndex = mDataIndex;
    }

    public void setDraw(float x, float y) {
        this.mDrawX = x;
        this.mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    /**
     * Unlike the library, this leaves the stack and data index out of the comparison.
     */
    public boolean equalTo(Highlight h) {
        return h != null && this.mDataSetIndex == h.mDataSetIndex && this.mX == h.mX;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex;
    }
}
