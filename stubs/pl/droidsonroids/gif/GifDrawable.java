/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoding runs in native code
 * that does not load on this JVM host: a drawable that plays a GIF resource. The frames are
 * decoded up front with Glide's pure-Java GIF decoder (com.bumptech.glide.gifdecoder) and shown
 * in turn, each for its own delay, on the main thread; it starts playing when created, as the
 * library's does, loops for ever and tells its listeners when a loop completes.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap[] frames;
    private final int[] delays;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private int current;
    private int loop;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            current++;
            if (current == frames.length) {
                current = 0;
                for (AnimationListener listener : listeners) {
                    listener.onAnimationCompleted(loop);
                }
                loop++;
            }
            invalidateSelf();
            if (running) {
                handler.postDelayed(this, delays[current]);
            }
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = res.openRawResource(id)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new Bitmaps());
        if (decoder.read(bytes.toByteArray()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a GIF: resource " + id);
        }
        frames = new Bitmap[decoder.getFrameCount()];
        delays = new int[frames.length];
        for (int i = 0; i < frames.length; i++) {
            decoder.advance();
            delays[i] = Math.max(decoder.getNextDelay(), 10);
            frames[i] = decoder.getNextFrame().copy(Bitmap.Config.ARGB_8888, false);
        }
        start();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public int getNumberOfFrames() {
        return frames.length;
    }

    /** Shows frame index (0 first) without changing whether the animation runs. */
    public void seekToFrame(int index) {
        // A negative index shows the first frame here and one past the end shows the last, whereas
        // the library rejects a negative index with an exception.
        current = Math.max(0, Math.min(index, frames.length - 1));
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!running && frames.length > 1) {
            running = true;
            handler.postDelayed(nextFrame, delays[current]);
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frames[current], null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames[0].getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames[0].getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // This always reports translucent; the library reports opaque for a GIF with no
        // transparency drawn at full alpha.
        return PixelFormat.TRANSLUCENT;
    }

    /** The decoder's buffers, plain allocations. */
    private static class Bitmaps implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
