/*
 * Binds the views of the fragment_bo_day layout to typed public fields, so callers reach the line
 * chart, text views, container and two nested bindings without repeated lookups. inflate passes a
 * null parent to inflateInto, which inflates the layout, optionally attaches it and hands the root
 * to bind. bind can also be called directly on a view inflated elsewhere. It resolves each
 * required child in a fixed order and builds the instance only when all are found; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import com.github.mikephil.charting.charts.LineChart;

public final class BoDayBinding {
    private final LinearLayout rootView;
    /**
     * Looked up under ResourceIds.chart; the month and week bindings use that same id for a
     * ScatterChart, so the widget type depends on which layout is bound.
     */
    public final LineChart lineChart;
    public final LinearLayout llBo;
    public final TextView tvBoSelected;
    public final TextView tvCurTime;
    public final TextView tvNoData;
    /**
     * Built by BloodOxygenDetailBinding.bind from the child found under view_bo_day, so an
     * exception thrown there propagates out of this class's bind.
     */
    public final BloodOxygenDetailBinding viewBoDay;
    public final DaySelectorBinding viewSelectDay;

    private BoDayBinding(@NonNull LinearLayout rootView, @NonNull LineChart lineChart, @NonNull LinearLayout llBo,
            @NonNull TextView tvBoSelected, @NonNull TextView tvCurTime, @NonNull TextView tvNoData,
            @NonNull BloodOxygenDetailBinding viewBoDay, @NonNull DaySelectorBinding viewSelectDay) {
        this.rootView = rootView;
        this.lineChart = lineChart;
        this.llBo = llBo;
        this.tvBoSelected = tvBoSelected;
        this.tvCurTime = tvCurTime;
        this.tvNoData = tvNoData;
        this.viewBoDay = viewBoDay;
        this.viewSelectDay = viewSelectDay;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BoDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static BoDayBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root itself rather than the
        // parent, and attaching is done separately below; a non-null parent still supplies layout
        // params to the root.
        View rootView = inflater.inflate(LayoutRes.fragment_bo_day, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static BoDayBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so that when a lookup fails and the break runs, it still
        // holds the id that could not be found.
        int id;
        // Each break skips the constructor call and falls through to the throw after this labeled
        // block.
        missingId: {
        id = ResourceIds.chart;
        LineChart lineChart = (LineChart)ViewBindings.findChildViewById(rootView, id);
        if (lineChart == null) {
            break missingId;
        }

        id = ResourceIds.ll_bo;
        LinearLayout llBo = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llBo == null) {
            break missingId;
        }

        id = ResourceIds.tv_bo_selected;
        TextView tvBoSelected = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvBoSelected == null) {
            break missingId;
        }

        id = ResourceIds.tv_cur_time;
        TextView tvCurTime = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvCurTime == null) {
            break missingId;
        }

        id = ResourceIds.tv_no_data;
        TextView tvNoData = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvNoData == null) {
            break missingId;
        }

        id = ResourceIds.view_bo_day;
        View viewBoDay = ViewBindings.findChildViewById(rootView, id);
        if (viewBoDay == null) {
            break missingId;
        }
        // The nested binding is created only after its container view is confirmed to exist.
        BloodOxygenDetailBinding binding_viewBoDay = BloodOxygenDetailBinding.bind(viewBoDay);

        id = ResourceIds.view_select_day;
        View viewSelectDay = ViewBindings.findChildViewById(rootView, id);
        if (viewSelectDay == null) {
            break missingId;
        }
        DaySelectorBinding binding_viewSelectDay = DaySelectorBinding.bind(viewSelectDay);

        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new BoDayBinding((LinearLayout) rootView, lineChart, llBo, tvBoSelected, tvCurTime, tvNoData, binding_viewBoDay,
                binding_viewSelectDay);
        }
        // Example: if tv_cur_time is absent, id holds ResourceIds.tv_cur_time and getResourceName
        // returns a name of the form package:id/tv_cur_time, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
