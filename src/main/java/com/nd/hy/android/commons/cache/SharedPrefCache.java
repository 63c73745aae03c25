/*
 * Wraps one private SharedPreferences file, keyed by String.valueOf of the key, so a null key
 * becomes "null". put picks the storage call from the value's runtime type, while get picks the
 * read call from the value class given at construction. Any other type goes through JSON with the
 * shared ObjectMapper in both directions. Writes use apply, so they reach disk asynchronously.
 */
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;

import java.io.IOException;

/**
 * 以SharedPreferences文件为存储的键值缓存。基本类型和字符串原样保存，其它类型存为JSON。
 *
 * @param <K> 键类型（以toString()作为键）
 * @param <V> 值类型
 */
public class SharedPrefCache<K, V> {

    private final SharedPreferences mPrefs;
    private final Class<V> mValueClass;

    public SharedPrefCache(Context context, String name, Class<V> valueClass) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mValueClass = valueClass;
    }

    /**
     * @return 缓存值；不存在或无法读出时为null
     */
    @SuppressWarnings("unchecked")
    public V get(K key) {
        String k = String.valueOf(key);
        // Checked first because the typed getters return their defaults for a missing key, which
        // would otherwise read as false or 0 instead of null.
        if (!mPrefs.contains(k)) {
            return null;
        }
        try {
            if (mValueClass == Boolean.class) {
                return (V) Boolean.valueOf(mPrefs.getBoolean(k, false));
            } else if (mValueClass == Integer.class) {
                return (V) Integer.valueOf(mPrefs.getInt(k, 0));
            } else if (mValueClass == Long.class) {
                return (V) Long.valueOf(mPrefs.getLong(k, 0L));
            } else if (mValueClass == Float.class) {
                return (V) Float.valueOf(mPrefs.getFloat(k, 0f));
            } else if (mValueClass == String.class) {
                return (V) mPrefs.getString(k, null);
            }
            String json = mPrefs.getString(k, null);
            return json == null ? null : ObjectMapperUtils.getMapperInstance().readValue(json, mValueClass);
        } catch (ClassCastException | IOException e) {
            Ln.e(e, "SharedPrefCache: cannot read " + k);
            return null;
        }
    }

    public void put(K key, V value) {
        String k = String.valueOf(key);
        if (value == null) {
            remove(key);
            return;
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(k, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(k, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(k, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(k, (Float) value);
        } else if (value instanceof String) {
            editor.putString(k, (String) value);
        } else {
            try {
                editor.putString(k, ObjectMapperUtils.getMapperInstance().writeValueAsString(value));
            } catch (IOException e) {
                Ln.e(e, "SharedPrefCache: cannot write " + k);
                // Nothing is applied for this key, so any value stored earlier stays as it was.
                return;
            }
        }
        editor.apply();
    }

    public void remove(K key) {
        mPrefs.edit().remove(String.valueOf(key)).apply();
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
