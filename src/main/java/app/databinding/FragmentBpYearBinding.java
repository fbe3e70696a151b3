/*
 * Binds the children of the fragment_bp_year layout to typed final fields, and wraps three
 * included sub-layouts in their own bindings. The inflate overloads inflate the layout and pass
 * the root to bind, which also accepts a root inflated elsewhere. bind walks the required ids in a
 * fixed order and builds the binding only if every one resolves. The first id that does not
 * resolve ends the walk with a NullPointerException naming it.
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

public final class FragmentBpYearBinding {
    /**
     * Exposed by getRoot. It is the view given to bind, cast to LinearLayout only after the child
     * lookups pass.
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

    public final TextView tvSelectedMonth;

    /**
     * Holds the binding of the view under view_bp_year. BloodPressureCardBinding.bind builds it
     * during this class's bind, directly after that view is found.
     */
    public final BloodPressureCardBinding viewBpYear;

    public final SimpleLinearBinding viewNoData;

    /**
     * Holds the YearSelectorBinding of the view under view_select_year, which is the last id bind
     * resolves.
     */
    public final YearSelectorBinding viewSelectYear;

    /**
     * Invoked only by bind after every lookup returned non-null, so each public field holds a
     * non-null view or binding.
     */
    private FragmentBpYearBinding(LinearLayout rootView, ScatterChart chart,
                                      LinearLayout llBp, LinearLayout llHasData, LinearLayout llHr,
                                      LinearLayout llMeasureTarget, TextView tvAllDays,
                                      TextView tvBpSelected, TextView tvDayUnit,
                                      TextView tvDaysFinished, TextView tvHrSelected,
                                      TextView tvSelectedMonth, BloodPressureCardBinding viewBpYear,
                                      SimpleLinearBinding viewNoData,
                                      YearSelectorBinding viewSelectYear) {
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
        this.tvSelectedMonth = tvSelectedMonth;
        this.viewBpYear = viewBpYear;
        this.viewNoData = viewNoData;
        this.viewSelectYear = viewSelectYear;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBpYearBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the root gets no container layout params here.
        return inflate(inflater, null, false);
    }

    public static FragmentBpYearBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToParent is kept away from the inflater; addView below attaches when it is true,
        // so the same root is bound either way. A true flag with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(LayoutRes.fragment_bp_year, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBpYearBinding bind(View rootView) {
        // id holds the last looked-up view id, so the error can name the missing view.
        int id;
        // Setting id before each lookup means a break leaves it on the missing view. For example,
        // if view_no_data is absent, every earlier id resolves and bpYearBinding is already built,
        // id is ResourceIds.view_no_data, and view_select_year is never looked up.
        missingId: {
            id = ResourceIds.chart;
            // A view of a different type under this id throws ClassCastException at this cast, not
            // the missing-view error.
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

            id = ResourceIds.tv_selected_month;
            TextView tvSelectedMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedMonth == null) {
                break missingId;
            }

            id = ResourceIds.view_bp_year;
            View viewBpYear = ViewBindings.findChildViewById(rootView, id);
            if (viewBpYear == null) {
                break missingId;
            }
            // This nested bind runs before the last two ids are checked, so in the view_no_data
            // case above its result is built and then discarded when the exception is thrown.
            BloodPressureCardBinding bpYearBinding = BloodPressureCardBinding.bind(viewBpYear);

            id = ResourceIds.view_no_data;
            View viewNoData = ViewBindings.findChildViewById(rootView, id);
            if (viewNoData == null) {
                break missingId;
            }
            SimpleLinearBinding noDataBinding = SimpleLinearBinding.bind(viewNoData);

            id = ResourceIds.view_select_year;
            View viewSelectYear = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectYear == null) {
                break missingId;
            }
            YearSelectorBinding selectYearBinding = YearSelectorBinding.bind(viewSelectYear);

            // The cast of rootView happens only here, once every child lookup has passed.
            return new FragmentBpYearBinding((LinearLayout) rootView, chart, llBp, llHasData,
                    llHr, llMeasureTarget, tvAllDays, tvBpSelected, tvDayUnit, tvDaysFinished,
                    tvHrSelected, tvSelectedMonth, bpYearBinding, noDataBinding, selectYearBinding);
        }
        // Reached only through a break. getResourceName gives the saved id in package:id/entry
        // form, which ends in id/view_no_data for the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
