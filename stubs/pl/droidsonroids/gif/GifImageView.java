/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoding runs in native code
 * that does not load on this JVM host: an ImageView that shows a GifDrawable like any drawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        // Unlike the library, a GIF given as src is not loaded as a GifDrawable here.
        super(context, attrs);
    }
}
