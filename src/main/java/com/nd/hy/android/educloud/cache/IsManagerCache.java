/*
 * Persists one boolean in its own preference store and builds a new SharedPrefCache on every read
 * and write instead of holding one.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 当前用户是否管理员（可回复所有讨论）
 */
public class IsManagerCache {

    private static final String CACHE_NAME = "edu_manager_cache";
    private static final String KEY = "is_manager";

    private static SharedPrefCache<String, Boolean> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);
    }

    public static boolean isManager() {
        Boolean value = cache().get(KEY);
        // Nothing saved yet reads as not a manager.
        return value == null ? false : value;
    }

    public static void save(boolean value) {
        cache().put(KEY, value);
    }
}
