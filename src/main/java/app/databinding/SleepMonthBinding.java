/*
 * Builds or wraps the sleep month layout, whose only required child is a month selector include
 * wrapped in MonthSelectorBinding. inflate produces the tree and then calls bind, which either
 * returns the binding or throws, naming the missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class SleepMonthBinding {
  private final LinearLayout rootView;

  public final MonthSelectorBinding selectMonth;

  private SleepMonthBinding(LinearLayout rootView, MonthSelectorBinding selectMonth) {
    this.rootView = rootView;
    this.selectMonth = selectMonth;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SleepMonthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SleepMonthBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when requested, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes.fragment_sleep_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepMonthBinding bind(View rootView) {
    // id is declared outside the labeled block so the error path after it can still read it.
    int id;
    missingId: {
      id = ResourceIds.view_select_month;
      View viewSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectMonth == null) {
        break missingId;
      }
      MonthSelectorBinding selectMonth = MonthSelectorBinding.bind(viewSelectMonth);

      // The root is cast to LinearLayout only after the selector binding has been built.
      return new SleepMonthBinding((LinearLayout) rootView, selectMonth);
    }
    // With a single lookup, id can only name the month selector include here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
