/*
 * Inflates or binds the fragment_step_week layout and pairs its root LinearLayout with a
 * WeekSelectorBinding made from the view_select_week include. The one-argument inflate passes a
 * null parent and no attach, so the result is detached. bind does the only lookup and throws a
 * NullPointerException naming the id if the include is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class StepWeekBinding {
  private final LinearLayout rootView;

  public final WeekSelectorBinding weekSelect;

  private StepWeekBinding(LinearLayout rootView, WeekSelectorBinding weekSelect) {
    this.rootView = rootView;
    this.weekSelect = weekSelect;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static StepWeekBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StepWeekBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_step_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StepWeekBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = ResourceIds.view_select_week;
      View viewSelectWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectWeek == null) {
        break missingId;
      }
      WeekSelectorBinding weekSelect = WeekSelectorBinding.bind(viewSelectWeek);

      // The root cast expects the layout's top view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new StepWeekBinding((LinearLayout) rootView, weekSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
