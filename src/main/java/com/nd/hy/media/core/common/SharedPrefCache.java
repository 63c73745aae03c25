package com.nd.hy.media.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * A typed key/value cache in one SharedPreferences file; values are stored as JSON.
 */
public class SharedPrefCache<K, V> {

    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;
    private final Class<V> valueClass;

    public SharedPrefCache(Context context, String name, Class<V> valueClass) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.valueClass = valueClass;
    }

    /**
     * Null when nothing is stored under the key or the stored text no longer parses.
     */
    public V get(K key) {
        String json = preferences.getString(String.valueOf(key), null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, valueClass);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void put(K key, V value) {
        if (value == null) {
            remove(key);
            return;
        }
        preferences.edit().putString(String.valueOf(key), GSON.toJson(value)).apply();
    }

    public void remove(K key) {
        preferences.edit().remove(String.valueOf(key)).apply();
    }
}
