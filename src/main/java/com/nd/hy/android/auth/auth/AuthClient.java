/*
 * Drives the sign-in and registration flows on top of HyAuthModule. Each method fills an
 * AccessTokenRequestWrapper or register entry, encrypts passwords with EncryptUtil, and picks
 * terminal code 3002 when DeviceTypeUtil.isTablit reports true and 3001 otherwise. Grants are
 * saved through a fresh HyAuthProvider built from the given context, which also holds the captcha
 * session and image between calls. Registration and login return an AuthEntity whose message is
 * set on failure. The other methods return null when the server sends no data, and rethrow
 * AuthLoginException or HyException as a plain Exception that carries only the message. Both
 * registration methods first call clientAuth to get a client token.
 */
package com.nd.hy.android.auth.auth;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.auth.exception.HyException;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.AuthorizationCodeResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;
import com.nd.hy.android.auth.module.RegisterCustomEntry;
import com.nd.hy.android.auth.module.RegisterEntry;
import com.nd.hy.android.auth.module.UserInfoResult;
import com.nd.hy.android.auth.utils.DeviceTypeUtil;
import com.nd.hy.android.auth.utils.EncryptUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;
import com.nd.hy.android.auth.wrapper.AuthEntity;

/**
 * 认证核心客户端
 */
public enum AuthClient {
    /**
     * Enum singleton that keeps no mutable state; all persisted data goes through HyAuthProvider.
     */
    INSTANCE;

    private final String TAG = "AuthClient";
    /**
     * 统一注册
     */
    public AuthEntity registerCustomByEmail(Context context,int clientId,String clientSecret, String solution,String account, String password, String sessionId, String verifyCode){
        // Starts with no token and no message; the caller tells success from failure by whether
        // getAccessToken is non-null.
        AuthEntity authEntity = new AuthEntity();
        // 获取token
        String token = null;
        try {
            // Any exception here returns at once with only the message set. A null token from
            // clientAuth is not treated as an error and is sent on as it is.
            token = clientAuth(context,clientId,clientSecret);
        } catch (Exception e) {
            e.printStackTrace();
            authEntity.setMessage(e.getMessage());
            return authEntity;
        }
        // Encrypted once and reused for both the registration and the security edit, while
        // afterLogin still receives the plain password.
        String encryptPassword = EncryptUtil.encryptPassword(password);
        RegisterCustomEntry registerCustomEntry = new RegisterCustomEntry.Builder()
                .setToken(token)
                .setSolution(solution)
                .setAccount(account)
                .setPassword(encryptPassword)
                .setSessionId(sessionId)
                .setVerifyCode(verifyCode)
                .build();
        try {
            BaseResultEntry<AccessGrantResult> resultEntry = HyAuthModule.registerCustom(registerCustomEntry);
            AccessGrantResult accessGrantResult = resultEntry.getData();
            // Requires an access token as well as data, because the security edit that follows
            // needs it.
            if (accessGrantResult == null || accessGrantResult.getAccessToken() == null) {
                // 返回 message
                authEntity.setMessage(resultEntry.getMessage());
                return authEntity;
            }
            // Sets the account as the custom security value with a null verify code. If this
            // throws AuthLoginException, the catch clears the token, so the caller sees a failure
            // even though registration already succeeded and nothing was stored.
            HyAuthModule.customSecurityEdit(accessGrantResult.getAccessToken(),encryptPassword,solution,account,null);
            authEntity.setAccessToken(accessGrantResult.getAccessToken());
            authEntity.setMessage(null);
            // Reached only after the edit succeeds; the grant is saved with the account as the
            // user name.
            afterLogin(context,accessGrantResult,account,password);
        } catch (AuthLoginException e) {
            e.printStackTrace();
            authEntity.setAccessToken(null);
            authEntity.setMessage(e.getMessage());
        }
        return authEntity;
    }

