/*
 * Task that renews a user token using the user refresh token saved in SharedPreferenceCache. call
 * reads "user_refresh_token", sends a refresh_token grant with the client id and secret, and
 * returns the new grant; onSuccess writes the token, expiry, scope, client id and user id back
 * under the "user_" keys. Both steps share the cache built in the constructor.
 */
package com.nd.hy.android.auth.task;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.utils.DeviceTypeUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

/**
 * 刷新user的AccessToken的任务
 * 
 */
public class UserRefreshAccessTokenTask extends BaseTask<AccessGrantResult> {

    private Context context;
    private int clientId;
    private String clientSecret;

    private SharedPreferenceCache cache;

    public UserRefreshAccessTokenTask(Context context, int clientId, String clientSecret) {
        super();
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.cache = new SharedPreferenceCache(context);
    }

    @Override
    public AccessGrantResult call() throws Exception {
        // Read when the task runs, so it is the token saved by the latest login or refresh.
        String refreshToken = cache.getSharedStringValue("user_refresh_token");
        int terminalCode = DeviceTypeUtil.isTablit(context) ? 3002 : 3001;
        AccessGrantResult accessGrantResult = null;
        // Without a stored refresh token no request is sent and the task yields null.
        if (refreshToken == null || "".equals(refreshToken)) { // 必须要refreshToken
            return null;
        } else {
            AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
            wrapper.setGrantType("refresh_token");
            wrapper.setResponseType("token");
            wrapper.setClientId(clientId);
            wrapper.setClientSecret(clientSecret);
            wrapper.setTerminalCode(terminalCode);
            wrapper.setRefreshToken(refreshToken);
            // Same endpoint as ClientRefreshTokenTask, fed with the user token instead of the
            // client one.
            BaseResultEntry<AccessGrantResult> grantResultForUser = HyAuthModule.getOauthTokenByRefreshToken(wrapper);
            accessGrantResult = grantResultForUser.getData();
        }
        return accessGrantResult;
    }

    @Override
    protected void onSuccess(AccessGrantResult accessGrantResult) throws Exception {
        super.onSuccess(accessGrantResult);
        // Null, as from the missing-token branch, leaves the cache as it was.
        if (null == accessGrantResult) {
            return;
        }
        // Only token data and ids are rewritten; last account, password, session id and verify
        // image keep their earlier values.
        cache.setSharedLongValue("user_client_id", accessGrantResult.getClientId());
        cache.setSharedStringValue("user_access_token", accessGrantResult.getAccessToken());
        cache.setSharedStringValue("user_refresh_token", accessGrantResult.getRefreshToken());
        cache.setSharedLongValue("user_expire_in", accessGrantResult.getExpireIn());
        cache.setSharedLongValue("user_create_timestamp", accessGrantResult.getCreateTimestamp());
        cache.setSharedStringValue("user_scope", accessGrantResult.getScope());
        // Overwrites "user_id" with the uid in the refreshed grant.
        cache.setSharedLongValue("user_id", accessGrantResult.getUid());
    }
}
