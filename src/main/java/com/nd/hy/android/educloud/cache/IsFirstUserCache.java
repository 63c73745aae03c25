/*
 * Stores one boolean under a fixed key, but only whether the key is present matters, because
 * getFlag tests for null instead of the value.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 第一次进入项目选择：getFlag 在 setFlag 之前为真，之后一直为假
 */
public class IsFirstUserCache {

    private static final String CACHE_NAME = "edu_first_user_cache";
    private static final String KEY = "first_user_done";

    private static SharedPrefCache<String, Boolean> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);
    }

    public static boolean getFlag() {
        // A stored false would also end the first-time state, since only a missing key returns
        // true.
        return cache().get(KEY) == null;
    }

    public static void setFlag() {
        cache().put(KEY, true);
    }
}
