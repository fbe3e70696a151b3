/*
 * Maps a float x, y pair to an MPAndroidChart Highlight.
 */
package app.chart.highlight;

import com.github.mikephil.charting.highlight.Highlight;

public interface HighlightProvider {
    Highlight getHighlight(float x, float y);
}
