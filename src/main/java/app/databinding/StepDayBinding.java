/*
 * Inflates or binds the fragment_step_day layout and exposes its bar chart, pie chart, two text
 * views and the day selector include as final fields. inflate always passes attachToRoot false to
 * the inflater, attaches by hand if asked, and then hands the root to bind. bind looks the views
 * up one by one in a fixed order and stops at the first absent one, throwing with that view's
 * resource name; otherwise it builds the binding in one constructor call.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public final class StepDayBinding {
  private final LinearLayout rootView;

  public final BarChart barChart;

  public final PieChart pieChart;

  public final TextView tvCurStep;

  public final TextView tvCurTime;

  public final DaySelectorBinding daySelect;

  private StepDayBinding(LinearLayout rootView, BarChart barChart, PieChart pieChart,
      TextView tvCurStep, TextView tvCurTime, DaySelectorBinding daySelect) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.pieChart = pieChart;
    this.tvCurStep = tvCurStep;
    this.tvCurTime = tvCurTime;
    this.daySelect = daySelect;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static StepDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StepDayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes the layout params here; with attachToParent true, a null
    // parent fails on addView.
    View root = inflater.inflate(LayoutRes.fragment_step_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StepDayBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // Checks run barchart, pie_chart, tv_cur_step, tv_cur_time, view_select_day in that order. For
    // example, if the first two are found and tv_cur_step is not, id still equals tv_cur_step and
    // the message names it.
    missingId: {
      id = ResourceIds.barchart;
      BarChart barChart = (BarChart) ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = ResourceIds.pie_chart;
      // The cast assumes this layout's view with this id is a PieChart; any other type throws
      // ClassCastException, not the missing-view error.
      PieChart pieChart = (PieChart) ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_step;
      TextView tvCurStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurStep == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_time;
      TextView tvCurTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurTime == null) {
        break missingId;
      }

      id = ResourceIds.view_select_day;
      View viewSelectDay = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDay == null) {
        break missingId;
      }
      DaySelectorBinding daySelect = DaySelectorBinding.bind(viewSelectDay);

      return new StepDayBinding((LinearLayout) rootView, barChart, pieChart, tvCurStep, tvCurTime,
          daySelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
