/*
 * Stand-in for AndroidPicker's WheelView library (com.github.gzuliyujiang:WheelView, not served
 * by Maven Central): the members the app calls, same names as the library.
 */
package com.github.gzuliyujiang.wheelview.contract;

/** Turns a wheel item into the text the wheel shows. */
public interface WheelFormatter {
    String formatItem(Object item);
}
