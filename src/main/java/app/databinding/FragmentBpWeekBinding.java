/*
 * Binds the children of the fragment_bp_week layout to typed final fields, with three included
 * sub-layouts each wrapped in its own binding. The inflate overloads inflate the layout and
 * forward its root to bind, which can also be called on a root inflated elsewhere. bind looks up
 * each required id in a fixed order and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first id that was missing.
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

public final class FragmentBpWeekBinding {
    /**
     * Available through getRoot. It is the view handed to bind, cast to LinearLayout after the
     * child lookups succeed.
     */
    private final LinearLayout rootView;

    public final ScatterChart chart;

    public final LinearLayout llBp;

    public final LinearLayout llHasData;

    public final LinearLayout llHr;

    public final LinearLayout llMeasureTarget;

    public final TextView tvAllDays;

    public final TextView tvBpSelected;

    public final TextView tvDayUnit;

    public final TextView tvDaysFinished;

    public final TextView tvHrSelected;

    public final TextView tvSelectedDate;

    /**
     * Holds the binding of the view under view_bp_week. BloodPressureCardBinding.bind builds it
     * within this class's bind, as soon as that view is found.
     */
    public final BloodPressureCardBinding viewBpWeek;

    public final SimpleLinearBinding viewNoData;

    /**
     * Holds the WeekSelectorBinding of the view under view_select_week, which is the final id that
     * bind checks.
     */
    public final WeekSelectorBinding viewSelectWeek;

    /**
     * Called only from bind once all lookups are non-null, so no public field of this class is
     * ever null.
     */
    private FragmentBpWeekBinding(LinearLayout rootView, ScatterChart chart,
                                      LinearLayout llBp, LinearLayout llHasData, LinearLayout llHr,
                                      LinearLayout llMeasureTarget, TextView tvAllDays,
                                      TextView tvBpSelected, TextView tvDayUnit,
                                      TextView tvDaysFinished, TextView tvHrSelected,
                                      TextView tvSelectedDate, BloodPressureCardBinding viewBpWeek,
                                      SimpleLinearBinding viewNoData,
                                      WeekSelectorBinding viewSelectWeek) {
        this.rootView = rootView;
        this.chart = chart;
        this.llBp = llBp;
        this.llHasData = llHasData;
        this.llHr = llHr;
        this.llMeasureTarget = llMeasureTarget;
        this.tvAllDays = tvAllDays;
        this.tvBpSelected = tvBpSelected;
        this.tvDayUnit = tvDayUnit;
        this.tvDaysFinished = tvDaysFinished;
        this.tvHrSelected = tvHrSelected;
        this.tvSelectedDate = tvSelectedDate;
        this.viewBpWeek = viewBpWeek;
        this.viewNoData = viewNoData;
        this.viewSelectWeek = viewSelectWeek;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBpWeekBinding inflate(LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root has no container layout params until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    public static FragmentBpWeekBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater never attaches; addView below does that only when asked, and the returned
        // binding is built from the same root either way. A true flag with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(LayoutRes.fragment_bp_week, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBpWeekBinding bind(View rootView) {
        // id holds the last looked-up view id, so the error can name the missing view.
        int id;
        // Each lookup assigns id before searching, so a break leaves id on the first missing view.
        // For example, if ll_measure_target is absent, chart, ll_bp, ll_has_data and ll_hr are
        // found, id is ResourceIds.ll_measure_target, and nothing after it is looked up.
        missingId: {
            id = ResourceIds.chart;
            // The cast relies on the layout using this widget type for the id. A different type
            // under the same id throws ClassCastException here, not the missing-view error.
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

            id = ResourceIds.tv_all_days;
            TextView tvAllDays = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAllDays == null) {
                break missingId;
            }

            id = ResourceIds.tv_bp_selected;
            TextView tvBpSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBpSelected == null) {
                break missingId;
            }

            id = ResourceIds.tv_day_unit;
            TextView tvDayUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDayUnit == null) {
                break missingId;
            }

            id = ResourceIds.tv_days_finished;
            TextView tvDaysFinished = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDaysFinished == null) {
                break missingId;
            }

            id = ResourceIds.tv_hr_selected;
            TextView tvHrSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHrSelected == null) {
                break missingId;
            }

            id = ResourceIds.tv_selected_date;
            TextView tvSelectedDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedDate == null) {
                break missingId;
            }

            id = ResourceIds.view_bp_week;
            View viewBpWeek = ViewBindings.findChildViewById(rootView, id);
            if (viewBpWeek == null) {
                break missingId;
            }
            // The nested binding is created before view_no_data and view_select_week are checked,
            // so it has already run even if one of those lookups then fails.
            BloodPressureCardBinding bpWeekBinding = BloodPressureCardBinding.bind(viewBpWeek);

            id = ResourceIds.view_no_data;
            View viewNoData = ViewBindings.findChildViewById(rootView, id);
            if (viewNoData == null) {
                break missingId;
            }
            SimpleLinearBinding noDataBinding = SimpleLinearBinding.bind(viewNoData);

            id = ResourceIds.view_select_week;
            View viewSelectWeek = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectWeek == null) {
                break missingId;
            }
            WeekSelectorBinding selectWeekBinding = WeekSelectorBinding.bind(viewSelectWeek);

            // rootView is cast only now, after every child was found. A root that is not a
            // LinearLayout fails here with ClassCastException.
            return new FragmentBpWeekBinding((LinearLayout) rootView, chart, llBp, llHasData,
                    llHr, llMeasureTarget, tvAllDays, tvBpSelected, tvDayUnit, tvDaysFinished,
                    tvHrSelected, tvSelectedDate, bpWeekBinding, noDataBinding, selectWeekBinding);
        }
        // Reached only by a break. getResourceName expands the saved id to its package:id/entry
        // name, which ends in id/ll_measure_target for the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
