package com.health.phone.base.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in one SharedPreferences file. The plain and the "2" methods are the same
 * store under the names the callers use.
 */
public class BasePreference {
    private static final String PREFERENCE_NAME = "base_preference";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only; Android caches the instance, so
        // repeated lookups are cheap.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** null when the key is absent. */
    public static String getString2(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString2(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background; a crash right after
        // may lose the write.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** 0 when the key is absent. */
    public static long getLong(Context context, String key) {
        // A stored 0 and a missing key both return 0 and cannot be told apart here.
        return getPreferences(context).getLong(key, 0L);
    }

    /** 0 when the key is absent. */
    public static long getLong2(Context context, String key) {
        return getLong(context, key);
    }

    public static void putLong2(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // Removing an absent key does nothing.
        getPreferences(context).edit().remove(key).apply();
    }

    public static void remove2(Context context, String key) {
        remove(context, key);
    }
}
