package com.nd.hy.android.auth.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The auth module's tokens and user data, kept in one preferences file. A missing string reads
 * as null and a missing number as 0.
 */
public class SharedPreferenceCache {

    private static final String PREFS_NAME = "hy_auth_cache";

    private final SharedPreferences prefs;

    public SharedPreferenceCache(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setSharedStringValue(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getSharedStringValue(String key) {
        return prefs.getString(key, null);
    }

    public void setSharedLongValue(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public long getSharedLongValue(String key) {
        return prefs.getLong(key, 0L);
    }
}
