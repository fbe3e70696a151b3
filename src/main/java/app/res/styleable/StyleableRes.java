/*
 * Holds a one-attribute array whose index field defaults to 0, its only slot.
 */
package app.res.styleable;

public abstract class StyleableRes {

    public static int ViewPager2_android_orientation;
    public static int[] ViewPager2 = {
            android.R.attr.orientation
    };
}
