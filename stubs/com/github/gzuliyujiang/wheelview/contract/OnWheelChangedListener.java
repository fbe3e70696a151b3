/*
 * Stand-in for AndroidPicker's WheelView library (com.github.gzuliyujiang:WheelView, not served
 * by Maven Central): the members the app calls, same names as the library.
 */
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

/** Events of a wheel being turned. */
public interface OnWheelChangedListener {
    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    void onWheelScrollStateChanged(WheelView view, int state);

    void onWheelLoopFinished(WheelView view);
}
