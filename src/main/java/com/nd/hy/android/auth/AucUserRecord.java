package com.nd.hy.android.auth;

import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.utils.AucContextUtils;

/**
 * In-memory copy of the signed-in user and the client token, read again from the auth cache by
 * refresh() whenever a grant is stored or the user signs out.
 */
public enum AucUserRecord {
    INSTANCE;

    private long userId;
    private String userAccessToken;
    private String clientAccessToken;

    public synchronized void refresh() {
        SharedPreferenceCache cache = new SharedPreferenceCache(AucContextUtils.getAppContext());
        userId = cache.getSharedLongValue("user_id");
        userAccessToken = cache.getSharedStringValue("user_access_token");
        clientAccessToken = cache.getSharedStringValue("client_access_token");
    }

    public synchronized long getUserId() {
        return userId;
    }

    public synchronized String getUserAccessToken() {
        return userAccessToken;
    }

    public synchronized String getClientAccessToken() {
        return clientAccessToken;
    }
}
