package com.health.phone.base.utils;

import android.os.Build;

/**
 * Phone facts sent as request headers.
 */
public class BaseDeviceUtil {

    public static String getOsVersion() {
        // The release name as text, such as "13", not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
