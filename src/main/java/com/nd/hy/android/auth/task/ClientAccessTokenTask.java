/*
 * Task that asks the auth server for a client token with the client-credentials grant and, on
 * success, stores the returned grant under the "client_" keys of SharedPreferenceCache. call
 * builds the request from the client id and secret given to the constructor; onSuccess does the
 * caching. The Context is kept so both steps can use it.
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
 * 获取client的AccessToken的任务
 * 
 */
public class ClientAccessTokenTask extends BaseTask<AccessGrantResult> {
    private Context context;
    private int clientId;
    private String clientSecret;


    public ClientAccessTokenTask(Context context, int clientCode, String clientSecret) {
        super();
        this.context = context;
        this.clientId = clientCode;
        this.clientSecret = clientSecret;
    }

    @Override
    public AccessGrantResult call() throws Exception {
        // Terminal code is 3002 when DeviceTypeUtil reports a tablet, otherwise 3001.
        int terminalCode = DeviceTypeUtil.isTablit(context) ? 3002 : 3001;
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        wrapper.setGrantType("client_credentials");
        wrapper.setResponseType("token");
        wrapper.setClientSecret(clientSecret);
        wrapper.setClientId(clientId);
        wrapper.setTerminalCode(terminalCode);
        BaseResultEntry<AccessGrantResult> grantResultForClient = HyAuthModule.getOauthTokenByClientId(wrapper);
        // Returns only the data part of the server result, which may be null.
        return grantResultForClient.getData();
    }

    @Override
    protected void onSuccess(AccessGrantResult accessGrantResult) throws Exception {
        super.onSuccess(accessGrantResult);
        // A null grant leaves the cache untouched.
        if (accessGrantResult == null) {
            return;
        }
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        // Writes the same keys as HyAuthProvider.setClientAccessGrant, but without calling
        // AucUserRecord.INSTANCE.refresh().
        cache.setSharedLongValue("client_id", accessGrantResult.getClientId());
        cache.setSharedStringValue("client_access_token", accessGrantResult.getAccessToken());
        cache.setSharedStringValue("client_refresh_token", accessGrantResult.getRefreshToken());
        cache.setSharedLongValue("client_expire_in", accessGrantResult.getExpireIn());
        cache.setSharedLongValue("create_timestamp", accessGrantResult.getCreateTimestamp());
        cache.setSharedStringValue("client_scope", accessGrantResult.getScope());
    }
}
