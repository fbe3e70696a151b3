/*
 * Stores and reads the auth token under the preference key "token"; the engine saves it from
 * responses and sends it with non-login requests.
 */
package com.health.phone.base.net;

import android.content.Context;

import com.health.phone.base.preference.BasePreference;

public class TokenUtils {
    public static String getToken ( Context context ) {
        return BasePreference.getString2(context, "token");
    }

    public static void saveToken ( Context context, String token ) {
        BasePreference.putString2(context, "token", token);
    }
}
