/*
 * Declares the base contract that every chart data set in this package builds on, using
 * MPAndroidChart types. It covers entry lookup by index, by x value or by rounding; value bounds
 * on both axes; colors and gradients; value text styling; icons; legend form; and highlight flags.
 * StackedDataSet and PieDataSetInterface extend it directly, and the other data set interfaces
 * extend those. A few setters (color, value formatter, draw flags, text size) sit beside the
 * getters, so implementations are mutable.
 */
package app.chart.dataset;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public interface DataSetInterface {
    void calcMinMax(float start, float end);

    void clear();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    void setColor(int color);

    int getColor(int index);

    /**
     * Raw List, so elements come back as Object and callers must cast them; getEntriesForXValue
     * and getEntries are raw in the same way.
     */
    List getColors();

    String getLabel();

    List getEntriesForXValue(float x);

    Entry getEntryForIndex(int index);

    Entry getEntryForXValue(float x, float y);

    /**
     * The Rounding argument picks which neighbouring entry to return when none sits exactly at x.
     */
    Entry getEntryByRounding(float x, float y, DataSet.Rounding rounding);

    int getEntryIndex(Entry entry);

    List getEntries();

    void setValueFormatter(ValueFormatter valueFormatter);

    ValueFormatter getValueFormatter();

    boolean isVisible();

    boolean isShowIcon();

    MPPointF getIconsOffset();

    float getMinValue();

    float getMaxValue();

    float getMinXValue();

    float getMaxXValue();

    int getEntryCount();

    void setDrawValues(boolean enabled);

    void setDrawIcons(boolean enabled);

    Typeface getValueTypeface();

    float getValueTextSize();

    void setValueTextSize(float size);

    int getValueTextColor(int index);

    float getFormLineWidth();

    float getFormSize();

    GradientColor getGradientColor();

    GradientColor getGradientColor(int index);

    boolean isHighlightLine();

    boolean isHighlightCircle();

    boolean isShowDrawEnabled();

    Legend.LegendForm getForm();

    DashPathEffect getFormLineDashEffect();
}
