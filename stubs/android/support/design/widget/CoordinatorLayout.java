package android.support.design.widget;

import android.content.Context;

/**
 * Stand-in for the Android Support Library (not served here): SmartRefreshLayout's AARs on Maven
 * Central are built against android.support; this names the class they use for its AndroidX
 * successor, which does the work.
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    /**
     * Unlike the support class, there is no AttributeSet constructor.
     */
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
