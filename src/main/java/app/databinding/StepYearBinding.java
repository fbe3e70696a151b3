/*
 * Inflates or binds the fragment_step_year layout. Apart from the layout name it mirrors the sleep
 * year binding, keeping the root LinearLayout and a YearSelectorBinding for the view_select_year
 * include.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class StepYearBinding {
  private final LinearLayout rootView;

  public final YearSelectorBinding yearSelect;

  private StepYearBinding(LinearLayout rootView, YearSelectorBinding yearSelect) {
    this.rootView = rootView;
    this.yearSelect = yearSelect;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static StepYearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StepYearBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build layout params from it. When
    // attachToParent is true the view is added once, below, and a null parent then fails.
    View root = inflater.inflate(LayoutRes.fragment_step_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StepYearBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = ResourceIds.view_select_year;
      View viewSelectYear = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectYear == null) {
        break missingId;
      }
      // Only reached after the include was found, so this call never hands null to the nested
      // bind.
      YearSelectorBinding yearSelect = YearSelectorBinding.bind(viewSelectYear);

      return new StepYearBinding((LinearLayout) rootView, yearSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
