/*
 * Holds two strings from a push notice in one preference store. save writes both, each getter
 * reads one, and clear removes both, so callers should treat the pair as one unit.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 点开的推送消息：类型号与对象号（任务、文章等），打开对应页面后清掉
 */
public class PushTypeCache {

    private static final String CACHE_NAME = "edu_push_type_cache";
    private static final String KEY_TYPE_ID = "notice_type_id";
    private static final String KEY_OBJECT_ID = "notice_object_id";

    private static SharedPrefCache<String, String> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, String.class);
    }

    public static void saveNoticeTypeIdAndObjectId(String typeId, String objectId) {
        // Both writes go through the same cache object built once for this call.
        SharedPrefCache<String, String> cache = cache();
        cache.put(KEY_TYPE_ID, typeId);
        cache.put(KEY_OBJECT_ID, objectId);
    }

    public static String getNoticeTypeId() {
        // No default is applied, so after clearTypeIdAndObjectId or before any save, callers must
        // handle a missing value.
        return cache().get(KEY_TYPE_ID);
    }

    public static String getNoticeObjectId() {
        return cache().get(KEY_OBJECT_ID);
    }

    public static void clearTypeIdAndObjectId() {
        SharedPrefCache<String, String> cache = cache();
        cache.remove(KEY_TYPE_ID);
        cache.remove(KEY_OBJECT_ID);
    }
}
