package app.chart.fill;

import app.chart.provider.LineDataProvider;

import app.chart.dataset.LineDataSetInterface;

/**
 * Interface that provides the position where the filled line of a line data set ends.
 */
public interface FillFormatter {

    /**
     * Returns the position where the filled-line of the
     * data set should end.
     *
     * @param dataSet the line data set
     */
    public float getFillLinePosition(LineDataSetInterface dataSet, LineDataProvider dataProvider);
}
