/*
 * Inflates or binds the fragment_temp_month layout and exposes a scatter chart, the ll_temp
 * container, four text views including a title, a month selector include and a temperature detail
 * include. inflate hands off to bind, which resolves eight ids in a fixed order, casts each view
 * to its field's declared type and builds the nested MonthSelectorBinding and
 * TemperatureDetailBinding from the two include roots. The first absent id ends the lookup with a
 * NullPointerException carrying that id's resource name, so callers get either a full binding or
 * none.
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

public final class TempMonthBinding {
  private final LinearLayout rootView;

  /**
   * Bound from the view with id chart. This layout must declare that view as a ScatterChart,
   * unlike the day screen, where the same id is cast to LineChart.
   */
  public final ScatterChart scatterChart;

  public final LinearLayout llTemp;

  public final TextView tvNoData;

  public final TextView tvSelectedTime;

  public final TextView tvTempSelected;

  public final TextView tvTempTitle;

  public final MonthSelectorBinding monthSelect;

  public final TemperatureDetailBinding tempMonth;

  private TempMonthBinding(LinearLayout rootView, ScatterChart scatterChart, LinearLayout llTemp,
      TextView tvNoData, TextView tvSelectedTime, TextView tvTempSelected, TextView tvTempTitle,
      MonthSelectorBinding monthSelect, TemperatureDetailBinding tempMonth) {
    this.rootView = rootView;
    this.scatterChart = scatterChart;
    this.llTemp = llTemp;
    this.tvNoData = tvNoData;
    this.tvSelectedTime = tvSelectedTime;
    this.tvTempSelected = tvTempSelected;
    this.tvTempTitle = tvTempTitle;
    this.monthSelect = monthSelect;
    this.tempMonth = tempMonth;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static TempMonthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TempMonthBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching is done once, below, and asking to attach
    // with a null parent fails in addView.
    View root = inflater.inflate(LayoutRes.fragment_temp_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TempMonthBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // The lookup order is chart, ll_temp, tv_no_data, tv_selected_time, tv_temp_selected,
      // tv_temp_title, view_select_month, view_temp_month. If tv_temp_title were absent, id would
      // equal it at the break, and the five views already found would simply be dropped.
      id = ResourceIds.chart;
      ScatterChart chart = (ScatterChart) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = ResourceIds.ll_temp;
      LinearLayout llTemp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTemp == null) {
        break missingId;
      }

      id = ResourceIds.tv_no_data;
      TextView tvNoData = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = ResourceIds.tv_selected_time;
      TextView tvSelectedTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTime == null) {
        break missingId;
      }

      id = ResourceIds.tv_temp_selected;
      TextView tvTempSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTempSelected == null) {
        break missingId;
      }

      id = ResourceIds.tv_temp_title;
      TextView tvTempTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTempTitle == null) {
        break missingId;
      }

      id = ResourceIds.view_select_month;
      View viewSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectMonth == null) {
        break missingId;
      }
      MonthSelectorBinding monthSelect = MonthSelectorBinding.bind(viewSelectMonth);

      id = ResourceIds.view_temp_month;
      View viewTempMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewTempMonth == null) {
        break missingId;
      }
      TemperatureDetailBinding tempMonth = TemperatureDetailBinding.bind(viewTempMonth);

      return new TempMonthBinding((LinearLayout) rootView, chart, llTemp, tvNoData, tvSelectedTime,
          tvTempSelected, tvTempTitle, monthSelect, tempMonth);
    }
    // A found view of the wrong type throws ClassCastException at its cast instead of reaching
    // this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
