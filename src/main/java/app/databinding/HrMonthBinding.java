/*
 * Builds or wraps the heart-rate month layout: a ScatterChart, a row container, four text views, a
 * heart-rate include and a month selector include. Either inflate overload produces the tree and
 * hands it to bind. bind checks each child in a fixed order, wraps the two includes in their
 * nested bindings, and builds the instance only when nothing is missing. A missing child ends in a
 * NullPointerException naming its resource ID.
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

public final class HrMonthBinding {
  private final LinearLayout rootView;

  /**
   * This uses the same chart ID as the day layout, but the field type here is ScatterChart, so
   * this layout must declare that chart class under chart.
   */
  public final ScatterChart hrChart;

  public final LinearLayout llHr;

  public final TextView tvCurDate;

  public final TextView tvHrSelected;

  public final TextView tvHrTitle;

  public final TextView tvNoData;

  public final HeartRateEcgBinding hrMonth;

  public final MonthSelectorBinding selectMonth;

  private HrMonthBinding(LinearLayout rootView, ScatterChart hrChart, LinearLayout llHr,
      TextView tvCurDate, TextView tvHrSelected, TextView tvHrTitle, TextView tvNoData,
      HeartRateEcgBinding hrMonth, MonthSelectorBinding selectMonth) {
    this.rootView = rootView;
    this.hrChart = hrChart;
    this.llHr = llHr;
    this.tvCurDate = tvCurDate;
    this.tvHrSelected = tvHrSelected;
    this.tvHrTitle = tvHrTitle;
    this.tvNoData = tvNoData;
    this.hrMonth = hrMonth;
    this.selectMonth = selectMonth;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HrMonthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HrMonthBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that bind receives this layout's own root. The explicit
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_hr_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HrMonthBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      // The first lookup to fail breaks out of the labeled block with id still set, and no later
      // lookups run.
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

      id = ResourceIds.tv_cur_date;
      TextView tvCurDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurDate == null) {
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

      id = ResourceIds.view_hr_month;
      // The heart-rate include is found as a plain View; its own binding class then takes over
      // that subtree.
      View viewHrMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewHrMonth == null) {
        break missingId;
      }
      HeartRateEcgBinding hrMonth = HeartRateEcgBinding.bind(viewHrMonth);

      id = ResourceIds.view_select_month;
      View viewSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectMonth == null) {
        break missingId;
      }
      // The month selector is bound only after the heart-rate include has been bound, so lookups
      // inside HeartRateEcgBinding.bind happen first.
      MonthSelectorBinding selectMonth = MonthSelectorBinding.bind(viewSelectMonth);

      // This point is reached only when all eight children resolved, and the root must be a
      // LinearLayout or the cast throws.
      return new HrMonthBinding((LinearLayout) rootView, hrChart, llHr, tvCurDate, tvHrSelected,
          tvHrTitle, tvNoData, hrMonth, selectMonth);
    }
    // The numeric ID is turned back into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
