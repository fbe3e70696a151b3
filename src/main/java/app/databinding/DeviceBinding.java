/*
 * Builds or wraps the device screen's view tree and resolves its twenty-eight required child views
 * into public final fields, each typed to match its widget class. Both inflate overloads create
 * the tree and then delegate to bind, and a caller that already holds a tree can call bind
 * directly. bind looks the children up one at a time in a fixed order and constructs the instance
 * only when every lookup has succeeded. The root must be a LinearLayout, and no field changes
 * after construction, so each field holds the view found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;
import com.health.phone.ui.view.CustomDeviceSettingView;

public final class DeviceBinding {
  /**
   * Root of the bound tree. It is kept private and exposed only through getRoot, and it is the
   * same object that was passed to bind, cast to LinearLayout.
   */
  private final LinearLayout rootView;

  /**
   * Every public field below is non-null on a constructed instance, because bind reaches the
   * constructor only after each lookup has returned a view.
   */
  public final Button btnReConnect;

  public final ImageView ivBatCharge;

  public final ImageView ivConnState;

  public final LinearLayout llAddDevice;

  public final LinearLayout llBatteryInfo;

  public final LinearLayout llCalibration;

  public final LinearLayout llConnectState;

  public final LinearLayout llDeviceInfoBottom;

  public final LinearLayout llDeviceInfoTop;

  public final LinearLayout llMeasureAll;

  public final LinearLayout llMeasureBp;

  public final LinearLayout llSearchDevice;

  public final LinearLayout llSyncData;

  public final ProgressBar pbBatCapacity;

  public final RelativeLayout rlDeviceBound;

  public final RelativeLayout rlDeviceNotBound;

  public final ScrollView scroll;

  public final RelativeLayout top;

  public final TextView tvBatCapacity;

  public final TextView tvDeviceName;

  /**
   * The eight CustomDeviceSettingView fields are found by ID like the plain widgets; this class
   * only stores them and sets nothing on them.
   */
  public final CustomDeviceSettingView viewAboutDevice;

  public final CustomDeviceSettingView viewActivityTarget;

  public final CustomDeviceSettingView viewDeviceControl;

  public final CustomDeviceSettingView viewDynamicMonitorCycle;

  public final CustomDeviceSettingView viewNotDisturbMode;

  public final CustomDeviceSettingView viewRaiseToWake;

  public final CustomDeviceSettingView viewSedentaryReminder;

  public final CustomDeviceSettingView viewUpdate;

  /**
   * Stores references only. bind is the sole caller, and many arguments share a type, so the
   * argument order there must match this signature exactly: swapping two LinearLayout arguments
   * would still compile but would put views in the wrong fields.
   */
  private DeviceBinding(LinearLayout rootView, Button btnReConnect, ImageView ivBatCharge,
      ImageView ivConnState, LinearLayout llAddDevice, LinearLayout llBatteryInfo,
      LinearLayout llCalibration, LinearLayout llConnectState, LinearLayout llDeviceInfoBottom,
      LinearLayout llDeviceInfoTop, LinearLayout llMeasureAll, LinearLayout llMeasureBp,
      LinearLayout llSearchDevice, LinearLayout llSyncData, ProgressBar pbBatCapacity,
      RelativeLayout rlDeviceBound, RelativeLayout rlDeviceNotBound, ScrollView scroll,
      RelativeLayout top, TextView tvBatCapacity, TextView tvDeviceName,
      CustomDeviceSettingView viewAboutDevice, CustomDeviceSettingView viewActivityTarget,
      CustomDeviceSettingView viewDeviceControl,
      CustomDeviceSettingView viewDynamicMonitorCycle, CustomDeviceSettingView viewNotDisturbMode,
      CustomDeviceSettingView viewRaiseToWake, CustomDeviceSettingView viewSedentaryReminder,
      CustomDeviceSettingView viewUpdate) {
    this.rootView = rootView;
    this.btnReConnect = btnReConnect;
    this.ivBatCharge = ivBatCharge;
    this.ivConnState = ivConnState;
    this.llAddDevice = llAddDevice;
    this.llBatteryInfo = llBatteryInfo;
    this.llCalibration = llCalibration;
    this.llConnectState = llConnectState;
    this.llDeviceInfoBottom = llDeviceInfoBottom;
    this.llDeviceInfoTop = llDeviceInfoTop;
    this.llMeasureAll = llMeasureAll;
    this.llMeasureBp = llMeasureBp;
    this.llSearchDevice = llSearchDevice;
    this.llSyncData = llSyncData;
    this.pbBatCapacity = pbBatCapacity;
    this.rlDeviceBound = rlDeviceBound;
    this.rlDeviceNotBound = rlDeviceNotBound;
    this.scroll = scroll;
    this.top = top;
    this.tvBatCapacity = tvBatCapacity;
    this.tvDeviceName = tvDeviceName;
    this.viewAboutDevice = viewAboutDevice;
    this.viewActivityTarget = viewActivityTarget;
    this.viewDeviceControl = viewDeviceControl;
    this.viewDynamicMonitorCycle = viewDynamicMonitorCycle;
    this.viewNotDisturbMode = viewNotDisturbMode;
    this.viewRaiseToWake = viewRaiseToWake;
    this.viewSedentaryReminder = viewSedentaryReminder;
    this.viewUpdate = viewUpdate;
  }

  /**
   * Returns the root that bind received. When inflate was called without attaching, this view has
   * no parent yet, and the caller must add it to a hierarchy.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the inflater ignores the layout_* attributes
   * on the root and the returned root stays detached.
   */
  public static DeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because parent.addView is called in the
   * other case.
   */
  public static DeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, and a non-null parent still
    // supplies LayoutParams from the root's layout attributes. Attaching here with true would make
    // inflate return the parent instead, so the manual attach below keeps bind working on the
    // inflated root itself.
    View root = inflater.inflate(LayoutRes.fragment_device, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs. If a required child is missing, the exception is
      // thrown after the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout that contains views with all twenty-eight IDs. A
   * missing view throws NullPointerException naming its ID, and a root of another type throws
   * ClassCastException at the final cast.
   */
  public static DeviceBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    // break missingId jumps to the first statement after this block, which is the error path.
    // Normal completion of the block cannot happen, because the block ends in a return.
    missingId: {
      // The order is fixed, so when several views are missing only the first in this sequence is
      // reported. For example, if both iv_conn_state and tv_device_name are absent, the message
      // names iv_conn_state.
      id = ResourceIds.btn_re_connect;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view that has the right ID but the wrong class fails here with ClassCastException, not
      // with the missing-view error.
      Button btnReConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReConnect == null) {
        break missingId;
      }

      id = ResourceIds.iv_bat_charge;
      ImageView ivBatCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivBatCharge == null) {
        break missingId;
      }

      id = ResourceIds.iv_conn_state;
      ImageView ivConnState = ViewBindings.findChildViewById(rootView, id);
      if (ivConnState == null) {
        break missingId;
      }

      id = ResourceIds.ll_add_device;
      LinearLayout llAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (llAddDevice == null) {
        break missingId;
      }

      id = ResourceIds.ll_battery_info;
      LinearLayout llBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryInfo == null) {
        break missingId;
      }

      id = ResourceIds.ll_calibration;
      LinearLayout llCalibration = ViewBindings.findChildViewById(rootView, id);
      if (llCalibration == null) {
        break missingId;
      }

      id = ResourceIds.ll_connect_state;
      LinearLayout llConnectState = ViewBindings.findChildViewById(rootView, id);
      if (llConnectState == null) {
        break missingId;
      }

      id = ResourceIds.ll_device_info_bottom;
      LinearLayout llDeviceInfoBottom = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfoBottom == null) {
        break missingId;
      }

      id = ResourceIds.ll_device_info_top;
      LinearLayout llDeviceInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfoTop == null) {
        break missingId;
      }

      id = ResourceIds.ll_measure_all;
      LinearLayout llMeasureAll = ViewBindings.findChildViewById(rootView, id);
      if (llMeasureAll == null) {
        break missingId;
      }

      id = ResourceIds.ll_measure_bp;
      LinearLayout llMeasureBp = ViewBindings.findChildViewById(rootView, id);
      if (llMeasureBp == null) {
        break missingId;
      }

      id = ResourceIds.ll_search_device;
      LinearLayout llSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (llSearchDevice == null) {
        break missingId;
      }

      id = ResourceIds.ll_sync_data;
      LinearLayout llSyncData = ViewBindings.findChildViewById(rootView, id);
      if (llSyncData == null) {
        break missingId;
      }

      id = ResourceIds.pb_bat_capacity;
      ProgressBar pbBatCapacity = ViewBindings.findChildViewById(rootView, id);
      if (pbBatCapacity == null) {
        break missingId;
      }

      id = ResourceIds.rl_device_bound;
      RelativeLayout rlDeviceBound = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceBound == null) {
        break missingId;
      }

      id = ResourceIds.rl_device_not_bound;
      RelativeLayout rlDeviceNotBound = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceNotBound == null) {
        break missingId;
      }

      id = ResourceIds.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = ResourceIds.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = ResourceIds.tv_bat_capacity;
      TextView tvBatCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvBatCapacity == null) {
        break missingId;
      }

      id = ResourceIds.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The setting rows use the same generic lookup, so the layout must declare
      // CustomDeviceSettingView, or a subclass, for each of these IDs.
      id = ResourceIds.view_about_device;
      CustomDeviceSettingView viewAboutDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutDevice == null) {
        break missingId;
      }

      id = ResourceIds.view_activity_target;
      CustomDeviceSettingView viewActivityTarget = ViewBindings.findChildViewById(rootView, id);
      if (viewActivityTarget == null) {
        break missingId;
      }

      id = ResourceIds.view_device_control;
      CustomDeviceSettingView viewDeviceControl = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceControl == null) {
        break missingId;
      }

      id = ResourceIds.view_dynamic_monitor_cycle;
      CustomDeviceSettingView viewDynamicMonitorCycle = ViewBindings.findChildViewById(rootView, id);
      if (viewDynamicMonitorCycle == null) {
        break missingId;
      }

      id = ResourceIds.view_not_disturb_mode;
      CustomDeviceSettingView viewNotDisturbMode = ViewBindings.findChildViewById(rootView, id);
      if (viewNotDisturbMode == null) {
        break missingId;
      }

      id = ResourceIds.view_raise_to_wake;
      CustomDeviceSettingView viewRaiseToWake = ViewBindings.findChildViewById(rootView, id);
      if (viewRaiseToWake == null) {
        break missingId;
      }

      id = ResourceIds.view_sedentary_reminder;
      CustomDeviceSettingView viewSedentaryReminder = ViewBindings.findChildViewById(rootView, id);
      if (viewSedentaryReminder == null) {
        break missingId;
      }

      id = ResourceIds.view_update;
      CustomDeviceSettingView viewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdate == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root of the wrong type is
      // therefore reported by ClassCastException only when all twenty-eight children are present.
      return new DeviceBinding((LinearLayout) rootView, btnReConnect, ivBatCharge, ivConnState,
          llAddDevice, llBatteryInfo, llCalibration, llConnectState, llDeviceInfoBottom,
          llDeviceInfoTop, llMeasureAll, llMeasureBp, llSearchDevice, llSyncData, pbBatCapacity,
          rlDeviceBound, rlDeviceNotBound, scroll, top, tvBatCapacity, tvDeviceName,
          viewAboutDevice, viewActivityTarget, viewDeviceControl, viewDynamicMonitorCycle,
          viewNotDisturbMode, viewRaiseToWake, viewSedentaryReminder, viewUpdate);
    }
    // getResourceName turns the numeric ID into its package:type/entry text for the message. It
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The same NullPointerException path serves every missing child, and concat appends the
    // resource name to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
