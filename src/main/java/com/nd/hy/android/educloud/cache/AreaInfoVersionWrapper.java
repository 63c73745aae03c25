/*
 * Keeps one long value in a named preference store and reads or writes it through a new
 * SharedPrefCache built on each call, so the enum itself holds no state between calls.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 本地地区数据的版本号；0 表示还没有地区数据
 */
public enum AreaInfoVersionWrapper {
    INSTANCE;

    private static final String CACHE_NAME = "edu_area_info_version";
    private static final String KEY = "current_version";

    private SharedPrefCache<String, Long> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Long.class);
    }

    public long getCurrentVersion() {
        Long version = cache().get(KEY);
        // An absent key falls back to 0, which matches the no-data meaning.
        return version == null ? 0 : version;
    }

    public void saveCurrentVersion(long version) {
        cache().put(KEY, version);
    }
}
