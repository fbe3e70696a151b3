/*
 * Inflates or binds the fragment_sleep_year layout, whose only child reference is the year
 * selector include. Both inflate overloads funnel into bind, which finds that include by id, wraps
 * it in a YearSelectorBinding and keeps it beside the root LinearLayout. A missing include ends in
 * a NullPointerException that names the id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class SleepYearBinding {
  private final LinearLayout rootView;

  public final YearSelectorBinding yearSelect;

  private SleepYearBinding(LinearLayout rootView, YearSelectorBinding yearSelect) {
    this.rootView = rootView;
    this.yearSelect = yearSelect;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static SleepYearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SleepYearBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_sleep_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepYearBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // id holds the id being tried when the block is left, so the error reports exactly that view.
    missingId: {
      id = ResourceIds.view_select_year;
      View viewSelectYear = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectYear == null) {
        break missingId;
      }
      YearSelectorBinding yearSelect = YearSelectorBinding.bind(viewSelectYear);

      return new SleepYearBinding((LinearLayout) rootView, yearSelect);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
