/*
 * Collects the views of a LinearLayout-rooted layout that combines a custom ECG drawing view, a
 * pie chart, a paging row with a next-page image, and text fields for counts and percentages of
 * fast, normal and slow heart-rate groups. All access goes through bind. It searches the root for
 * each required id in a fixed order and stops at the first that yields no view, throwing a
 * NullPointerException with that id's resource name. Otherwise it passes every found view to the
 * private constructor. The root object is stored twice, as the private rootView and as the public
 * llRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.health.phone.ui.health.report.hr.view.EcgViewNoGrid;

import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

/**
 * A returned binding never holds a null field, because bind checks every lookup and the root comes
 * from the view passed in.
 */
public final class HeartRateEcgBinding {
  /**
   * Private with no getter; callers reach the same object through llRoot.
   */
  private final LinearLayout rootView;

  /**
   * A project view class; bind only needs the view under ResourceIds.ecgview to be castable to it.
   */
  public final EcgViewNoGrid ecgView;

  public final ImageView ivNextPage;

  public final LinearLayout llDetail;

  /**
   * The root view itself, cast in bind rather than found by id.
   */
  public final LinearLayout llRoot;

  public final LinearLayout llHrFast;

  public final LinearLayout llHrNormal;

  public final LinearLayout llHrSlow;

  public final LinearLayout llPie;

  public final PieChart pieChart;

  public final RelativeLayout rlEcgPage;

  public final TextView tvEcgHeart;

  public final TextView tvFastCount;

  public final TextView tvFastPercent;

  public final TextView tvHrAvg;

  public final TextView tvHrRange;

  public final TextView tvLastTime;

  public final TextView tvMeasureCount;

  public final TextView tvNormalCount;

  public final TextView tvNormalPercent;

  public final TextView tvSlowCount;

  public final TextView tvSlowPercent;

  /**
   * The three marker views for the fast, low and normal groups are looked up last, in that order.
   */
  public final View viewFast;

  public final View viewLow;

  public final View viewNormal;

  /**
   * Only assigns the arguments, in the same order bind passes them; it validates nothing.
   */
  private HeartRateEcgBinding(LinearLayout rootView, EcgViewNoGrid ecgView,
      ImageView ivNextPage, LinearLayout llDetail, LinearLayout llRoot,
      LinearLayout llHrFast, LinearLayout llHrNormal,
      LinearLayout llHrSlow, LinearLayout llPie, PieChart pieChart,
      RelativeLayout rlEcgPage, TextView tvEcgHeart,
      TextView tvFastCount, TextView tvFastPercent, TextView tvHrAvg,
      TextView tvHrRange, TextView tvLastTime, TextView tvMeasureCount,
      TextView tvNormalCount, TextView tvNormalPercent,
      TextView tvSlowCount, TextView tvSlowPercent, View viewFast,
      View viewLow, View viewNormal) {
    this.rootView = rootView;
    this.ecgView = ecgView;
    this.ivNextPage = ivNextPage;
    this.llDetail = llDetail;
    this.llRoot = llRoot;
    this.llHrFast = llHrFast;
    this.llHrNormal = llHrNormal;
    this.llHrSlow = llHrSlow;
    this.llPie = llPie;
    this.pieChart = pieChart;
    this.rlEcgPage = rlEcgPage;
    this.tvEcgHeart = tvEcgHeart;
    this.tvFastCount = tvFastCount;
    this.tvFastPercent = tvFastPercent;
    this.tvHrAvg = tvHrAvg;
    this.tvHrRange = tvHrRange;
    this.tvLastTime = tvLastTime;
    this.tvMeasureCount = tvMeasureCount;
    this.tvNormalCount = tvNormalCount;
    this.tvNormalPercent = tvNormalPercent;
    this.tvSlowCount = tvSlowCount;
    this.tvSlowPercent = tvSlowPercent;
    this.viewFast = viewFast;
    this.viewLow = viewLow;
    this.viewNormal = viewNormal;
  }

  /**
   * The root must be a LinearLayout, since it is cast for llRoot and for the constructor.
   * ViewBindings.findChildViewById searches the root's children and their descendants, not the
   * root itself, and returns null on no match. Whichever lookup fails first decides the id in the
   * exception.
   */
  public static HeartRateEcgBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // ecgview is tried first, so a layout missing several views reports the ECG view before any
      // other.
      id = ResourceIds.ecgview;
      EcgViewNoGrid ecgView = ViewBindings.findChildViewById(rootView, id);
      if (ecgView == null) {
        break missingId;
      }

