/*
 * Builds or wraps the heart-rate week layout, holding a ScatterChart, a row container, four text
 * views, a heart-rate include and a week selector include. inflate creates the tree and then calls
 * bind. bind resolves each child in turn, wraps both includes in their own binding classes, and
 * either returns a fully populated instance or throws for the first absent ID. All fields are
 * final once the constructor has set them.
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

public final class HrWeekBinding {
  private final LinearLayout rootView;

  /**
   * This is stored as ScatterChart although it is looked up by the shared chart ID, so the
   * layout's view under that ID must be a ScatterChart.
   */
  public final ScatterChart hrChart;

  public final LinearLayout llHr;

  public final TextView tvCurDate;

  public final TextView tvHrSelected;

  public final TextView tvHrTitle;

  public final TextView tvNoData;

  public final HeartRateEcgBinding hrWeek;

  public final WeekSelectorBinding selectWeek;

  private HrWeekBinding(LinearLayout rootView, ScatterChart hrChart, LinearLayout llHr,
      TextView tvCurDate, TextView tvHrSelected, TextView tvHrTitle, TextView tvNoData,
      HeartRateEcgBinding hrWeek, WeekSelectorBinding selectWeek) {
    this.rootView = rootView;
    this.hrChart = hrChart;
    this.llHr = llHr;
    this.tvCurDate = tvCurDate;
    this.tvHrSelected = tvHrSelected;
    this.tvHrTitle = tvHrTitle;
    this.tvNoData = tvNoData;
    this.hrWeek = hrWeek;
    this.selectWeek = selectWeek;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HrWeekBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HrWeekBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflated root is returned as is because attachToRoot is false. If attachToParent is true
    // with a null parent, addView fails before bind is ever reached.
    View root = inflater.inflate(LayoutRes.fragment_hr_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HrWeekBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it always names the view just
      // searched for.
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

      id = ResourceIds.view_hr_week;
      // The include root is fetched as View because only its subtree is bound, through
      // HeartRateEcgBinding.bind on the next line.
      View viewHrWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewHrWeek == null) {
        break missingId;
      }
      HeartRateEcgBinding hrWeek = HeartRateEcgBinding.bind(viewHrWeek);

      id = ResourceIds.view_select_week;
      View viewSelectWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectWeek == null) {
        break missingId;
      }
      // The week selector include is wrapped the same way, after the heart-rate include has
      // already been bound.
      WeekSelectorBinding selectWeek = WeekSelectorBinding.bind(viewSelectWeek);

      // Reached only after all eight lookups and both nested binds have returned; the root cast
      // happens last.
      return new HrWeekBinding((LinearLayout) rootView, hrChart, llHr, tvCurDate, tvHrSelected,
          tvHrTitle, tvNoData, hrWeek, selectWeek);
    }
    // The name, not the raw integer, goes into the message, so a failure is readable without
    // looking up resource tables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
