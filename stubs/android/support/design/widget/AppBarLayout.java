package android.support.design.widget;

import android.content.Context;

/**
 * Stand-in for the Android Support Library (not served here): SmartRefreshLayout's AARs on Maven
 * Central are built against android.support; this names the class they use for its AndroidX
 * successor, which does the work.
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /**
     * Unlike the support class, no constructor takes an AttributeSet.
     */
    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(new com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(com.google.android.material.appbar.AppBarLayout appBarLayout, int verticalOffset) {
                listener.onOffsetChanged(AppBarLayout.this, verticalOffset);
            }
        });
    }
}
