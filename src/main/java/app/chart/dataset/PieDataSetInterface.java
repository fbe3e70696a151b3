/*
 * Pie data set contract built directly on the base data set, without the stacked layer. It covers
 * where x and y value labels sit (MPAndroidChart ValuePosition), slice spacing, highlight and
 * selection shifts, shadow color, value-line length and width, and slice-color and draw-values
 * flags.
 */
package app.chart.dataset;

import com.github.mikephil.charting.data.PieDataSet;

public interface PieDataSetInterface extends DataSetInterface {
    PieDataSet.ValuePosition getXValuePosition();

    PieDataSet.ValuePosition getYValuePosition();

    float getHighlightShift();

    float getSelectionShift();

    int getShadowColor();

    float getSliceSpaceSize();

    float getValueLinePartLength();

    float getValuePositionValue();

    float getValueLineWidth();

    boolean isUsingSliceColorEnabled();

    boolean isValueLineVariableLength();

    boolean isDrawValuesEnabled();
}
