/*
 * Stores one boolean per user and day under a key made of the user id, an underscore and the date,
 * so users sharing a device keep separate records.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户当天是否已签到，按用户与日期（yyyyMMdd）存
 */
public class SignCache {

    private static final String CACHE_NAME = "edu_sign_cache";

    private static SharedPrefCache<String, Boolean> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);
    }

    private static String key(String date) {
        return AuthProvider.INSTANCE.getUserId() + "_" + date;
    }

    /** 记下今天的签到状态 */
    public static void save(boolean checked) {
        // Today is formatted with the device's default time zone, so getSignStatusByDate must be
        // given the same yyyyMMdd form for its key to match.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        cache().put(key(today), checked);
    }

    /** 某天（yyyyMMdd）是否已签到 */
    public static boolean getSignStatusByDate(String date) {
        Boolean checked = cache().get(key(date));
        // A missing key reads as not signed in.
        return checked != null && checked;
    }
}
