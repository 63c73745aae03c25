/*
 * Persists one boolean in its own preference store and builds a new SharedPrefCache on every read
 * and write instead of holding one.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 当前用户是否经第三方（工号）登录
 */
public class IsThirdLoginCache {

    private static final String CACHE_NAME = "edu_third_login_cache";
    private static final String KEY = "is_third_login";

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
