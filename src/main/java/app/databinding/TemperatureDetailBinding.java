/*
 * Wraps an already inflated temperature detail view, exposing its containers, pie chart and eleven
 * text views as final public fields. Unlike the screen bindings, it has no inflate method: bind is
 * the only entry point, and callers must pass a view that was inflated or included elsewhere. bind
 * resolves the children in a fixed order and stops at the first missing one with a
 * NullPointerException that names it. The root itself needs no lookup. It is cast to LinearLayout
 * and stored both as rootView and as rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import app.resources.ResourceIds;

import com.github.mikephil.charting.charts.PieChart;

public final class TemperatureDetailBinding {
    /**
     * Private, and the class has no getRoot, so callers read the root through the public
     * rootLayout field, which holds the same object.
     */
    private final LinearLayout rootView;
    public final LinearLayout llDetail;
    /**
     * Not a looked-up child: bind fills it by casting the view passed to bind, so it is always
     * identical to rootView.
     */
    public final LinearLayout rootLayout;
    public final LinearLayout llPie;
    public final LinearLayout llTempHigh;
    public final LinearLayout llTempNormal;
    public final LinearLayout llTempNormalHigh;
    /**
     * Resolved from ResourceIds.pieChart; a widget of another type under that id makes the cast
     * throw ClassCastException.
     */
    public final PieChart pieChart;
    /**
     * The eleven TextViews are resolved after the containers and the chart; only the widgets are
     * bound here, and the text they show is set elsewhere.
     */
    public final TextView tvBodyTempBaseLine;
    public final TextView tvBodyTempBaseLineDiff;
    public final TextView tvMeasureCount;
    public final TextView tvTempAvg;
    public final TextView tvTempHighCount;
    public final TextView tvTempHighPercent;
    public final TextView tvTempNormalCount;
    public final TextView tvTempNormalHighCount;
    public final TextView tvTempNormalHighPercent;
    public final TextView tvTempNormalPercent;
    public final TextView tvTempRange;

    /**
     * Private, so instances come only from bind, after every child has been found.
     */
    private TemperatureDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDetail, @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout llPie, @NonNull LinearLayout llTempHigh, @NonNull LinearLayout llTempNormal,
            @NonNull LinearLayout llTempNormalHigh, @NonNull PieChart pieChart, @NonNull TextView tvBodyTempBaseLine,
            @NonNull TextView tvBodyTempBaseLineDiff, @NonNull TextView tvMeasureCount, @NonNull TextView tvTempAvg,
            @NonNull TextView tvTempHighCount, @NonNull TextView tvTempHighPercent, @NonNull TextView tvTempNormalCount,
            @NonNull TextView tvTempNormalHighCount, @NonNull TextView tvTempNormalHighPercent, @NonNull TextView tvTempNormalPercent,
            @NonNull TextView tvTempRange) {
        this.rootView = rootView;
        this.llDetail = llDetail;
        this.rootLayout = rootLayout;
        this.llPie = llPie;
        this.llTempHigh = llTempHigh;
        this.llTempNormal = llTempNormal;
        this.llTempNormalHigh = llTempNormalHigh;
        this.pieChart = pieChart;
        this.tvBodyTempBaseLine = tvBodyTempBaseLine;
        this.tvBodyTempBaseLineDiff = tvBodyTempBaseLineDiff;
        this.tvMeasureCount = tvMeasureCount;
        this.tvTempAvg = tvTempAvg;
        this.tvTempHighCount = tvTempHighCount;
        this.tvTempHighPercent = tvTempHighPercent;
        this.tvTempNormalCount = tvTempNormalCount;
        this.tvTempNormalHighCount = tvTempNormalHighCount;
        this.tvTempNormalHighPercent = tvTempNormalHighPercent;
        this.tvTempNormalPercent = tvTempNormalPercent;
        this.tvTempRange = tvTempRange;
    }

    /**
     * Expects the root of the temperature detail layout; passing another hierarchy fails at the
     * first id it lacks or at the root cast.
     */
    @NonNull
    public static TemperatureDetailBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a failed lookup it holds the missing view's id for the
        // error message.
        int id;
        // A null result breaks out of this labeled block and skips construction; only the path
        // with every lookup successful reaches the return.
        missingId: {
        // Checked before the root cast, so a view lacking ll_detail reports a missing id rather
        // than a ClassCastException.
        id = ResourceIds.ll_detail;
        LinearLayout llDetail = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llDetail == null) {
            break missingId;
        }

        // Cast rather than looked up, since the id search covers only descendants; it throws
        // ClassCastException if the root is not a LinearLayout.
        LinearLayout rootLayout = (LinearLayout) rootView;

        id = ResourceIds.ll_pie;
        LinearLayout llPie = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llPie == null) {
            break missingId;
        }

        id = ResourceIds.ll_temp_high;
        LinearLayout llTempHigh = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llTempHigh == null) {
            break missingId;
        }

        id = ResourceIds.ll_temp_normal;
        LinearLayout llTempNormal = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llTempNormal == null) {
            break missingId;
        }

        id = ResourceIds.ll_temp_normal_high;
        LinearLayout llTempNormalHigh = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llTempNormalHigh == null) {
            break missingId;
        }

        id = ResourceIds.pieChart;
        PieChart pieChart = (PieChart)ViewBindings.findChildViewById(rootView, id);
        if (pieChart == null) {
            break missingId;
        }

        // The baseline text views come before the average, count and percent views, so a missing
        // baseline view is reported first.
        id = ResourceIds.tv_body_temp_base_line;
        TextView tvBodyTempBaseLine = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvBodyTempBaseLine == null) {
            break missingId;
        }

        id = ResourceIds.tv_body_temp_base_line_diff;
        TextView tvBodyTempBaseLineDiff = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvBodyTempBaseLineDiff == null) {
            break missingId;
        }

        id = ResourceIds.tv_measure_count;
        TextView tvMeasureCount = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvMeasureCount == null) {
            break missingId;
        }

        id = ResourceIds.tv_temp_avg;
        TextView tvTempAvg = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempAvg == null) {
            break missingId;
        }

        id = ResourceIds.tv_temp_high_count;
        TextView tvTempHighCount = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempHighCount == null) {
            break missingId;
        }

        id = ResourceIds.tv_temp_high_percent;
        TextView tvTempHighPercent = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempHighPercent == null) {
            break missingId;
        }

        id = ResourceIds.tv_temp_normal_count;
        TextView tvTempNormalCount = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempNormalCount == null) {
            break missingId;
        }

        id = ResourceIds.tv_temp_normal_high_count;
        TextView tvTempNormalHighCount = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempNormalHighCount == null) {
            break missingId;
        }

        id = ResourceIds.tv_temp_normal_high_percent;
        TextView tvTempNormalHighPercent = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempNormalHighPercent == null) {
            break missingId;
        }

        id = ResourceIds.tv_temp_normal_percent;
        TextView tvTempNormalPercent = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempNormalPercent == null) {
            break missingId;
        }

        // Last lookup; once it passes, every argument the constructor needs is non-null.
        id = ResourceIds.tv_temp_range;
        TextView tvTempRange = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTempRange == null) {
            break missingId;
        }

        // The root is cast again for rootView and passed alongside rootLayout, so both fields
        // refer to the same LinearLayout.
        return new TemperatureDetailBinding((LinearLayout) rootView, llDetail, rootLayout, llPie, llTempHigh, llTempNormal,
                llTempNormalHigh, pieChart, tvBodyTempBaseLine, tvBodyTempBaseLineDiff, tvMeasureCount, tvTempAvg, tvTempHighCount,
                tvTempHighPercent, tvTempNormalCount, tvTempNormalHighCount, tvTempNormalHighPercent, tvTempNormalPercent, tvTempRange);
        }
        // Example: if tv_temp_range is missing, id equals ResourceIds.tv_temp_range and
        // getResourceName gives a name of the form package:id/tv_temp_range for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
