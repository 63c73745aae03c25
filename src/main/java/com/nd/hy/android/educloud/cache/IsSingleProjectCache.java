/*
 * Persists one boolean in its own preference store and builds a new SharedPrefCache on every read
 * and write, so there is no cached copy to go stale.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 当前用户是否只参加一个项目（只有一个就不显示项目切换）
 */
public class IsSingleProjectCache {

    private static final String CACHE_NAME = "edu_single_project_cache";
    private static final String KEY = "is_single_project";

    private static SharedPrefCache<String, Boolean> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);
    }

    public static boolean getFlag() {
        Boolean value = cache().get(KEY);
        // A key never written reads as false.
        return value == null ? false : value;
    }

    public static void setFlag(boolean value) {
        cache().put(KEY, value);
    }
}
