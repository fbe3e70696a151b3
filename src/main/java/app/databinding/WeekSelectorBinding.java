/*
 * Binds a week navigation control: bind finds the previous and next buttons, a container and the
 * current-week label under the given root, then casts the root to RelativeLayout. The first id
 * that finds no view ends binding with a NullPointerException naming it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

/**
 * No getter for the root, so only the four child views are reachable from a binding.
 */
public final class WeekSelectorBinding {
  private final RelativeLayout rootView;

  public final Button btnNextWeek;

  public final Button btnPrevWeek;

  public final LinearLayout llSelectWeek;

  public final TextView tvCurWeek;

  private WeekSelectorBinding(RelativeLayout rootView, Button btnNextWeek,
      Button btnPrevWeek, LinearLayout llSelectWeek,
      TextView tvCurWeek) {
    this.rootView = rootView;
    this.btnNextWeek = btnNextWeek;
    this.btnPrevWeek = btnPrevWeek;
    this.llSelectWeek = llSelectWeek;
    this.tvCurWeek = tvCurWeek;
  }

  /**
   * Expects a RelativeLayout root, cast only after the four lookups succeed, so a missing child is
   * reported before a wrong root type.
   */
  public static WeekSelectorBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = ResourceIds.btn_next_week;
      Button btnNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnNextWeek == null) {
        break missingId;
      }

      id = ResourceIds.btn_prev_week;
      Button btnPrevWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevWeek == null) {
        break missingId;
      }

      id = ResourceIds.ll_select_week;
      LinearLayout llSelectWeek = ViewBindings.findChildViewById(rootView, id);
      if (llSelectWeek == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_week;
      TextView tvCurWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvCurWeek == null) {
        break missingId;
      }

      return new WeekSelectorBinding((RelativeLayout) rootView, btnNextWeek, btnPrevWeek,
          llSelectWeek, tvCurWeek);
    }
    // If tv_cur_week is the first absent view, id still holds it here and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
