/*
 * Builds or wraps the heart-rate year layout: a ScatterChart, a row container, four text views, a
 * heart-rate include and a year selector include. Both inflate overloads end in bind, which finds
 * each child in a set order and wraps the two includes in nested bindings. The instance exists
 * only if every child was found; otherwise a NullPointerException reports the first missing
 * resource name. The root is exposed only through getRoot.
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

public final class HrYearBinding {
  private final LinearLayout rootView;

  public final ScatterChart hrChart;

  public final LinearLayout llHr;

  /**
   * The current-period text here is found under tv_cur_month, where the week and month layouts use
   * tv_cur_date.
   */
  public final TextView tvCurMonth;

  public final TextView tvHrSelected;

  public final TextView tvHrTitle;

  public final TextView tvNoData;

  public final HeartRateEcgBinding hrYear;

  public final YearSelectorBinding selectYear;

  private HrYearBinding(LinearLayout rootView, ScatterChart hrChart, LinearLayout llHr,
      TextView tvCurMonth, TextView tvHrSelected, TextView tvHrTitle, TextView tvNoData,
      HeartRateEcgBinding hrYear, YearSelectorBinding selectYear) {
    this.rootView = rootView;
    this.hrChart = hrChart;
    this.llHr = llHr;
    this.tvCurMonth = tvCurMonth;
    this.tvHrSelected = tvHrSelected;
    this.tvHrTitle = tvHrTitle;
    this.tvNoData = tvNoData;
    this.hrYear = hrYear;
    this.selectYear = selectYear;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HrYearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HrYearBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root and not the parent.
    // Manual attachment follows, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_hr_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HrYearBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      // The same lookup and break pattern repeats for each child; the order here decides which ID
      // is named when several are missing.
      id = ResourceIds.chart;
      ScatterChart hrChart = ViewBindings.findChildViewById(rootView, id);
      if (hrChart == null) {
        break missingId;
      }

      id = ResourceIds.ll_hr;
      LinearLayout llHr = ViewBindings.findChildViewById(rootView, id);
      if (llHr == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_month;
      TextView tvCurMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCurMonth == null) {
        break missingId;
      }

      id = ResourceIds.tv_hr_selected;
      TextView tvHrSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvHrSelected == null) {
        break missingId;
      }

      id = ResourceIds.tv_hr_title;
      TextView tvHrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHrTitle == null) {
        break missingId;
      }

      id = ResourceIds.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = ResourceIds.view_hr_year;
      // Only the include's root is checked for null here, and the nested YearSelectorBinding and
      // HeartRateEcgBinding calls receive the found views.
      View viewHrYear = ViewBindings.findChildViewById(rootView, id);
      if (viewHrYear == null) {
        break missingId;
      }
      HeartRateEcgBinding hrYear = HeartRateEcgBinding.bind(viewHrYear);

      id = ResourceIds.view_select_year;
      View viewSelectYear = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectYear == null) {
        break missingId;
      }
      // The year selector is bound after the heart-rate include, matching the order of lookups.
      YearSelectorBinding selectYear = YearSelectorBinding.bind(viewSelectYear);

      // The cast to LinearLayout runs only after every child and both nested bindings are in
      // place.
      return new HrYearBinding((LinearLayout) rootView, hrChart, llHr, tvCurMonth, tvHrSelected,
          tvHrTitle, tvNoData, hrYear, selectYear);
    }
    // id holds the last ID attempted, and the resource name is looked up only on this failure
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
