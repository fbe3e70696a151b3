/*
 * Binds the children of the fragment_bp_month layout to typed final fields, wrapping three
 * included sub-layouts in their own bindings. Both inflate overloads inflate the layout and pass
 * its root to bind, which can also be called directly on a root inflated elsewhere. bind checks
 * each required id in a fixed order and builds the binding only if all are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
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

public final class FragmentBpMonthBinding {
    /**
     * Returned by getRoot. It is the view given to bind, cast to LinearLayout only after all
     * children were found.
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
     * Holds the binding of the view under view_bp_month. BloodPressureCardBinding.bind creates it
     * during this class's bind, right after that view is found.
     */
    public final BloodPressureCardBinding viewBpMonth;

    public final SimpleLinearBinding viewNoData;

    /**
     * Holds the MonthSelectorBinding of the view under view_select_month, which is the last id
     * bind looks up.
     */
    public final MonthSelectorBinding viewSelectMonth;

    /**
     * Only bind calls this constructor, and only once no lookup returned null, so each public
     * field holds a non-null view or binding.
     */
    private FragmentBpMonthBinding(LinearLayout rootView, ScatterChart chart,
                                       LinearLayout llBp, LinearLayout llHasData, LinearLayout llHr,
                                       LinearLayout llMeasureTarget, TextView tvAllDays,
                                       TextView tvBpSelected, TextView tvDayUnit,
                                       TextView tvDaysFinished, TextView tvHrSelected,
                                       TextView tvSelectedDate, BloodPressureCardBinding viewBpMonth,
                                       SimpleLinearBinding viewNoData,
                                       MonthSelectorBinding viewSelectMonth) {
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
        this.viewBpMonth = viewBpMonth;
        this.viewNoData = viewNoData;
        this.viewSelectMonth = viewSelectMonth;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBpMonthBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no layout params
        // from a container yet.
        return inflate(inflater, null, false);
    }

    public static FragmentBpMonthBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater is told not to attach, and addView below attaches when asked. This keeps
        // the returned binding the same either way, but a true flag with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(LayoutRes.fragment_bp_month, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBpMonthBinding bind(View rootView) {
        // id holds the last looked-up view id, so the error can name the missing view.
        int id;
        // id is assigned before each lookup, so breaking out of this block leaves it on the
        // missing view. For example, if tv_day_unit is absent, the five layouts, tv_all_days and
        // tv_bp_selected are found, id is ResourceIds.tv_day_unit, and the lookups after it never
        // run.
        missingId: {
            id = ResourceIds.chart;
            ScatterChart chart = (ScatterChart) ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = ResourceIds.ll_bp;
            // If the layout puts a different widget type under this id, this cast throws
            // ClassCastException instead of the missing-view error below.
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

            id = ResourceIds.view_bp_month;
            View viewBpMonth = ViewBindings.findChildViewById(rootView, id);
            if (viewBpMonth == null) {
                break missingId;
            }
            // This nested bind runs before view_no_data and view_select_month are checked, so its
            // work is already done if either of them turns out to be missing.
            BloodPressureCardBinding bpMonthBinding = BloodPressureCardBinding.bind(viewBpMonth);

            id = ResourceIds.view_no_data;
            View viewNoData = ViewBindings.findChildViewById(rootView, id);
            if (viewNoData == null) {
                break missingId;
            }
            SimpleLinearBinding noDataBinding = SimpleLinearBinding.bind(viewNoData);

            id = ResourceIds.view_select_month;
            View viewSelectMonth = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectMonth == null) {
                break missingId;
            }
            MonthSelectorBinding selectMonthBinding = MonthSelectorBinding.bind(viewSelectMonth);

            // The root is cast to LinearLayout only here, after every child lookup has passed.
            return new FragmentBpMonthBinding((LinearLayout) rootView, chart, llBp, llHasData,
                    llHr, llMeasureTarget, tvAllDays, tvBpSelected, tvDayUnit, tvDaysFinished,
                    tvHrSelected, tvSelectedDate, bpMonthBinding, noDataBinding, selectMonthBinding);
        }
        // Reached only by a break. getResourceName turns the saved id into its package:id/entry
        // name, which ends in id/tv_day_unit for the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
