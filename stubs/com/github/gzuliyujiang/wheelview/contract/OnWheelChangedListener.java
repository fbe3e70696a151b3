package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

/**
 * Stand-in for AndroidPicker's WheelView (not served here): told when the wheel scrolls and when
 * an item becomes the selected one.
 */
public interface OnWheelChangedListener {

    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    void onWheelScrollStateChanged(WheelView view, int state);

    void onWheelLoopFinished(WheelView view);
}
