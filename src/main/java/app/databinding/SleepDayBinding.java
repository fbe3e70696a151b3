/*
 * Builds or wraps the sleep day layout, which holds a bar chart, a pie chart and a day selector
 * include wrapped in its own binding. inflate creates the tree and delegates to bind, which
 * resolves the three children in order and constructs the instance only when all three are
 * present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public final class SleepDayBinding {
  private final LinearLayout rootView;

  public final BarChart barChart;

  public final PieChart pieChart;

  public final DaySelectorBinding selectDay;

  private SleepDayBinding(LinearLayout rootView, BarChart barChart, PieChart pieChart,
      DaySelectorBinding selectDay) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.pieChart = pieChart;
    this.selectDay = selectDay;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SleepDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SleepDayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind sees it directly. A non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_sleep_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepDayBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      // The two chart lookups cast to BarChart and PieChart at assignment, so a view of another
      // class under these IDs throws ClassCastException.
      id = ResourceIds.bar_chart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = ResourceIds.pie_chart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = ResourceIds.view_select_day;
      // Only the include root is checked here; DaySelectorBinding.bind receives it on the next
      // line.
      View viewSelectDay = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDay == null) {
        break missingId;
      }
      DaySelectorBinding selectDay = DaySelectorBinding.bind(viewSelectDay);

      // Reached only when both charts and the selector resolved; the root must be a LinearLayout.
      return new SleepDayBinding((LinearLayout) rootView, barChart, pieChart, selectDay);
    }
    // id names whichever of the three lookups broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
