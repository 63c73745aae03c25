/*
 * Keeps one string under a fixed key in its own preference store; save overwrites the previous
 * value.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 工号登录最近一次用的账号
 */
public class NDLoginCache {

    private static final String CACHE_NAME = "edu_nd_login_cache";
    private static final String KEY = "last_account";

    private static SharedPrefCache<String, String> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, String.class);
    }

    public static String getLastAccount() {
        // No default is applied here, so callers must handle the case where nothing has been saved
        // yet.
        return cache().get(KEY);
    }

    public static void save(String account) {
        cache().put(KEY, account);
    }
}
