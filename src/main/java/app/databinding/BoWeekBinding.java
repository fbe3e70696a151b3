/*
 * Gathers the views of the fragment_bo_week layout into final public fields: a scatter chart, a
 * container, four text views, a nested detail binding and a week selector binding. Callers get an
 * instance through inflate, through inflateInto, or through bind on a view they have already
 * inflated. The first two inflate the layout and then funnel into bind. bind resolves the children
 * one by one in a fixed order. It constructs the binding only when none is missing, and otherwise
 * throws a NullPointerException naming the first absent id.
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

public final class BoWeekBinding {
    private final LinearLayout rootView;
    /**
     * Resolved from ResourceIds.chart, the same id the day layout uses for a LineChart; this
     * layout must hold a ScatterChart there, or the cast in bind fails.
     */
    public final ScatterChart scatterChart;
    public final LinearLayout llBo;
    public final TextView tvBoSelected;
    public final TextView tvBoTitle;
    public final TextView tvNoData;
    public final TextView tvSelectedTime;
    /**
     * Produced by BloodOxygenDetailBinding.bind on the view_bo_week child; an exception from that
     * call leaves this class's bind without a result.
     */
    public final BloodOxygenDetailBinding viewBoWeek;
    /**
     * Produced from the view_select_week child once that child is known to exist.
     */
    public final WeekSelectorBinding viewSelectWeek;

    private BoWeekBinding(@NonNull LinearLayout rootView, @NonNull ScatterChart scatterChart, @NonNull LinearLayout llBo,
            @NonNull TextView tvBoSelected, @NonNull TextView tvBoTitle, @NonNull TextView tvNoData,
            @NonNull TextView tvSelectedTime, @NonNull BloodOxygenDetailBinding viewBoWeek,
            @NonNull WeekSelectorBinding viewSelectWeek) {
        this.rootView = rootView;
        this.scatterChart = scatterChart;
        this.llBo = llBo;
        this.tvBoSelected = tvBoSelected;
        this.tvBoTitle = tvBoTitle;
        this.tvNoData = tvNoData;
        this.tvSelectedTime = tvSelectedTime;
        this.viewBoWeek = viewBoWeek;
        this.viewSelectWeek = viewSelectWeek;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BoWeekBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflateInto with no parent and no attaching, so the returned root has no
        // layout params from a parent.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static BoWeekBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not the parent, is what bind receives;
        // attaching happens in the next step.
        View rootView = inflater.inflate(LayoutRes.fragment_bo_week, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is invoked on
        // it without a check.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static BoWeekBinding bind(@NonNull View rootView) {
        // Assigned before every lookup, so that after a failed lookup breaks out, it names exactly
        // the view that was not found.
        int id;
        // Each failed null check breaks to the code after this labeled block; the local String
        // below reuses the label's name, which Java allows because labels and variables are
        // separate namespaces.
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

        id = ResourceIds.view_bo_week;
        View viewBoWeek = ViewBindings.findChildViewById(rootView, id);
        if (viewBoWeek == null) {
            break missingId;
        }
        // The nested binding is made only after its container passes the null check above.
        BloodOxygenDetailBinding binding_viewBoWeek = BloodOxygenDetailBinding.bind(viewBoWeek);

        id = ResourceIds.view_select_week;
        View viewSelectWeek = ViewBindings.findChildViewById(rootView, id);
        if (viewSelectWeek == null) {
            break missingId;
        }
        WeekSelectorBinding binding_viewSelectWeek = WeekSelectorBinding.bind(viewSelectWeek);

        // Throws ClassCastException here if the inflated root is not a LinearLayout.
        return new BoWeekBinding((LinearLayout) rootView, scatterChart, llBo, tvBoSelected, tvBoTitle, tvNoData, tvSelectedTime,
                binding_viewBoWeek, binding_viewSelectWeek);
        }
        // Example: a missing tv_selected_time leaves id at ResourceIds.tv_selected_time, and the
        // message gets a name of the form package:id/tv_selected_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
