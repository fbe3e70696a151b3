/*
 * Root chart contract: its data, the maximum highlight distance, the maximum visible count, and
 * the chart's x and y bounds.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    ChartData getData();

    float getMaxHighlightDistance();

    int getMaxVisibleCount();

    float getXChartMax();

    float getYChartMax();

    float getYChartMin();
}
