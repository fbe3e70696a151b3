/*
 * Common contract for axis-based charts: a Transformer and an inversion flag per y-axis side, the
 * axis chart data, and the lowest and highest visible x. The bar, bubble, candle, line and scatter
 * providers each extend it with a typed data getter.
 */
package app.chart.provider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {
    Transformer getTransformer(YAxis.AxisDependency axisDependency);

    boolean isInverted(YAxis.AxisDependency axisDependency);

    /**
     * Narrows ChartInterface.getData to the axis chart data type through a covariant return.
     */
    BarLineScatterCandleBubbleData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();
}
