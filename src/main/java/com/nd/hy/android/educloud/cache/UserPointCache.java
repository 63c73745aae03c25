/*
 * Stores one integer per user in its own preference store, keyed only by the user id. The key is
 * rebuilt on every call, so reads and writes follow whichever user is current.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 用户积分（按用户存），在重新取到之前先显示上次的数
 */
public class UserPointCache {

    private static final String CACHE_NAME = "edu_user_point_cache";

    private static SharedPrefCache<String, Integer> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Integer.class);
    }

    private static String key() {
        return String.valueOf(AuthProvider.INSTANCE.getUserId());
    }

    public static int getCount() {
        Integer count = cache().get(key());
        // A user with nothing saved reads 0.
        return count == null ? 0 : count;
    }

    public static void setCount(int count) {
        cache().put(key(), count);
    }
}
