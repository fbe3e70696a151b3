package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a data set that keeps its entries in the
 * list it was given (the same list object, so entries added to it later are drawn after the
 * chart is told the data changed) and their extremes.
 */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    /** Which neighbour a lookup returns when no entry sits exactly at the x asked for. */
    public enum Rounding {
        UP, DOWN, CLOSEST,
    }

    protected List<T> mEntries = null;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    public DataSet(List<T> entries, String label) {
        super(label);
        this.mEntries = entries;
        if (mEntries == null) {
            mEntries = new ArrayList<T>();
        }
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mEntries) {
            calcMinMaxX(e);
            calcMinMaxY(e);
        }
    }

    /** The y extremes of the entries whose x lies from start to end. */
    @Override
    public void calcMinMax(float start, float end) {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        for (T e : mEntries) {
            if (e.getX() >= start && e.getX() <= end) {
                calcMinMaxY(e);
            }
        }
    }

    protected void calcMinMaxX(T e) {
        if (e.getX() < mXMin) {
            mXMin = e.getX();
        }
        if (e.getX() > mXMax) {
            mXMax = e.getX();
        }
    }

    protected void calcMinMaxY(T e) {
        if (e.getY() < mYMin) {
            mYMin = e.getY();
        }
        if (e.getY() > mYMax) {
            mYMax = e.getY();
        }
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public List<T> getEntries() {
        return mEntries;
    }

    /** Replaces the entries and recomputes the extremes. */
    public void setEntries(List<T> entries) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        calcMinMax();
    }

    @Override
    public void clear() {
        mEntries.clear();
        calcMinMax();
    }

    @Override
    public float getMinValue() {
        return mYMin;
    }

    @Override
    public float getMaxValue() {
        return mYMax;
    }

    @Override
    public float getMinXValue() {
        return mXMin;
    }

    @Override
    public float getMaxXValue() {
        return mXMax;
    }

    @Override
    public int getEntryIndex(Entry e) {
        return mEntries.indexOf(e);
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryByRounding(xValue, closestToY, Rounding.CLOSEST);
    }

    @Override
    public T getEntryByRounding(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index > -1 ? mEntries.get(index) : null;
    }

    /**
     * Index of the entry nearest xValue; among entries at that x the one nearest closestToY (NaN:
     * the first). UP and DOWN move to the next entry on that side when the nearest one is on the
     * other side. Entries are taken in ascending x order.
     */
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mEntries.isEmpty()) {
            return -1;
        }
        // A linear scan in which ties keep the lower index, so unsorted entries still work in this
        // stub; MPAndroidChart binary-searches and needs entries sorted by x.
        int closest = 0;
        for (int i = 1; i < mEntries.size(); i++) {
            float d = Math.abs(mEntries.get(i).getX() - xValue);
            float best = Math.abs(mEntries.get(closest).getX() - xValue);
            if (d < best) {
                closest = i;
            }
        }
        float closestX = mEntries.get(closest).getX();
        if (rounding == Rounding.UP && closestX < xValue && closest < mEntries.size() - 1) {
            closest++;
        } else if (rounding == Rounding.DOWN && closestX > xValue && closest > 0) {
            closest--;
        }
        if (!Float.isNaN(closestToY)) {
            closestX = mEntries.get(closest).getX();
            float bestY = Math.abs(mEntries.get(closest).getY() - closestToY);
            for (int i = 0; i < mEntries.size(); i++) {
                T e = mEntries.get(i);
                if (e.getX() == closestX && Math.abs(e.getY() - closestToY) < bestY) {
                    bestY = Math.abs(e.getY() - closestToY);
                    closest = i;
                }
            }
        }
        return closest;
    }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<T>();
        for (T e : mEntries) {
            if (e.getX() == xValue) {
                entries.add(e);
            }
        }
        return entries;
    }

    @Override
    public String toString() {
        return "DataSet, label: " + (getLabel() == null ? "" : getLabel()) + ", entries: " + mEntries.size();
    }
}
