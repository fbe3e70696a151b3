/*
 * Builds or wraps the heart-rate day layout: a LineChart, a row container, three text views and
 * two included sub-layouts, each wrapped in its own binding class. inflate creates the tree and
 * delegates to bind, which resolves the children in order and stops at the first one absent.
 * Fields are final and set once in the private constructor.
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
import com.github.mikephil.charting.charts.LineChart;

public final class HrDayBinding {
  private final LinearLayout rootView;

  public final LineChart hrChart;

  public final LinearLayout llHr;

  public final TextView tvCurTime;

  public final TextView tvHrSelected;

  public final TextView tvNoData;

  /**
   * hrDay and selectDay are nested bindings built from included sub-layouts rather than from
   * single widgets.
   */
  public final HeartRateEcgBinding hrDay;

  public final DaySelectorBinding selectDay;

  private HrDayBinding(LinearLayout rootView, LineChart hrChart, LinearLayout llHr,
      TextView tvCurTime, TextView tvHrSelected, TextView tvNoData, HeartRateEcgBinding hrDay,
      DaySelectorBinding selectDay) {
    this.rootView = rootView;
    this.hrChart = hrChart;
    this.llHr = llHr;
    this.tvCurTime = tvCurTime;
    this.tvHrSelected = tvHrSelected;
    this.tvNoData = tvNoData;
    this.hrDay = hrDay;
    this.selectDay = selectDay;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HrDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HrDayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view the inflated root. Attachment, when requested, is done
    // by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_hr_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HrDayBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      // The chart is found under the ID named chart and stored as hrChart. The generic lookup
      // casts it to LineChart, so the layout must use that chart class.
      id = ResourceIds.chart;
      LineChart hrChart = ViewBindings.findChildViewById(rootView, id);
      if (hrChart == null) {
        break missingId;
      }

      id = ResourceIds.ll_hr;
      LinearLayout llHr = ViewBindings.findChildViewById(rootView, id);
      if (llHr == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_time;
      TextView tvCurTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurTime == null) {
        break missingId;
      }

      id = ResourceIds.tv_hr_selected;
      TextView tvHrSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvHrSelected == null) {
        break missingId;
      }

      id = ResourceIds.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = ResourceIds.view_hr_day;
      // Included layouts are fetched as plain View and passed to the nested binding's bind method.
      // The null check covers only the included root view itself.
      View viewHrDay = ViewBindings.findChildViewById(rootView, id);
      if (viewHrDay == null) {
        break missingId;
      }
      HeartRateEcgBinding hrDay = HeartRateEcgBinding.bind(viewHrDay);

      id = ResourceIds.view_select_day;
      View viewSelectDay = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDay == null) {
        break missingId;
      }
      DaySelectorBinding selectDay = DaySelectorBinding.bind(viewSelectDay);

      // The root is cast to LinearLayout only after both nested bindings have been built, so a
      // wrong root type surfaces last.
      return new HrDayBinding((LinearLayout) rootView, hrChart, llHr, tvCurTime, tvHrSelected,
          tvNoData, hrDay, selectDay);
    }
    // id still holds the last ID tried, so the message names exactly the view whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
