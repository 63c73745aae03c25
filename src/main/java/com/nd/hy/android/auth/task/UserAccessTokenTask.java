/*
 * Task that logs a user in with the password grant and stores the resulting grant in
 * SharedPreferenceCache. call sends the username, the encrypted password, client id and secret,
 * terminal code, solution, session id, verify code and IP address; onSuccess first tells the
 * optional listener and then writes the "user_" keys, last account and password, session id and
 * verify image. The listener is set with the chaining setter before the task runs.
 */
package com.nd.hy.android.auth.task;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.utils.DeviceTypeUtil;
import com.nd.hy.android.auth.utils.EncryptUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

public class UserAccessTokenTask extends BaseTask<AccessGrantResult> {
    private Context context;
    private String username;
    private String password;
    private int clientId;
    private String clientSecret;
    private String sessionId;
    private String verifyCode;
    private SharedPreferenceCache cache;
    private OnUserAccessTokenSuccessListener onUserAccessTokenSuccessListener;
    private String ipAddress;

    private String solution;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public UserAccessTokenTask setOnUserAccessTokenSuccessListener(OnUserAccessTokenSuccessListener onUserAccessTokenSuccessListener) {
        this.onUserAccessTokenSuccessListener = onUserAccessTokenSuccessListener;
        return this;
    }

    /**
     * Parameter order differs from field order; context is last and also builds the cache.
     */
    public UserAccessTokenTask(String username, String password, String sessionId, String verifyCode,String solution,String ipAddress, int clientId, String clientSecret, Context context) {
        super();
        this.username = username;
        this.password = password;
        this.sessionId = sessionId;
        this.verifyCode = verifyCode;
        this.solution = solution;
        this.context = context;
        this.ipAddress = ipAddress;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.cache = new SharedPreferenceCache(context);
    }


    @Override
    public AccessGrantResult call() throws Exception {
        int terminalCode = DeviceTypeUtil.isTablit(context) ? 3002 : 3001;
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        // Password grant; the other token tasks send "client_credentials" or "refresh_token".
        wrapper.setGrantType("password");
        wrapper.setUsername(username);
        EncryptUtil encryptUtil = EncryptUtil.INSTANCE;
        // Only the request carries the encrypted form; the password field itself is unchanged and
        // is what onSuccess stores.
        wrapper.setPassword(EncryptUtil.encryptPassword(password));
        wrapper.setResponseType("token");
        wrapper.setClientId(clientId);
        wrapper.setClientSecret(clientSecret);
        wrapper.setTerminalCode(terminalCode);
        wrapper.setSolution(solution);
        wrapper.setSessionId(sessionId);
        wrapper.setVerifyCode(verifyCode);
        wrapper.setIpAddress(ipAddress);
        BaseResultEntry<AccessGrantResult> grantResultForUser = HyAuthModule.getOauthTokenByUsernameAndPassword(wrapper);
        // May return null, which onSuccess then ignores.
        return grantResultForUser.getData();
    }

    @Override
    protected void onSuccess(AccessGrantResult accessGrantResult) throws Exception {
        super.onSuccess(accessGrantResult);
        // A null grant neither calls the listener nor touches the cache.
        if (null == accessGrantResult) {
            return;
        }

        // Runs before the cache writes, so a listener that reads the cache in this callback still
        // sees the previous login.
        if (null != onUserAccessTokenSuccessListener) {
            onUserAccessTokenSuccessListener.onUserAccessTokenSuccess(accessGrantResult);
        }

        cache.setSharedLongValue("user_client_id", accessGrantResult.getClientId());
        cache.setSharedStringValue("user_access_token", accessGrantResult.getAccessToken());
        cache.setSharedStringValue("user_refresh_token", accessGrantResult.getRefreshToken());
        cache.setSharedLongValue("user_expire_in", accessGrantResult.getExpireIn());
        cache.setSharedLongValue("user_create_timestamp", accessGrantResult.getCreateTimestamp());
        cache.setSharedStringValue("user_scope", accessGrantResult.getScope());
        cache.setSharedLongValue("user_id", accessGrantResult.getUid());
        // Saved from the constructor arguments, not from the grant.
        cache.setSharedStringValue("user_last_account", username);
        cache.setSharedStringValue("user_password", password);
        // Session id and verify image come from the server grant.
        cache.setSharedStringValue("user_session_id", accessGrantResult.getSessionId());
        cache.setSharedStringValue("user_verify_image", accessGrantResult.getImage());
    }

    public static interface OnUserAccessTokenSuccessListener {
        public void onUserAccessTokenSuccess(AccessGrantResult accessGrantResult);
    }
}
