package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the Android Support Library (not served here): SmartRefreshLayout's AARs on Maven
 * Central are built against android.support; this names the class they use for its AndroidX
 * successor, which does the work.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    /**
     * No AttributeSet constructors, unlike the support class.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}
