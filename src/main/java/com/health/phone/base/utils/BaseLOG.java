/*
 * Routes app logging to logcat through android.util.Log. debugToTestFile also appends a
 * timestamped line to a file in app storage. Aliases give the same level under two names: debug
 * and log both use Log.d, and error and e both use Log.e. The file part works only after init has
 * stored the application context.
 */
package com.health.phone.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log, on android.util.Log. debugToTestFile also appends the line to a test log file in the
 * app's external files folder (set up by init).
 */
public class BaseLOG {
    private static final String TEST_FILE_NAME = "test_log.txt";
    /**
     * Set once by init. It holds the application context rather than the one passed in, so an
     * activity handed to init is not kept alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debugToTestFile(String tag, String msg) {
        Log.d(tag, msg);
        // Before init the message goes to logcat only, and the file is skipped.
        if (appContext == null) {
            return;
        }
        File dir = appContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the line goes
        // to the internal files folder instead.
        if (dir == null) {
            dir = appContext.getFilesDir();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            // Append mode adds one line per call to the end of the file. A write failure is
            // logged, not thrown, and the finally block closes the writer either way.
            writer = new FileWriter(new File(dir, TEST_FILE_NAME), true);
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(tag, "write test file failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
