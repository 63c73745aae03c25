/*
 * Stores one Plan object under a fixed key. save replaces it, getPlan reads it back without a
 * default, and clearCache removes the key.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 首页当前显示的学习计划（以 JSON 存在 SharedPreferences 里）
 */
public class PlanCache {

    private static final String CACHE_NAME = "edu_plan_cache";
    private static final String KEY = "current_plan";

    private static SharedPrefCache<String, Plan> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Plan.class);
    }

    public static Plan getPlan() {
        return cache().get(KEY);
    }

    public static void save(Plan value) {
        cache().put(KEY, value);
    }

    public static void clearCache() {
        // Removes the key rather than storing null, so a later getPlan finds nothing saved.
        cache().remove(KEY);
    }
}
