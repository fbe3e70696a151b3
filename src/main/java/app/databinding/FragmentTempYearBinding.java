/*
 * Builds or wraps the fragment_temp_year layout and collects its views, including two sub-layouts
 * that get their own binding objects. inflate creates the view tree and passes it to bind. bind
 * finds each required child by id, hands the two sub-layout containers to YearSelectorBinding.bind
 * and TemperatureDetailBinding.bind, and casts the root to LinearLayout. The first id with no view
 * ends binding with a NullPointerException carrying that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.ScatterChart;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

/**
 * Unlike the nested bindings it keeps, this class can create its own view tree through inflate.
 */
public final class FragmentTempYearBinding {
  private final LinearLayout rootView;

  public final ScatterChart chart;

  public final LinearLayout llTemp;

  public final TextView tvNoData;

  public final TextView tvSelectedMonth;

  public final TextView tvTempSelected;

  public final TextView tvTempTitle;

  public final YearSelectorBinding selectYear;

  public final TemperatureDetailBinding tempYear;

  private FragmentTempYearBinding(LinearLayout rootView,
      ScatterChart chart, LinearLayout llTemp, TextView tvNoData,
      TextView tvSelectedMonth, TextView tvTempSelected,
      TextView tvTempTitle, YearSelectorBinding selectYear,
      TemperatureDetailBinding tempYear) {
    this.rootView = rootView;
    this.chart = chart;
    this.llTemp = llTemp;
    this.tvNoData = tvNoData;
    this.tvSelectedMonth = tvSelectedMonth;
    this.tvTempSelected = tvTempSelected;
    this.tvTempTitle = tvTempTitle;
    this.selectYear = selectYear;
    this.tempYear = tempYear;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root is not attached and its root-level layout params are
   * not resolved against any container.
   */
  public static FragmentTempYearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root by hand afterwards, while the parent
   * still supplies layout params during inflation. Passing attachToParent as true needs a non-null
   * parent, since addView is called on it.
   */
  public static FragmentTempYearBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_temp_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; it is cast only in the return, after all lookups and both
   * nested binds have succeeded.
   */
  public static FragmentTempYearBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = ResourceIds.chart;
      ScatterChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = ResourceIds.ll_temp;
      LinearLayout llTemp = ViewBindings.findChildViewById(rootView, id);
      if (llTemp == null) {
        break missingId;
      }

      id = ResourceIds.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = ResourceIds.tv_selected_month;
      TextView tvSelectedMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMonth == null) {
        break missingId;
      }

      id = ResourceIds.tv_temp_selected;
      TextView tvTempSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTempSelected == null) {
        break missingId;
      }

      id = ResourceIds.tv_temp_title;
      TextView tvTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTempTitle == null) {
        break missingId;
      }

      // The view under this id is a container whose own children YearSelectorBinding.bind looks
      // up. If one of them is missing, that call throws before view_temp_year is even searched.
      id = ResourceIds.view_select_year;
      View viewSelectYear = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectYear == null) {
        break missingId;
      }
      YearSelectorBinding selectYear = YearSelectorBinding.bind(viewSelectYear);

      id = ResourceIds.view_temp_year;
      View viewTempYear = ViewBindings.findChildViewById(rootView, id);
      if (viewTempYear == null) {
        break missingId;
      }
      // The nested binding is built on viewTempYear, not on this fragment's root.
      TemperatureDetailBinding tempYear = TemperatureDetailBinding.bind(viewTempYear);

      return new FragmentTempYearBinding((LinearLayout) rootView, chart, llTemp, tvNoData,
          tvSelectedMonth, tvTempSelected, tvTempTitle, selectYear, tempYear);
    }
    // id names the last lookup tried here; a failure inside a nested bind never reaches this line,
    // because that call throws its own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