    /**
     * 注册
     */
    public AuthEntity register(Context context,int clientId,String clientSecret,String idCard,String userName,String email,String password,String sessionId,String verifyCode){
        AuthEntity authEntity = new AuthEntity();
        // 获取token
        String token = null;
        try {
            token = clientAuth(context,clientId,clientSecret);
        } catch (Exception e) {
            e.printStackTrace();
            authEntity.setMessage(e.getMessage());
            return authEntity;
        }
        RegisterEntry registerEntry = new RegisterEntry.Builder()
                .setToken(token)
                .setIdCard(idCard)
                .setEmail(email)
                .setUserName(userName)
                .setPassword(EncryptUtil.encryptPassword(password))
                .setSessionId(sessionId)
                .setVerifyCode(verifyCode)
                .build();
        try {
            BaseResultEntry<AccessGrantResult> resultEntry = HyAuthModule.register(registerEntry);
            AccessGrantResult accessGrantResult = resultEntry.getData();
            // Only null data is rejected here, so a grant whose access token is null is still
            // returned and stored.
            if (accessGrantResult == null) {
                // 返回 message
                authEntity.setMessage(resultEntry.getMessage());
                return authEntity;
            }
            authEntity.setAccessToken(accessGrantResult.getAccessToken());
            authEntity.setMessage(null);
            // Persists the grant under the user name, not the email or the id card.
            afterLogin(context,accessGrantResult,userName,password);
        } catch (AuthLoginException e) {
            e.printStackTrace();
            authEntity.setAccessToken(null);
            authEntity.setMessage(e.getMessage());
        }
        return authEntity;
    }

    private void afterLogin(Context context,AccessGrantResult accessGrantResult,String userName,String password) {
        // Saves the grant together with the plain password through a new provider bound to the
        // given context.
        new HyAuthProvider(context).setUserAccessGrant(accessGrantResult, userName, password);
    }

    /**
     * 调用成功后返回 accessToken
     */
    public AuthEntity auth(Context context,String userName, String password, int clientId, String clientSecret, String verfiyCode, String sessionId, String solution) {
        AuthEntity authEntity = new AuthEntity();
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        wrapper.setGrantType("password");
        wrapper.setResponseType("token");
        // 3002 when isTablit is true, else 3001; the same rule is repeated in every flow below.
        wrapper.setTerminalCode(DeviceTypeUtil.isTablit(context) ? 3002 : 3001);
        wrapper.setUsername(userName);
        wrapper.setPassword(EncryptUtil.encryptPassword(password));
        wrapper.setClientId(clientId);
        wrapper.setClientSecret(clientSecret);
        wrapper.setVerifyCode(verfiyCode);
        wrapper.setSessionId(sessionId);
        wrapper.setSolution(solution);
        HyAuthProvider provider = new HyAuthProvider(context);
        // Clears any stored captcha session and image before the request, so stale values never
        // survive a new attempt; they are refilled only when the failure carries a new captcha.
        provider.setSessionId(null);
        provider.setPicVerifyImage(null);
        try {
            BaseResultEntry<AccessGrantResult> resultEntry = HyAuthModule.getOauthTokenByUsernameAndPassword(wrapper);
            AccessGrantResult accessGrantResult = resultEntry.getData();
            if (accessGrantResult == null) {
                //返回 message
                authEntity.setMessage(resultEntry.getMessage());
                return authEntity;
            }
            // The provider receives the plain password, while the request carried the encrypted
            // one.
            provider.setUserAccessGrant(accessGrantResult, wrapper.getUsername(), password);
            authEntity.setAccessToken(accessGrantResult.getAccessToken());
            authEntity.setMessage(null);
        } catch (AuthLoginException e) {
            authEntity.setAccessToken(null);
            // Uses getDetail, while the other flows read getMessage.
            authEntity.setMessage(e.getDetail());
            // 如果有验证码
            PicVerifyCodeResult picVerifyCodeResult = e.getPicVerifyCodeResult();
            // A failure without captcha data leaves the session and image cleared by the earlier
            // step.
            if (picVerifyCodeResult != null) {
                provider.setSessionId(picVerifyCodeResult.getSessionId());
                provider.setPicVerifyImage(picVerifyCodeResult.getImage());
            }
        }
        return authEntity;
    }

