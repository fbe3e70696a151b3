package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the Android Support Library (not served here): SmartRefreshLayout's AARs on Maven
 * Central are built against android.support; this names the class they use for its AndroidX
 * successor, which does the work.
 */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
