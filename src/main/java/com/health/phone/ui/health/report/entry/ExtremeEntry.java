/*
 * Holds one point's raw minimum and maximum, plus a pair clipped into [minLimit, maxLimit] for
 * drawing a range bar that never leaves the chart. The constructor computes the clipped pair and
 * no method changes it afterwards.
 */
package com.health.phone.ui.health.report.entry;

public class ExtremeEntry {
    private int index;
    private float originalMin;
    private float originalMax;
    private float minValue; // 限制后的最小值
    private float maxValue; // 限制后的最大值

    public ExtremeEntry(int index, float originalMin, float originalMax, float minLimit, float maxLimit) {

        this.index = index;
        this.originalMin = originalMin;
        this.originalMax = originalMax;

        // 限制最大值不超过 maxLimit，最小值不低于 minLimit
        this.minValue = Math.max(originalMin, minLimit);
        this.maxValue = Math.min(originalMax, maxLimit);
        // When the whole range lies below the limits, both ends collapse to minLimit. For example,
        // 20–30 with limits 40–200 gives 40/40 rather than the inverted 40/30 the two lines above
        // would produce.
        if (originalMax < minLimit) {
            this.minValue = minLimit;
            this.maxValue = minLimit;
        }
        // When the whole range lies above the limits, both ends collapse to maxLimit, so 210–230
        // with limits 40–200 gives 200/200.
        if (originalMin > maxLimit) {
            this.minValue = maxLimit;
            this.maxValue = maxLimit;
        }
    }

    public int getIndex() {
        return index;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getOriginalMax() {
        return originalMax;
    }

    public float getOriginalMin() {
        return originalMin;
    }

    @Override
    public String toString() {
        return "ExtremeEntry{" +
                "index=" + index +
                ", min=" + minValue +
                ", max=" + maxValue +
                ", oriMin=" + originalMin +
                ", oriMax=" + originalMax +
                '}';
    }
}
