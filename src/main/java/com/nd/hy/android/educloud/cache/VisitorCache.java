/*
 * Stores one boolean flag under a fixed key in a shared-preferences cache built from the
 * application context. save overwrites it, and isVisitor reads it back.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 是否是游客缓存
 */
public class VisitorCache {

    private static final String CACHE_NAME = "edu_laizhou_visitor_cache";
    private static final String KEY = "visitor_cache";
    private static final SharedPrefCache<String, Boolean> planCache = new SharedPrefCache<>(
            AppContextUtil.getContext(),
            CACHE_NAME,
            Boolean.class
    );

    public static void save(boolean value) {
        planCache.remove(KEY);
        planCache.put(KEY, value);
    }

    public static boolean isVisitor() {
        // A missing entry gives false before unboxing, so a fresh install reads as not a visitor.
        return planCache.get(KEY) == null ? false : planCache.get(KEY);
    }

}