    /**
     * 刷新accesstoken
     */
    public String renewal(Context context,int clientId,String clientSecret)  throws Exception {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        HyAuthProvider provider = new HyAuthProvider(context);
        int terminalCode = DeviceTypeUtil.isTablit(context) ? 3002 : 3001;
        wrapper.setGrantType("refresh_token");
        // Uses the refresh token saved by an earlier grant, as returned by the provider.
        wrapper.setRefreshToken(provider.getUserRefreshAccessToken());
        wrapper.setResponseType("token");
        wrapper.setClientId(clientId);
        wrapper.setClientSecret(clientSecret);
        wrapper.setTerminalCode(terminalCode);
        try {
            BaseResultEntry<AccessGrantResult> resultEntry = HyAuthModule.getOauthTokenByRefreshToken(wrapper);
            AccessGrantResult accessGrantResult = resultEntry.getData();
            // No data yields null instead of an exception, so callers must treat null as failure.
            if (accessGrantResult == null) {
                return null;
            }
            // The stored account and password are carried over, so the new grant is saved
            // alongside the same credentials.
            provider.setUserAccessGrant(accessGrantResult, provider.getLastUserAccount(), provider.getLastUserPassword());
            return accessGrantResult.getAccessToken();
        } catch (AuthLoginException e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取验证码
     */
    public String refreshVerifyCode(Context context, int clientId, String solution, String sessionid)  throws Exception {
        try {
            BaseResultEntry<PicVerifyCodeResult> resultEntry = HyAuthModule.getVerifyCode(clientId, solution, sessionid);
            PicVerifyCodeResult picVerifyCodeResult = resultEntry.getData();
            HyAuthProvider provider = new HyAuthProvider(context);
            // With no data the provider is left unchanged and null is returned; otherwise the
            // image is both stored and returned.
            if (picVerifyCodeResult != null) {
                provider.setSessionId(picVerifyCodeResult.getSessionId());
                provider.setPicVerifyImage(picVerifyCodeResult.getImage());
                return picVerifyCodeResult.getImage();
            }
        } catch (AuthLoginException e) {
            throw new Exception(e.getMessage());
        }
        return null;
    }

    /**
     * 校验accessToken
     */
    public String verifyAuth(String accessToken)  throws Exception {
        try {
            // The module checks the result code, so a rejected token throws here; null data
            // returns null.
            AccessGrantResult accessGrantResult = HyAuthModule.verfiyOauthToken(accessToken).getData();
            if (accessGrantResult == null) {
                return null;
            }
            return accessGrantResult.getAccessToken();
        } catch (AuthLoginException e) {
            throw new Exception(e.getMessage());
        }
    }

   /**
    * Gets a client-credentials token, saves it as the client grant and returns it, or returns null
    * when the response has no data.
    */
   public String clientAuth(Context context, int clientId, String clientSecret)  throws Exception {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        HyAuthProvider provider = new HyAuthProvider(context);
        wrapper.setGrantType("client_credentials");
        wrapper.setResponseType("token");
        wrapper.setTerminalCode(DeviceTypeUtil.isTablit(context) ? 3002 : 3001);
        wrapper.setClientId(clientId);
        wrapper.setClientSecret(clientSecret);
        try {
            BaseResultEntry<AccessGrantResult> resultEntry = HyAuthModule.getOauthTokenByClientId(wrapper);
            AccessGrantResult accessGrantResult = resultEntry.getData();
            if (accessGrantResult == null) {
                return null;
            }
            // Stored through setClientAccessGrant rather than the user setter used by the login
            // flows.
            provider.setClientAccessGrant(accessGrantResult);
            return resultEntry.getData().getAccessToken();
        } catch (AuthLoginException e) {
            throw new Exception(e.getMessage());
        }
    }



    /**
     * 获取code
     */
    public String bindThirdTokenStep1(Context context, String userName, String redirectUri, int clientId, String password, String solution, String sessionId, String verifyCode, String state, String scope, String ipAddress) throws Exception {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        // Requests an authorization code: the response type is "code", and there is no grant type
        // or client secret.
        wrapper.setResponseType("code");
        wrapper.setUsername(userName);
        wrapper.setRedirectUri(redirectUri);
        wrapper.setClientId(clientId);
        wrapper.setTerminalCode(DeviceTypeUtil.isTablit(context) ? 3002 : 3001);
        wrapper.setPassword(EncryptUtil.encryptPassword(password));
        wrapper.setSolution(solution);
        wrapper.setSessionId(sessionId);
        wrapper.setVerifyCode(verifyCode);
        wrapper.setState(state);
        wrapper.setScope(scope);
        wrapper.setIpAddress(ipAddress);
        try {
            BaseResultEntry<AuthorizationCodeResult> resultEntry = HyAuthModule.getOauthAuthorizationTokenStep1(wrapper);
            AuthorizationCodeResult accessGrantResult = resultEntry.getData();
            // The module does not check the result code for this call, so a response without data
            // yields null rather than an exception.
            if (accessGrantResult == null) {
                return null;
            }
            // This code is what bindThirdTokenStep2 expects as its code argument.
            return resultEntry.getData().getCode();
        } catch (HyException e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 根据code 获取 accesstoken
     */
    public String bindThirdTokenStep2(Context context,String thirdToken,String code, String clientSecret, int clientId) throws Exception {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        // Exchanges the code for a token; the grant is returned but not saved through the
        // provider.
        wrapper.setGrantType("authorization_code");
        wrapper.setResponseType("token");
        wrapper.setClientId(clientId);
        wrapper.setClientSecret(clientSecret);
        wrapper.setCode(code);
        wrapper.setTerminalCode(DeviceTypeUtil.isTablit(context) ? 3002 : 3001);
        try {
            BaseResultEntry<AccessGrantResult> resultEntry = HyAuthModule.getOauthAuthorizationTokenStep2(wrapper);
            AccessGrantResult accessGrantResult = resultEntry.getData();
            if (accessGrantResult == null) {
                return null;
            }
            return resultEntry.getData().getAccessToken();
        } catch (HyException e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * thirdtoken 调用
     */
   public String thirdAuth(Context context, String thirdToken, String solution, int clientId, String clientSecret) throws Exception {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        HyAuthProvider provider = new HyAuthProvider(context);
        // Third-party token grant; solution and thirdToken are sent along with the client
        // credentials.
        wrapper.setGrantType("thirdtoken");
        wrapper.setResponseType("token");
        wrapper.setSolution(solution);
        wrapper.setThirdToken(thirdToken);
        wrapper.setClientId(clientId);
        wrapper.setClientSecret(clientSecret);
        wrapper.setTerminalCode(DeviceTypeUtil.isTablit(context) ? 3002 : 3001);
        try {
            BaseResultEntry<AccessGrantResult> resultEntry = HyAuthModule.getThirdOauthToken(wrapper);
            AccessGrantResult accessGrantResult = resultEntry.getData();
            if (accessGrantResult == null) {
                return null;
            }
            // Saves the new grant under the last stored account and password, since this flow has
            // no credentials of its own.
            provider.setUserAccessGrant(accessGrantResult,provider.getLastUserAccount(),provider.getLastUserPassword());
            return resultEntry.getData().getAccessToken();
        } catch (HyException e) {
            throw new Exception(e.getMessage());
        }
    }

    public boolean isCanModifyPwd(String accessToken) throws Exception {
        try {
            // getUserInfo skips checkResultCode, so a failure is caught here through null data.
            BaseResultEntry<UserInfoResult> resultEntry = HyAuthModule.getUserInfo(accessToken);
            UserInfoResult accessGrantResult = resultEntry.getData();
            if (accessGrantResult == null) {
                // Missing data becomes an Exception carrying the server message rather than a
                // false result.
                throw new Exception(resultEntry.getMessage());
            }
            return accessGrantResult.isCanModifyPwd();
        } catch (AuthLoginException e) {
            throw new Exception(e.getMessage());
        }
    }
}
