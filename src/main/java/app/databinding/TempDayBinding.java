/*
 * Inflates or binds the fragment_temp_day layout, exposing a line chart, the ll_temp container,
 * three text views, a day selector include and a temperature detail include. Both inflate
 * overloads end in bind, which resolves the seven ids in a fixed order, casts each view to its
 * field's declared type and wraps the two includes in their own bindings. The first id not found
 * stops the lookup and is reported by name in a NullPointerException; a partial binding is never
 * returned.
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

public final class TempDayBinding {
  private final LinearLayout rootView;

  /**
   * Filled from the view with id chart, so the field name and the id differ.
   */
  public final LineChart lineChart;

  public final LinearLayout llTemp;

  public final TextView tvNoData;

  public final TextView tvSelectedTime;

  public final TextView tvTempSelected;

  public final DaySelectorBinding daySelect;

  /**
   * Wraps the view_temp_day include; the same TemperatureDetailBinding type also backs the month
   * and week screens.
   */
  public final TemperatureDetailBinding tempDay;

  private TempDayBinding(LinearLayout rootView, LineChart lineChart, LinearLayout llTemp,
      TextView tvNoData, TextView tvSelectedTime, TextView tvTempSelected,
      DaySelectorBinding daySelect, TemperatureDetailBinding tempDay) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.llTemp = llTemp;
    this.tvNoData = tvNoData;
    this.tvSelectedTime = tvSelectedTime;
    this.tvTempSelected = tvTempSelected;
    this.daySelect = daySelect;
    this.tempDay = tempDay;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static TempDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TempDayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_temp_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TempDayBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // The order is chart, ll_temp, tv_no_data, tv_selected_time, tv_temp_selected,
      // view_select_day, view_temp_day. If only view_temp_day is absent, DaySelectorBinding.bind
      // has already run before the throw.
      id = ResourceIds.chart;
      LineChart chart = (LineChart) ViewBindings.findChildViewById(rootView, id);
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

      id = ResourceIds.view_select_day;
      View viewSelectDay = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDay == null) {
        break missingId;
      }
      DaySelectorBinding daySelect = DaySelectorBinding.bind(viewSelectDay);

      // Checked after the day selector is bound, so a failure here discards that nested binding.
      id = ResourceIds.view_temp_day;
      View viewTempDay = ViewBindings.findChildViewById(rootView, id);
      if (viewTempDay == null) {
        break missingId;
      }
      TemperatureDetailBinding tempDay = TemperatureDetailBinding.bind(viewTempDay);

      return new TempDayBinding((LinearLayout) rootView, chart, llTemp, tvNoData, tvSelectedTime,
          tvTempSelected, daySelect, tempDay);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
