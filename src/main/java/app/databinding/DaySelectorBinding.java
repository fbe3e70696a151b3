/*
 * Binds a day navigation control: bind finds the previous and next buttons, a container and the
 * current-day label under the given root, then casts the root to RelativeLayout. The first id with
 * no view aborts binding with a NullPointerException naming that id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class DaySelectorBinding {
  private final RelativeLayout rootView;

  public final Button btnNextDay;

  public final Button btnPrevDay;

  public final LinearLayout llSelectDay;

  public final TextView tvCurDay;

  private DaySelectorBinding(RelativeLayout rootView, Button btnNextDay,
      Button btnPrevDay, LinearLayout llSelectDay, TextView tvCurDay) {
    this.rootView = rootView;
    this.btnNextDay = btnNextDay;
    this.btnPrevDay = btnPrevDay;
    this.llSelectDay = llSelectDay;
    this.tvCurDay = tvCurDay;
  }

  /**
   * Returns the RelativeLayout cast in bind, so callers get the container without casting.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a RelativeLayout, but it is cast only after all four children were found, so
   * a missing child is reported before a wrong root type.
   */
  public static DaySelectorBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = ResourceIds.btn_next_day;
      Button btnNextDay = ViewBindings.findChildViewById(rootView, id);
      if (btnNextDay == null) {
        break missingId;
      }

      id = ResourceIds.btn_prev_day;
      Button btnPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevDay == null) {
        break missingId;
      }

      id = ResourceIds.ll_select_day;
      LinearLayout llSelectDay = ViewBindings.findChildViewById(rootView, id);
      if (llSelectDay == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_day;
      TextView tvCurDay = ViewBindings.findChildViewById(rootView, id);
      if (tvCurDay == null) {
        break missingId;
      }

      return new DaySelectorBinding((RelativeLayout) rootView, btnNextDay, btnPrevDay, llSelectDay,
          tvCurDay);
    }
    // If btn_prev_day is the first missing view, id still holds its value here and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
