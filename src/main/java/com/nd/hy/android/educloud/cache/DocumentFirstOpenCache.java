/*
 * Stores one boolean under a fixed key, but only whether the key is present matters, because
 * getFlag tests for null instead of reading the stored value.
 */
package com.nd.hy.android.educloud.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 第一次打开文档（显示阅读时长提示）：getFlag 在 setFlag 之前为真，之后一直为假
 */
public class DocumentFirstOpenCache {

    private static final String CACHE_NAME = "edu_document_first_open_cache";
    private static final String KEY = "document_opened";

    private static SharedPrefCache<String, Boolean> cache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Boolean.class);
    }

    public static boolean getFlag() {
        // Even a stored false would count as already opened, since only a missing key yields true.
        return cache().get(KEY) == null;
    }

    public static void setFlag() {
        cache().put(KEY, true);
    }
}
