/*
 * Stores a per-user list of read article ids as a JSON string in a SharedPrefCache. Both the
 * preference file and the key embed the user id, e.g. user 42 uses file read_cache_userId_42 and
 * key userId_42; VISITOR_USR_ID gives read_cache_userId_-1.
 */
package com.nd.hy.android.educloud.view.theory.item;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadCacheOperator {
    public final static long VISITOR_USR_ID = -1;
    private SharedPrefCache<String, String> sharedPrefCache;
    private Context context;
    private long userId;

    public ReadCacheOperator(Context context, long toUserId) {
        this.userId = toUserId;
        this.context = context;
        sharedPrefCache = new SharedPrefCache<>(context, "read_cache_userId_" + this.userId, String.class);
    }

    /**
     * Returns a new empty list when nothing is stored or the JSON cannot be read, so callers never
     * get null.
     */
    public List<Integer> getIdListCache() {
        String readIds = sharedPrefCache.get("userId_" + userId);
        List<Integer> articleIds = new ArrayList<>();
        if (readIds != null && !TextUtils.isEmpty(readIds)) {
            try {
                articleIds =
                        ObjectMapperUtils.getMapperInstance().readValue(readIds, ObjectMapperUtils.constructParametricType(List.class, Integer.class));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return articleIds;
    }

    public void updateIdListCache(List<Integer> articleIds) {
        // Clearing drops the whole per-user file before writing; if serialization then fails, the
        // stored list ends empty.
        sharedPrefCache.clear();
        try {
            sharedPrefCache.put("userId_" + userId, ObjectMapperUtils.getMapperInstance().writeValueAsString(articleIds));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public void clearCache() {
        sharedPrefCache.clear();
    }
}
