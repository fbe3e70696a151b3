package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): the chart's description text, drawn at
 * the bottom right of the chart while enabled.
 */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        super();
        mTextSize = com.github.mikephil.charting.utils.Utils.convertDpToPixel(8f);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
