/*
 * Stores one keyword list as a String array under a fixed key, in a preference store whose name
 * each instance gets from its constructor. add reads the list, moves the trimmed keyword to the
 * front and saves the whole array back.
 */
package com.nd.hy.android.educloud.cache;

import android.text.TextUtils;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一份搜索记录：最近搜的在前，同一关键字只留一条，最多 MAX_SIZE 条
 */
class SearchHistory {

    static final int MAX_SIZE = 10;
    private static final String KEY = "history";

    private final String cacheName;

    SearchHistory(String cacheName) {
        this.cacheName = cacheName;
    }

    private SharedPrefCache<String, String[]> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), cacheName, String[].class);
    }

    List<String> getList() {
        String[] items = cache().get(KEY);
        return items == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(items));
    }

    void add(String keyword) {
        // Null, empty and all-blank keywords are ignored.
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String key = keyword.trim();
        List<String> list = getList();
        // Removing an equal entry first keeps each keyword once; adding b to [a, b, c] gives [b,
        // a, c].
        list.remove(key);
        list.add(0, key);
        // Trims from the end, so with 10 stored entries a new keyword drops the oldest one.
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        cache().put(KEY, list.toArray(new String[list.size()]));
    }

    void clear() {
        cache().remove(KEY);
    }
}
