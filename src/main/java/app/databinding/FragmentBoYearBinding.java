/*
 * Binds the children of the fragment_bo_year layout to typed final fields, so callers reach each
 * view without looking it up again. Both inflate overloads inflate that layout and hand its root
 * to bind. bind finds each required child by id in a fixed order and either builds the binding or
 * throws on the first id it cannot find. The two included sub-layouts get their own bindings in
 * the same pass, so one call yields the whole tree.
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

public final class FragmentBoYearBinding {
    /**
     * Callers reach the root only through getRoot. bind casts whatever view it receives to
     * LinearLayout, so a root of another type fails with ClassCastException.
     */
    private final LinearLayout rootView;

    public final ScatterChart chart;

    public final LinearLayout llBo;

    public final TextView tvBoSelected;

    public final TextView tvBoTitle;

    public final TextView tvNoData;

    public final TextView tvSelectedMonth;

    /**
     * Holds the binding of the view found under view_bo_year. BloodOxygenDetailBinding.bind builds
     * it inside this class's bind pass, not the caller.
     */
    public final BloodOxygenDetailBinding viewBoYear;

    public final YearSelectorBinding viewSelectYear;

    /**
     * Only bind calls this constructor, and only after every lookup has returned non-null, so none
     * of the public fields is ever null.
     */
    private FragmentBoYearBinding(LinearLayout rootView, ScatterChart chart,
                                      LinearLayout llBo, TextView tvBoSelected, TextView tvBoTitle,
                                      TextView tvNoData, TextView tvSelectedMonth,
                                      BloodOxygenDetailBinding viewBoYear,
                                      YearSelectorBinding viewSelectYear) {
        this.rootView = rootView;
        this.chart = chart;
        this.llBo = llBo;
        this.tvBoSelected = tvBoSelected;
        this.tvBoTitle = tvBoTitle;
        this.tvNoData = tvNoData;
        this.tvSelectedMonth = tvSelectedMonth;
        this.viewBoYear = viewBoYear;
        this.viewSelectYear = viewSelectYear;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBoYearBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout attributes take effect only once it is added to a parent.
        return inflate(inflater, null, false);
    }

    public static FragmentBoYearBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater never attaches the view itself; the root is added below instead, so the
        // same root comes back whichever flag is passed. Passing true with a null parent fails at
        // addView with NullPointerException.
        View root = inflater.inflate(LayoutRes.fragment_bo_year, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBoYearBinding bind(View rootView) {
        // id holds the last looked-up view id, so the error can name the missing view.
        int id;
        // A failed lookup breaks out with id still set to that lookup and skips the rest. If
        // tv_no_data is missing, chart through tv_bo_title were found, id equals
        // ResourceIds.tv_no_data, and neither nested binding is built.
        missingId: {
            id = ResourceIds.chart;
            ScatterChart chart = (ScatterChart) ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = ResourceIds.ll_bo;
            LinearLayout llBo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llBo == null) {
                break missingId;
            }

            id = ResourceIds.tv_bo_selected;
            TextView tvBoSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBoSelected == null) {
                break missingId;
            }

            id = ResourceIds.tv_bo_title;
            TextView tvBoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBoTitle == null) {
                break missingId;
            }

            id = ResourceIds.tv_no_data;
            TextView tvNoData = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            id = ResourceIds.tv_selected_month;
            TextView tvSelectedMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedMonth == null) {
                break missingId;
            }

            id = ResourceIds.view_bo_year;
            View viewBoYear = ViewBindings.findChildViewById(rootView, id);
            if (viewBoYear == null) {
                break missingId;
            }
            BloodOxygenDetailBinding boYearBinding = BloodOxygenDetailBinding.bind(viewBoYear);

            id = ResourceIds.view_select_year;
            View viewSelectYear = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectYear == null) {
                break missingId;
            }
            YearSelectorBinding selectYearBinding = YearSelectorBinding.bind(viewSelectYear);

            return new FragmentBoYearBinding((LinearLayout) rootView, chart, llBo,
                    tvBoSelected, tvBoTitle, tvNoData,
                    tvSelectedMonth, boYearBinding, selectYearBinding);
        }
        // getResourceName expands the saved id to its full package:id/entry name, so the message
        // ends in id/tv_no_data for the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
