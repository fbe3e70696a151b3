/*
 * Base data set plus a stack count; the bar, highlight and line/radar contracts extend it.
 */
package app.chart.dataset;

public interface StackedDataSet extends DataSetInterface {
    int getStackCount();
}
