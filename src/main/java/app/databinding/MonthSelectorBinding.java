/*
 * Binds a month navigation control: bind finds the previous and next buttons, a container and the
 * current-month label under the given root, then casts the root to RelativeLayout. The first id
 * with no view stops binding with a NullPointerException naming that id.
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
 * Has no getter for the root, so callers can reach only the four child views.
 */
public final class MonthSelectorBinding {
  private final RelativeLayout rootView;

  public final Button btnNextMonth;

  public final Button btnPrevMonth;

  public final LinearLayout llSelectMonth;

  public final TextView tvCurMonth;

  private MonthSelectorBinding(RelativeLayout rootView, Button btnNextMonth,
      Button btnPrevMonth, LinearLayout llSelectMonth,
      TextView tvCurMonth) {
    this.rootView = rootView;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.llSelectMonth = llSelectMonth;
    this.tvCurMonth = tvCurMonth;
  }

  /**
   * The root must be a RelativeLayout, but it is cast only after all four children were found, so
   * a missing child is reported first.
   */
  public static MonthSelectorBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = ResourceIds.btn_next_month;
      Button btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = ResourceIds.btn_prev_month;
      Button btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = ResourceIds.ll_select_month;
      LinearLayout llSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (llSelectMonth == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_month;
      TextView tvCurMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCurMonth == null) {
        break missingId;
      }

      return new MonthSelectorBinding((RelativeLayout) rootView, btnNextMonth, btnPrevMonth,
          llSelectMonth, tvCurMonth);
    }
    // If ll_select_month is the first view not found, id still holds it and its full resource name
    // ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
