/*
 * Gives the app places to put files: sub-folders of its external cache, external files and
 * external Pictures folders, or of the internal cache when external storage is not mounted. Three
 * methods create the sub-folder and return it as a File. The path method returns only what
 * getExternalFilesDir gives back.
 */
package com.health.phone.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App-specific folders; each returned folder is created if missing.
 */
public class BaseFileUtils {

    /** &lt;external cache&gt;/subDir */
    public static File getExternalCacheSubDir(Context context, String subDir) {
        File dir = new File(context.getExternalCacheDir(), subDir);
        // The exists check leaves an existing folder untouched. mkdirs also creates any missing
        // parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Path of &lt;external files&gt;/subDir. */
    public static String getExternalFilesDirPath(Context context, String subDir) {
        // Unlike the other methods, this does no exists or mkdirs step of its own.
        return context.getExternalFilesDir(subDir).getAbsolutePath();
    }

    /** &lt;external cache&gt;/subDir when external storage is mounted, else &lt;internal cache&gt;/subDir. */
    public static File getMountedCacheDir(Context context, String subDir) {
        // Only MEDIA_MOUNTED, meaning readable and writable, picks the external cache. Any other
        // state, such as removed or read-only, falls back to the internal cache.
        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cacheDir, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** &lt;external files&gt;/Pictures/subDir */
    public static File getExternalPicturesDir(Context context, String subDir) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
