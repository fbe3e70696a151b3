/*
 * Wraps an already inflated layout by finding each required child view by resource id once and
 * keeping it in a public final field, so callers reach the views without searching again. The
 * static bind method is the only way in. It tries the ids in a fixed order and stops at the first
 * one that finds nothing, throwing a NullPointerException that names that id. Otherwise it passes
 * every found view to the private constructor. The root itself is not looked up; it fills two
 * fields, rootView and llBoRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

/**
 * Only bind can create an instance, and it null-checks every lookup, so every public field of a
 * returned binding is non-null.
 */
public final class BloodOxygenDetailBinding {
  /**
   * Same object as llBoRoot, both coming from the cast of the root in bind.
   */
  private final LinearLayout rootView;

  public final LinearLayout llBoLow;

  public final LinearLayout llBoNormal;

  public final LinearLayout llDetail;

  /**
   * The root view itself, cast rather than found by id, so it is never null-checked.
   */
  public final LinearLayout llBoRoot;

  public final LinearLayout llPie;

  public final PieChart pieChart;

  public final TextView tvBoAvg;

  public final TextView tvBoCv;

  public final TextView tvBoRange;

  public final TextView tvLowCount;

  public final TextView tvLowPercent;

  public final TextView tvMeasureCount;

  public final TextView tvNoOxygenUnit;

  public final TextView tvNormalCount;

  public final TextView tvNormalPercent;

  public final TextView tvPoorOxygenDuration;

  public final View viewLow;

  public final View viewNormal;

  /**
   * Stores the views exactly as bind found them and does no checks of its own; being private, it
   * is reached only through bind.
   */
  private BloodOxygenDetailBinding(LinearLayout rootView, LinearLayout llBoLow,
      LinearLayout llBoNormal, LinearLayout llDetail,
      LinearLayout llBoRoot, LinearLayout llPie, PieChart pieChart,
      TextView tvBoAvg, TextView tvBoCv, TextView tvBoRange,
      TextView tvLowCount, TextView tvLowPercent,
      TextView tvMeasureCount, TextView tvNoOxygenUnit,
      TextView tvNormalCount, TextView tvNormalPercent,
      TextView tvPoorOxygenDuration, View viewLow, View viewNormal) {
    this.rootView = rootView;
    this.llBoLow = llBoLow;
    this.llBoNormal = llBoNormal;
    this.llDetail = llDetail;
    this.llBoRoot = llBoRoot;
    this.llPie = llPie;
    this.pieChart = pieChart;
    this.tvBoAvg = tvBoAvg;
    this.tvBoCv = tvBoCv;
    this.tvBoRange = tvBoRange;
    this.tvLowCount = tvLowCount;
    this.tvLowPercent = tvLowPercent;
    this.tvMeasureCount = tvMeasureCount;
    this.tvNoOxygenUnit = tvNoOxygenUnit;
    this.tvNormalCount = tvNormalCount;
    this.tvNormalPercent = tvNormalPercent;
    this.tvPoorOxygenDuration = tvPoorOxygenDuration;
    this.viewLow = viewLow;
    this.viewNormal = viewNormal;
  }

  /**
   * The root must be a LinearLayout, because it is cast for llBoRoot and again for the
   * constructor. ViewBindings.findChildViewById searches the root's children and their descendants
   * but not the root itself, and returns null when no view has the id.
   */
  public static BloodOxygenDetailBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in this fixed order, so only the first absent view is reported and the ones
    // after it are never searched.
    missingId: {
      id = ResourceIds.ll_bo_low;
      // Each step sets id before searching, so at a break id always holds the id of the view that
      // came back null.
      LinearLayout llBoLow = ViewBindings.findChildViewById(rootView, id);
      if (llBoLow == null) {
        break missingId;
      }

      id = ResourceIds.ll_bo_normal;
      LinearLayout llBoNormal = ViewBindings.findChildViewById(rootView, id);
      if (llBoNormal == null) {
        break missingId;
      }

      id = ResourceIds.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a LinearLayout throws
      // ClassCastException here, even if a later view is also missing.
      LinearLayout llBoRoot = (LinearLayout) rootView;

      id = ResourceIds.ll_pie;
      LinearLayout llPie = ViewBindings.findChildViewById(rootView, id);
      if (llPie == null) {
        break missingId;
      }

      id = ResourceIds.pieChart;
      // The generic result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = ResourceIds.tv_bo_avg;
      TextView tvBoAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvBoAvg == null) {
        break missingId;
      }

      id = ResourceIds.tv_bo_cv;
      TextView tvBoCv = ViewBindings.findChildViewById(rootView, id);
      if (tvBoCv == null) {
        break missingId;
      }

      id = ResourceIds.tv_bo_range;
      TextView tvBoRange = ViewBindings.findChildViewById(rootView, id);
      if (tvBoRange == null) {
        break missingId;
      }

      id = ResourceIds.tv_low_count;
      TextView tvLowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLowCount == null) {
        break missingId;
      }

      id = ResourceIds.tv_low_percent;
      TextView tvLowPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvLowPercent == null) {
        break missingId;
      }

      id = ResourceIds.tv_measure_count;
      TextView tvMeasureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureCount == null) {
        break missingId;
      }

      id = ResourceIds.tv_no_oxygen_unit;
      TextView tvNoOxygenUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvNoOxygenUnit == null) {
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

      id = ResourceIds.tv_poor_oxygen_duration;
      TextView tvPoorOxygenDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPoorOxygenDuration == null) {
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

      // Reached only when all seventeen lookups succeeded.
      return new BloodOxygenDetailBinding((LinearLayout) rootView, llBoLow, llBoNormal, llDetail,
          llBoRoot, llPie, pieChart, tvBoAvg, tvBoCv, tvBoRange, tvLowCount, tvLowPercent,
          tvMeasureCount, tvNoOxygenUnit, tvNormalCount, tvNormalPercent, tvPoorOxygenDuration,
          viewLow, viewNormal);
    }
    // getResourceName returns the full name in package:type/entry form; if tv_bo_cv were the first
    // view absent, the message would end in id/tv_bo_cv after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a complete binding or this exception, never a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
