/*
 * Exposes a view together with its checked and enabled state.
 */
package ui.view;

import android.view.View;

/**
 * 选择视图
 */
public interface SelectableView {

    View getView();

    boolean isChecked();

    boolean isEnabled();


}
