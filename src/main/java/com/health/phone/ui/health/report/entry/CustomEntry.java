/*
 * A chart entry whose drawn y value is kept inside [minY, maxY], while getOriginalY still returns
 * the raw reading for labels or tooltips.
 */
package com.health.phone.ui.health.report.entry;

import com.github.mikephil.charting.data.Entry;

/**
 * 自定义类，用于在保持实际数值不变的情况下，限制图表显示
 */
public class CustomEntry extends Entry {
    private final float originalY;
    private final float minY;
    private final float maxY;

    public CustomEntry(float x, float originalY, float minY, float maxY) {
        // clamp must be static because it runs before the super constructor completes.
        super(x, clamp(originalY, minY, maxY));
        this.minY = minY;
        this.maxY = maxY;
        this.originalY = originalY;
    }

    @Override
    public float getY() {
        // 在绘制时返回限制后的值
        return clamp(originalY, minY, maxY);
    }

    public float getOriginalY() {
        return originalY;
    }

    /**
     * Applies the lower bound first and then the upper one, so clamp(150, 40, 120) gives 120 and
     * clamp(20, 40, 120) gives 40.
     */
    private static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }
}
