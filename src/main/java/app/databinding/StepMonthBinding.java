/*
 * Inflates or binds the fragment_step_month layout, holding its root LinearLayout and a
 * MonthSelectorBinding built from the view_select_month include. inflate always routes through
 * bind, so both paths share the same lookup and the same failure rule: without the include there
 * is no binding, only a NullPointerException naming the id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class StepMonthBinding {
  private final LinearLayout rootView;

  public final MonthSelectorBinding monthSelect;

  private StepMonthBinding(LinearLayout rootView, MonthSelectorBinding monthSelect) {
    this.rootView = rootView;
    this.monthSelect = monthSelect;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static StepMonthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StepMonthBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so the view is attached at most once, by the addView below.
    View root = inflater.inflate(LayoutRes.fragment_step_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StepMonthBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = ResourceIds.view_select_month;
      View viewSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectMonth == null) {
        break missingId;
      }
      MonthSelectorBinding monthSelect = MonthSelectorBinding.bind(viewSelectMonth);

      return new StepMonthBinding((LinearLayout) rootView, monthSelect);
    }
    // Reached only through the break; id is then view_select_month, the single id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
