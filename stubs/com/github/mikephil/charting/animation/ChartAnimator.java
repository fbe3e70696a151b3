package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): the animation phases renderers multiply
 * values by. No animation runs here, so both phases stay at 1 (the final state).
 */
public class ChartAnimator {

    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }
}
