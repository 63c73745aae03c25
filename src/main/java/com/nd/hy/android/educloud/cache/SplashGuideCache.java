/*
 * Persists one boolean in its own preference store and builds a new SharedPrefCache on every read
 * and write instead of holding one.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 引导页是否已看过
 */
public class SplashGuideCache {

    private static final String CACHE_NAME = "edu_splash_guide_cache";
    private static final String KEY = "splash_guide_shown";

    private static SharedPrefCache<String, Boolean> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);
    }

    public static boolean isCache() {
        Boolean value = cache().get(KEY);
        // A key never written reads as not yet shown.
        return value == null ? false : value;
    }

    public static void save(boolean value) {
        cache().put(KEY, value);
    }
}
