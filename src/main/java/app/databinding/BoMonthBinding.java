/*
 * Resolves the views of the fragment_bo_month layout into immutable public fields: a scatter
 * chart, a container, four text views, a nested detail binding and a month selector binding.
 * inflate delegates to inflateInto with no parent. inflateInto inflates the layout without
 * attaching it, adds it to the parent only on request, then calls bind. bind walks the required
 * ids in a fixed order and returns a new instance only when every lookup succeeds. The first
 * missing view aborts the walk with a NullPointerException that carries that view's resource name.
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

import com.github.mikephil.charting.charts.ScatterChart;

public final class BoMonthBinding {
    private final LinearLayout rootView;
    /**
     * Found under the shared ResourceIds.chart id; in this layout that id must resolve to a
     * ScatterChart, or the cast in bind throws ClassCastException.
     */
    public final ScatterChart scatterChart;
    public final LinearLayout llBo;
    public final TextView tvBoSelected;
    public final TextView tvBoTitle;
    public final TextView tvNoData;
    public final TextView tvSelectedTime;
    /**
     * Wraps the child under view_bo_month; BloodOxygenDetailBinding.bind runs on it during this
     * class's bind, and any exception it throws passes through unchanged.
     */
    public final BloodOxygenDetailBinding viewBoMonth;
    /**
     * Built from the view_select_month child, and only after that child has been found.
     */
    public final MonthSelectorBinding viewSelectMonth;

    private BoMonthBinding(@NonNull LinearLayout rootView, @NonNull ScatterChart scatterChart, @NonNull LinearLayout llBo,
            @NonNull TextView tvBoSelected, @NonNull TextView tvBoTitle, @NonNull TextView tvNoData,
            @NonNull TextView tvSelectedTime, @NonNull BloodOxygenDetailBinding viewBoMonth,
            @NonNull MonthSelectorBinding viewSelectMonth) {
        this.rootView = rootView;
        this.scatterChart = scatterChart;
        this.llBo = llBo;
        this.tvBoSelected = tvBoSelected;
        this.tvBoTitle = tvBoTitle;
        this.tvNoData = tvNoData;
        this.tvSelectedTime = tvSelectedTime;
        this.viewBoMonth = viewBoMonth;
        this.viewSelectMonth = viewSelectMonth;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BoMonthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static BoMonthBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false for attachToRoot makes inflate return the new root rather than parent, so
        // bind receives the layout's own root view.
        View rootView = inflater.inflate(LayoutRes.fragment_bo_month, parent, false);
        // A true flag with a null parent fails with NullPointerException at addView, so callers
        // that attach must supply a parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static BoMonthBinding bind(@NonNull View rootView) {
        // Records the id currently being resolved; the error path after the labeled block reads it
        // to report which view was missing.
        int id;
        // Breaking out of this block is the only route to the throw; reaching the return means all
        // eight children were found.
        missingId: {
        id = ResourceIds.chart;
        ScatterChart scatterChart = (ScatterChart)ViewBindings.findChildViewById(rootView, id);
        if (scatterChart == null) {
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

        id = ResourceIds.tv_bo_title;
        TextView tvBoTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvBoTitle == null) {
            break missingId;
        }

        id = ResourceIds.tv_no_data;
        TextView tvNoData = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvNoData == null) {
            break missingId;
        }

        id = ResourceIds.tv_selected_time;
        TextView tvSelectedTime = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvSelectedTime == null) {
            break missingId;
        }

        id = ResourceIds.view_bo_month;
        View viewBoMonth = ViewBindings.findChildViewById(rootView, id);
        if (viewBoMonth == null) {
            break missingId;
        }
        // Nested bind is deferred until the container lookup has passed its null check.
        BloodOxygenDetailBinding binding_viewBoMonth = BloodOxygenDetailBinding.bind(viewBoMonth);

        id = ResourceIds.view_select_month;
        View viewSelectMonth = ViewBindings.findChildViewById(rootView, id);
        if (viewSelectMonth == null) {
            break missingId;
        }
        MonthSelectorBinding binding_viewSelectMonth = MonthSelectorBinding.bind(viewSelectMonth);

        // The root is cast rather than looked up, so a layout whose root is not a LinearLayout
        // fails here with ClassCastException.
        return new BoMonthBinding((LinearLayout) rootView, scatterChart, llBo, tvBoSelected, tvBoTitle, tvNoData, tvSelectedTime,
                binding_viewBoMonth, binding_viewSelectMonth);
        }
        // Example: with tv_bo_title absent, id equals ResourceIds.tv_bo_title, so the message ends
        // with a name of the form package:id/tv_bo_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
