/*
 * Inflates or binds the fragment_temp_week layout. It has the same shape as the month variant but
 * carries a WeekSelectorBinding from view_select_week and a TemperatureDetailBinding from
 * view_temp_week. Every inflate call ends in bind, which walks eight ids in order, casts each view
 * to its field type and builds the two nested bindings. Nothing partial is returned: the first
 * missing id becomes a NullPointerException with its resource name.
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

public final class TempWeekBinding {
  private final LinearLayout rootView;

  /**
   * Comes from the view with id chart, which must be a ScatterChart in this layout for the cast in
   * bind to succeed.
   */
  public final ScatterChart scatterChart;

  public final LinearLayout llTemp;

  public final TextView tvNoData;

  public final TextView tvSelectedTime;

  public final TextView tvTempSelected;

  public final TextView tvTempTitle;

  public final WeekSelectorBinding weekSelect;

  public final TemperatureDetailBinding tempWeek;

  private TempWeekBinding(LinearLayout rootView, ScatterChart scatterChart, LinearLayout llTemp,
      TextView tvNoData, TextView tvSelectedTime, TextView tvTempSelected, TextView tvTempTitle,
      WeekSelectorBinding weekSelect, TemperatureDetailBinding tempWeek) {
    this.rootView = rootView;
    this.scatterChart = scatterChart;
    this.llTemp = llTemp;
    this.tvNoData = tvNoData;
    this.tvSelectedTime = tvSelectedTime;
    this.tvTempSelected = tvTempSelected;
    this.tvTempTitle = tvTempTitle;
    this.weekSelect = weekSelect;
    this.tempWeek = tempWeek;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static TempWeekBinding inflate(LayoutInflater inflater) {
    // No parent and no attach: the view is returned detached, and its root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  public static TempWeekBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_temp_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TempWeekBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // The order is chart, ll_temp, tv_no_data, tv_selected_time, tv_temp_selected,
      // tv_temp_title, view_select_week, view_temp_week. If only view_temp_week is absent,
      // WeekSelectorBinding.bind has already run, and id equals view_temp_week when the error is
      // built.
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

      id = ResourceIds.view_select_week;
      View viewSelectWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectWeek == null) {
        break missingId;
      }
      WeekSelectorBinding weekSelect = WeekSelectorBinding.bind(viewSelectWeek);

      // Checked last, after the week selector binding is made, so that binding is discarded if
      // this include is missing.
      id = ResourceIds.view_temp_week;
      View viewTempWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewTempWeek == null) {
        break missingId;
      }
      TemperatureDetailBinding tempWeek = TemperatureDetailBinding.bind(viewTempWeek);

      return new TempWeekBinding((LinearLayout) rootView, chart, llTemp, tvNoData, tvSelectedTime,
          tvTempSelected, tvTempTitle, weekSelect, tempWeek);
    }
    // getResourceName gives the package:type/entry form, so the message names the view rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
