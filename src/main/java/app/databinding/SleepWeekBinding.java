/*
 * Wraps the root LinearLayout of the fragment_sleep_week layout, either by inflating it or by
 * binding an existing view; no child views are looked up, so bind only rejects null and casts the
 * root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutRes;

public final class SleepWeekBinding {
  private final LinearLayout rootView;

  private SleepWeekBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static SleepWeekBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SleepWeekBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; any attaching happens
    // once, below.
    View root = inflater.inflate(LayoutRes.fragment_sleep_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepWeekBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SleepWeekBinding((LinearLayout) rootView);
  }
}
