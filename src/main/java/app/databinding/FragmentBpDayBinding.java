/*
 * Binds the children of the fragment_bp_day layout to typed final fields, including three included
 * sub-layouts that are each wrapped in their own binding. Callers either inflate the layout
 * through an inflate overload or pass an already inflated root to bind; both paths end in bind,
 * which looks up each required id in a fixed order. The first id that finds nothing stops the
 * lookup and raises a NullPointerException naming it. As a result, a binding either exists with
 * every view present or does not exist at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.ScatterChart;

public final class FragmentBpDayBinding {
    /**
     * Kept private so callers reach the root only through getRoot. It is the same view that was
     * passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    public final ScatterChart chart;

    public final LinearLayout llBp;

    public final LinearLayout llHasData;

    public final LinearLayout llHr;

    public final LinearLayout llMeasureTarget;

    public final TextView tvBpSelected;

    public final TextView tvCount20To23;

    public final TextView tvCount6To10;

    public final TextView tvFinish20To23;

    public final TextView tvFinish6To10;

    public final TextView tvHrSelected;

    public final TextView tvSelectedTime;

    public final TextView tvUnit20To23;

    public final TextView tvUnit6To10;

    /**
     * Holds the binding for the view under view_bp_day. BloodPressureCardBinding.bind runs on that
     * view during this class's bind, before the remaining ids are checked.
     */
    public final BloodPressureCardBinding viewBpDay;

    /**
     * Wraps the view under view_no_data through SimpleLinearBinding.bind. Like every field here,
     * it is set once in the constructor and never reassigned.
     */
    public final SimpleLinearBinding viewNoData;

    public final DaySelectorBinding viewSelectDay;

    /**
     * Reached only from bind after all lookups succeed, so every argument is non-null; the
     * constructor only stores them.
     */
    private FragmentBpDayBinding(LinearLayout rootView, ScatterChart chart,
                                      LinearLayout llBp, LinearLayout llHasData, LinearLayout llHr,
                                      LinearLayout llMeasureTarget, TextView tvBpSelected,
                                      TextView tvCount20To23, TextView tvCount6To10,
                                      TextView tvFinish20To23, TextView tvFinish6To10,
                                      TextView tvHrSelected, TextView tvSelectedTime,
                                      TextView tvUnit20To23, TextView tvUnit6To10,
                                      BloodPressureCardBinding viewBpDay,
                                      SimpleLinearBinding viewNoData,
                                      DaySelectorBinding viewSelectDay) {
        this.rootView = rootView;
        this.chart = chart;
        this.llBp = llBp;
        this.llHasData = llHasData;
        this.llHr = llHr;
        this.llMeasureTarget = llMeasureTarget;
        this.tvBpSelected = tvBpSelected;
        this.tvCount20To23 = tvCount20To23;
        this.tvCount6To10 = tvCount6To10;
        this.tvFinish20To23 = tvFinish20To23;
        this.tvFinish6To10 = tvFinish6To10;
        this.tvHrSelected = tvHrSelected;
        this.tvSelectedTime = tvSelectedTime;
        this.tvUnit20To23 = tvUnit20To23;
        this.tvUnit6To10 = tvUnit6To10;
        this.viewBpDay = viewBpDay;
        this.viewNoData = viewNoData;
        this.viewSelectDay = viewSelectDay;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBpDayBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static FragmentBpDayBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToParent is never forwarded to the inflater; addView below does the attaching, so
        // the returned binding wraps the inflated root either way. A true flag with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(LayoutRes.fragment_bp_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBpDayBinding bind(View rootView) {
        // id holds the last looked-up view id, so the error can name the missing view.
        int id;
        // Each lookup sets id first, so a break leaves id naming the view that was missing. For
        // example, if ll_hr is absent, chart, ll_bp and ll_has_data are found, id is
        // ResourceIds.ll_hr at the break, and no later lookup or nested bind runs.
        missingId: {
            id = ResourceIds.chart;
            // The cast assumes the layout declares this id with that widget type. A view of
            // another type under this id throws ClassCastException here and never reaches the
            // missing-view error.
            ScatterChart chart = (ScatterChart) ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = ResourceIds.ll_bp;
            LinearLayout llBp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llBp == null) {
                break missingId;
            }

            id = ResourceIds.ll_has_data;
            LinearLayout llHasData = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llHasData == null) {
                break missingId;
            }

            id = ResourceIds.ll_hr;
            LinearLayout llHr = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llHr == null) {
                break missingId;
            }

            id = ResourceIds.ll_measure_target;
            LinearLayout llMeasureTarget = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMeasureTarget == null) {
                break missingId;
            }

            id = ResourceIds.tv_bp_selected;
            TextView tvBpSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBpSelected == null) {
                break missingId;
            }

            id = ResourceIds.tv_count_20_23;
            TextView tvCount20To23 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCount20To23 == null) {
                break missingId;
            }

            id = ResourceIds.tv_count_6_10;
            TextView tvCount6To10 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCount6To10 == null) {
                break missingId;
            }

            id = ResourceIds.tv_finish_20_23;
            TextView tvFinish20To23 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFinish20To23 == null) {
                break missingId;
            }

            id = ResourceIds.tv_finish_6_10;
            TextView tvFinish6To10 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFinish6To10 == null) {
                break missingId;
            }

            id = ResourceIds.tv_hr_selected;
            TextView tvHrSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHrSelected == null) {
                break missingId;
            }

            id = ResourceIds.tv_selected_time;
            TextView tvSelectedTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedTime == null) {
                break missingId;
            }

            id = ResourceIds.tv_unit_20_23;
            TextView tvUnit20To23 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUnit20To23 == null) {
                break missingId;
            }

            id = ResourceIds.tv_unit_6_10;
            TextView tvUnit6To10 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUnit6To10 == null) {
                break missingId;
            }

            id = ResourceIds.view_bp_day;
            View viewBpDay = ViewBindings.findChildViewById(rootView, id);
            if (viewBpDay == null) {
                break missingId;
            }
            // The nested binding is built as soon as its root is found. It has therefore already
            // run if a later lookup, such as view_no_data, fails and this binding is discarded.
            BloodPressureCardBinding bpDayBinding = BloodPressureCardBinding.bind(viewBpDay);

            id = ResourceIds.view_no_data;
            View viewNoData = ViewBindings.findChildViewById(rootView, id);
            if (viewNoData == null) {
                break missingId;
            }
            SimpleLinearBinding noDataBinding = SimpleLinearBinding.bind(viewNoData);

            id = ResourceIds.view_select_day;
            View viewSelectDay = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectDay == null) {
                break missingId;
            }
            DaySelectorBinding selectDayBinding = DaySelectorBinding.bind(viewSelectDay);

            // rootView is cast only after every lookup. A non-LinearLayout root with all children
            // present fails here, while one that lacks a child fails first with the
            // NullPointerException below.
            return new FragmentBpDayBinding((LinearLayout) rootView, chart, llBp, llHasData,
                    llHr, llMeasureTarget, tvBpSelected, tvCount20To23, tvCount6To10, tvFinish20To23,
                    tvFinish6To10, tvHrSelected, tvSelectedTime, tvUnit20To23, tvUnit6To10,
                    bpDayBinding, noDataBinding, selectDayBinding);
        }
        // Reached only through a break. getResourceName expands the saved id to its
        // package:id/entry form, ending in id/ll_hr for the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
