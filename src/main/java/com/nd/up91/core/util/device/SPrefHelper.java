/*
 * Wraps one private SharedPreferences file named at construction, writing single values and
 * reading them back with fixed defaults. Every write or removal takes a fresh editor, applies one
 * change and commits it synchronously before returning, while reads go straight to the preferences
 * object.
 */
package com.nd.up91.core.util.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装一个简单的SharedPreferences工具类
 *
 */
public class SPrefHelper {    // 变量
    private SharedPreferences mSPref;
    /**
     * Replaced at the start of every write, so the editor made in the constructor is never
     * committed.
     */
    private SharedPreferences.Editor mEditor;

    // 构造方法
    public SPrefHelper(Context context, String prefName) {
        mSPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        mEditor = mSPref.edit();
    }

    // 向SharedPreferences中添加 值
    public void put(String key, boolean value) {
        mEditor = mSPref.edit();
        mEditor.putBoolean(key, value);
        // commit blocks until the change is stored, and its boolean result is not passed back to
        // the caller.
        mEditor.commit();
    }

    public void put(String key, String value) {
        mEditor = mSPref.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void put(String key, int value) {
        mEditor = mSPref.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void put(String key, long value) {
        mEditor = mSPref.edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public void put(String key, float value) {
        mEditor = mSPref.edit();
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

    // 读取SharedPreferences中的值
    public boolean getBoolean(String key) {
        // Missing keys read as false, 0 or null, so a stored default cannot be told apart from
        // absence; use contains for that.
        return mSPref.getBoolean(key, false);
    }

    public String getString(String key) {
        // 默认值为null
        return mSPref.getString(key, null);
    }

    public int getInt(String key) {
        return mSPref.getInt(key, 0);
    }

    public long getLong(String key) {
        return mSPref.getLong(key, 0);
    }

    public float getFloat(String key) {
        return mSPref.getFloat(key, 0);
    }


    // 其他常用方法的实现

    // 是否存在键值key
    public boolean contains(String key) {
        return mSPref.contains(key);
    }

    // 删除SPref中键值为key的数据
    public void remove(String key) {
        mEditor = mSPref.edit();
        mEditor.remove(key);
        mEditor.commit();
    }

    // 删除SPref的全部数据
    public void clear() {
        // Removes every key in this preferences file, not only those written through this helper.
        mEditor = mSPref.edit();
        mEditor.clear();
        mEditor.commit();
    }

}
