/*
 * Keeps a per-key "has favourited" flag in a shared-preferences cache named after this class, for
 * example keyed by user id. Read and write errors are logged and swallowed; reads return false for
 * a missing key or on error.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 标识是否收藏过
 */
public class HasFavoriteCache {
    private static final String CACHE_NAME = HasFavoriteCache.class.getSimpleName();
    private static final SharedPrefCache<String, Boolean> hasFavoriteCache = new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);

    public static void setValue(String key, Boolean value) {

        try {
            hasFavoriteCache.put(key, value);
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public static boolean getValue(String key) {
        try {
            Boolean value = hasFavoriteCache.get(key);

            // A missing entry comes back as null and is reported as false.
            return value == null ? false : value;
        } catch (Exception e) {
            Ln.e(e);
        }
        return false;
    }

    public static void cleanValue() {
        hasFavoriteCache.clear();
    }
}
