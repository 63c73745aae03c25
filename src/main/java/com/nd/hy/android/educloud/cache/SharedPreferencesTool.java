/*
 * Wraps one private-mode SharedPreferences file chosen by name at construction. Reads return the
 * caller's default when the key is missing, and putBoolean saves with apply, which writes to disk
 * in the background while the in-memory value changes at once.
 */
package com.nd.hy.android.educloud.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定名字的 SharedPreferences 的简单读写
 */
public class SharedPreferencesTool {

    private final SharedPreferences preferences;

    public SharedPreferencesTool(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
