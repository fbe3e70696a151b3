/*
 * Read-only bar data set settings: border, shadow and stack colors, stack size and labels, and a
 * flag for whether bars stack.
 */
package app.chart.dataset;

public interface BarDataSetProvider extends StackedDataSet {
    int getBarBorderColor();

    float getBarBorderWidth();

    int getBarShadowColor();

    int getStackColor();

    int getStackSize();

    String[] getStackLabels();

    boolean isStacked();
}