      // Each step sets id before searching, so a break always leaves id pointing at the view that
      // was null.
      id = ResourceIds.iv_next_page;
      ImageView ivNextPage = ViewBindings.findChildViewById(rootView, id);
      if (ivNextPage == null) {
        break missingId;
      }

      id = ResourceIds.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      // This cast happens between lookups, so a root of the wrong type throws ClassCastException
      // here, before views such as ll_hr_fast are checked.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = ResourceIds.ll_hr_fast;
      LinearLayout llHrFast = ViewBindings.findChildViewById(rootView, id);
      if (llHrFast == null) {
        break missingId;
      }

      id = ResourceIds.ll_hr_normal;
      LinearLayout llHrNormal = ViewBindings.findChildViewById(rootView, id);
      if (llHrNormal == null) {
        break missingId;
      }

      id = ResourceIds.ll_hr_slow;
      LinearLayout llHrSlow = ViewBindings.findChildViewById(rootView, id);
      if (llHrSlow == null) {
        break missingId;
      }

      id = ResourceIds.ll_pie;
      LinearLayout llPie = ViewBindings.findChildViewById(rootView, id);
      if (llPie == null) {
        break missingId;
      }

      id = ResourceIds.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = ResourceIds.rl_ecg_page;
      // The result is cast to the declared type, so a view of a different class under rl_ecg_page
      // throws ClassCastException rather than being reported missing.
      RelativeLayout rlEcgPage = ViewBindings.findChildViewById(rootView, id);
      if (rlEcgPage == null) {
        break missingId;
      }

      id = ResourceIds.tv_ecg_heart;
      TextView tvEcgHeart = ViewBindings.findChildViewById(rootView, id);
      if (tvEcgHeart == null) {
        break missingId;
      }

      id = ResourceIds.tv_fast_count;
      TextView tvFastCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFastCount == null) {
        break missingId;
      }

      id = ResourceIds.tv_fast_percent;
      TextView tvFastPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvFastPercent == null) {
        break missingId;
      }

      id = ResourceIds.tv_hr_avg;
      TextView tvHrAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvHrAvg == null) {
        break missingId;
      }

      id = ResourceIds.tv_hr_range;
      TextView tvHrRange = ViewBindings.findChildViewById(rootView, id);
      if (tvHrRange == null) {
        break missingId;
      }

      id = ResourceIds.tv_last_time;
      TextView tvLastTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTime == null) {
        break missingId;
      }

      id = ResourceIds.tv_measure_count;
      TextView tvMeasureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureCount == null) {
        break missingId;
      }

      id = ResourceIds.tv_normal_count;
      TextView tvNormalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCount == null) {
        break missingId;
      }

      id = ResourceIds.tv_normal_percent;
      TextView tvNormalPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalPercent == null) {
        break missingId;
      }

      id = ResourceIds.tv_slow_count;
      TextView tvSlowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSlowCount == null) {
        break missingId;
      }

      id = ResourceIds.tv_slow_percent;
      TextView tvSlowPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSlowPercent == null) {
        break missingId;
      }

      // These plain View lookups accept a view of any class, so only a missing view can stop them.
      id = ResourceIds.view_fast;
      View viewFast = ViewBindings.findChildViewById(rootView, id);
      if (viewFast == null) {
        break missingId;
      }

      id = ResourceIds.view_low;
      View viewLow = ViewBindings.findChildViewById(rootView, id);
      if (viewLow == null) {
        break missingId;
      }

      id = ResourceIds.view_normal;
      View viewNormal = ViewBindings.findChildViewById(rootView, id);
      if (viewNormal == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups returned views.
      return new HeartRateEcgBinding((LinearLayout) rootView, ecgView, ivNextPage, llDetail, llRoot,
          llHrFast, llHrNormal, llHrSlow, llPie, pieChart, rlEcgPage, tvEcgHeart, tvFastCount,
          tvFastPercent, tvHrAvg, tvHrRange, tvLastTime, tvMeasureCount, tvNormalCount,
          tvNormalPercent, tvSlowCount, tvSlowPercent, viewFast, viewLow, viewNormal);
    }
    // If tv_last_time were the first absent view, id would still hold ResourceIds.tv_last_time,
    // and getResourceName would give its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets a full binding or this exception, never a partly built object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
