package com.health.phone.preference;

import android.content.Context;

import app.upload.UploadScheduler;

import com.alibaba.fastjson.JSON;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.bean.AscvdBean;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.communication.bean.DeviceInfo;

/**
 * The app's named settings, kept in BasePreference. Beans are stored as fastjson text, one
 * entry per user id; a null bean removes the entry.
 */
public class SPPreferenceStoreCollection {
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_APP_LOGGED_IN = "app_logged_in";
    /**
     * These prefixes get the user id appended, e.g. "last_ascvd_" with user 42 gives
     * "last_ascvd_42".
     */
    private static final String KEY_LAST_USER_SURVEY = "last_user_survey_";
    private static final String KEY_LAST_ASCVD = "last_ascvd_";
    private static final String KEY_LAST_CONNECTED_DEVICE = "last_connected_device_";

    /** 0 when no user is stored. */
    public static long getUserId(Context context) {
        return BasePreference.getLong2(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, long userId) {
        // Stored first, then the upload queue is told which user to send for.
        BasePreference.putLong2(context, KEY_USER_ID, userId);
        // The upload queue sends the rows of the user signed in.
        UploadScheduler.getInstance().setUserId(userId);
    }

    public static void setAppLoggedIn(Context context, boolean loggedIn) {
        BasePreference.putBoolean2(context, KEY_APP_LOGGED_IN, loggedIn);
    }

    /** false until a sign-in sets it. */
    public static boolean isAppLoggedIn(Context context) {
        return BasePreference.getBoolean2(context, KEY_APP_LOGGED_IN, false);
    }

    public static void setLastUserSurvey(Context context, long userId, UserSurveyBean bean) {
        putBean(context, KEY_LAST_USER_SURVEY + userId, bean);
    }

    /** null when nothing is stored for this user. */
    public static AscvdBean getLastAscvd(Context context, long userId) {
        String json = BasePreference.getString2(context, KEY_LAST_ASCVD + userId);
        // The stored text is parsed on each call, so each call returns a new object.
        return json == null ? null : JSON.parseObject(json, AscvdBean.class);
    }

    public static void setLastAscvd(Context context, String userId, AscvdBean bean) {
        // userId is a String here but a long in getLastAscvd; the keys match only when it is the
        // plain decimal text, e.g. "42".
        putBean(context, KEY_LAST_ASCVD + userId, bean);
    }

    /** null when no watch is saved for this user. */
    public static DeviceInfo getLastConnectedDevice(Context context, long userId) {
        String json = BasePreference.getString2(context, KEY_LAST_CONNECTED_DEVICE + userId);
        return json == null ? null : JSON.parseObject(json, DeviceInfo.class);
    }

    public static void setLastConnectedDevice(Context context, String userId, DeviceInfo deviceInfo) {
        // Same key rule as setLastAscvd: the String id must be the decimal form of the long used
        // by getLastConnectedDevice.
        putBean(context, KEY_LAST_CONNECTED_DEVICE + userId, deviceInfo);
    }

    private static void putBean(Context context, String key, Object bean) {
        // Removing the entry makes the matching getter return null.
        if (bean == null) {
            BasePreference.remove2(context, key);
        } else {
            // Overwrites any earlier bean stored under the same key.
            BasePreference.putString2(context, key, JSON.toJSONString(bean));
        }
    }
}
