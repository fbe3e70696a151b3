/*
 * Wraps a view expected to be a LinearLayout without any child lookups; bind only rejects null and
 * then casts.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

public final class SimpleLinearBinding {
  private final LinearLayout rootView;

  private SimpleLinearBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SimpleLinearBinding bind(View rootView) {
    // Null is rejected explicitly, so it fails with "rootView" as the message rather than in the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SimpleLinearBinding((LinearLayout) rootView);
  }
}
