/*
 * Binds a year navigation control: bind finds the previous and next buttons, a container and the
 * current-year label under the given root, then casts the root to RelativeLayout. The first id
 * with no view aborts binding with a NullPointerException naming that id.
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
 * FragmentTempYearBinding.bind calls this on its view_select_year container, so a failure here
 * comes out of that call.
 */
public final class YearSelectorBinding {
  private final RelativeLayout rootView;

  public final Button btnNextYear;

  public final Button btnPrevYear;

  public final LinearLayout llSelectYear;

  public final TextView tvCurYear;

  private YearSelectorBinding(RelativeLayout rootView, Button btnNextYear,
      Button btnPrevYear, LinearLayout llSelectYear, TextView tvCurYear) {
    this.rootView = rootView;
    this.btnNextYear = btnNextYear;
    this.btnPrevYear = btnPrevYear;
    this.llSelectYear = llSelectYear;
    this.tvCurYear = tvCurYear;
  }

  /**
   * Expects a RelativeLayout root, cast only after all four lookups succeed, so a missing child is
   * reported before a wrong root type.
   */
  public static YearSelectorBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = ResourceIds.btn_next_year;
      Button btnNextYear = ViewBindings.findChildViewById(rootView, id);
      if (btnNextYear == null) {
        break missingId;
      }

      id = ResourceIds.btn_prev_year;
      Button btnPrevYear = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevYear == null) {
        break missingId;
      }

      id = ResourceIds.ll_select_year;
      LinearLayout llSelectYear = ViewBindings.findChildViewById(rootView, id);
      if (llSelectYear == null) {
        break missingId;
      }

      id = ResourceIds.tv_cur_year;
      TextView tvCurYear = ViewBindings.findChildViewById(rootView, id);
      if (tvCurYear == null) {
        break missingId;
      }

      return new YearSelectorBinding((RelativeLayout) rootView, btnNextYear, btnPrevYear,
          llSelectYear, tvCurYear);
    }
    // If btn_next_year is missing, binding stops at once with id still set to it, and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
