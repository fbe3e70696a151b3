package com.health.phone.utils.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a view as a JPEG picture in the shared Pictures folder and hands it to the media scanner,
 * so the gallery lists it. The caller holds the storage permission (PermissionManager type 1).
 * The view is drawn on the calling (main) thread; the file is written on a background thread, and
 * the callback hears the result there.
 */
public class ImageSaveUtils {

    public interface SaveResultCallback {
        void onSaveSuccess(Uri imageUri);

        void onSaveFailed(String error);
    }

    public static void saveViewAsImage(Context context, View view, String fileName, SaveResultCallback callback) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            // A view not laid out yet has no size to draw.
            callback.onSaveFailed(e.getMessage());
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no transparency: a transparent background would turn black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The thread may outlive the calling activity, so it keeps only the application context.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, fileName);
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                // An existing file of the same name is overwritten.
                try (OutputStream out = new FileOutputStream(file)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                        throw new IOException("cannot encode the picture");
                    }
                }
            } catch (IOException e) {
                // A partly written file is removed, so no broken picture is left in Pictures.
                file.delete();
                callback.onSaveFailed(e.getMessage());
                return;
            } finally {
                // Runs on success and failure alike, since the pixels are no longer needed after
                // encoding.
                bitmap.recycle();
            }
            // Success is reported without waiting for the scan, so the gallery may list the
            // picture a moment later.
            MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
            callback.onSaveSuccess(Uri.fromFile(file));
        }, "ImageSave").start();
    }
}
