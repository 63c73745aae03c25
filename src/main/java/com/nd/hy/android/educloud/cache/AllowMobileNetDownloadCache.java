/*
 * Reads and writes one boolean preference through a SharedPrefCache that is opened anew on each
 * call.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 是否允许用移动网络下载（设置里的开关，默认不允许）
 */
public class AllowMobileNetDownloadCache {

    private static final String CACHE_NAME = "edu_mobile_download_cache";
    private static final String KEY = "allow_mobile_download";

    private static SharedPrefCache<String, Boolean> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);
    }

    public static boolean isChecked() {
        Boolean value = cache().get(KEY);
        // A missing entry reads as false, so mobile downloads stay off until the setting is saved.
        return value == null ? false : value;
    }

    public static void setCheckStatus(boolean value) {
        cache().put(KEY, value);
    }
}
