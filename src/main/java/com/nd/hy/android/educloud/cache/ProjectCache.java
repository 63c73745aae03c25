/*
 * Stores one Project under a fixed key in its own preference store; save overwrites the earlier
 * selection, and nothing here removes it.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 当前选中的项目；没有选过时为 null（以 JSON 存在 SharedPreferences 里）
 */
public class ProjectCache {

    private static final String CACHE_NAME = "edu_project_cache";
    private static final String KEY = "current_project";

    private static SharedPrefCache<String, Project> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Project.class);
    }

    public static Project getProject() {
        // No default is applied, so callers must check for a missing project before use.
        return cache().get(KEY);
    }

    public static void save(Project value) {
        cache().put(KEY, value);
    }
}
