/*
 * Persists one boolean flag in its own preference store and builds a new SharedPrefCache for every
 * read and write, so no instance is kept between calls.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 是否有未完成的下载任务
 */
public class HasDownloadTaskCache {

    private static final String CACHE_NAME = "edu_download_task_cache";
    private static final String KEY = "has_download_task";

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
