/*
 * Static facade over a Retrofit-generated HyAuthApi. init picks the test or release client and
 * stores the generated API in the static HY_API field. Every static call then copies fields from a
 * wrapper or entry object into the matching API method. Most calls pass the returned
 * BaseResultEntry through checkResultCode before handing it back, but the authorization-code,
 * third-party token and user-info calls return the raw entry. init must run before any static
 * call, because HY_API stays null until then and every call dereferences it.
 */
package com.nd.hy.android.auth;

import android.content.Context;

import com.nd.hy.android.auth.api.HyAuthApi;
import com.nd.hy.android.auth.api.HyAuthClient;
import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.auth.exception.HyException;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.AuthorizationCodeResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;
import com.nd.hy.android.auth.module.RegisterCustomEntry;
import com.nd.hy.android.auth.module.RegisterEntry;
import com.nd.hy.android.auth.module.ServerTimeEntry;
import com.nd.hy.android.auth.module.UserInfoResult;
import com.nd.hy.android.auth.utils.AucContextUtils;
import com.nd.hy.android.auth.utils.ValidateAccessTokenUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

public enum HyAuthModule {
    /**
     * Single enum constant that carries the instance methods; the API itself lives in a static
     * field shared by all callers.
     */
    INSTANCE;
    /**
     * Both init overloads write this field and each call replaces the previous API, so the last
     * init decides between test and release for all later requests.
     */
    private static HyAuthApi HY_API;

    public void setAppContext(Context context){
        AucContextUtils.setAppContext(context);
    }

    @Deprecated
    public void init(Context context, boolean test) {
        // A null context skips storing the app context, but the API is still built.
        if (context != null){
            setAppContext(context);
        }
        HY_API = (test ? HyAuthClient.TEST : HyAuthClient.RELEASE).generateApi();
    }

    public void init(Context context,int clientId,String clientSecret,boolean test) {
        if (context != null){
            setAppContext(context);
        }
        HY_API = (test ? HyAuthClient.TEST : HyAuthClient.RELEASE).generateApi();
        // Runs after HY_API is assigned, so if it reaches back into this module the API is already
        // set; context is passed on even when it is null.
        ValidateAccessTokenUtil.validateClientAccessToken(context,clientId,clientSecret);
    }

    public static BaseResultEntry<AccessGrantResult> getOauthTokenByUsernameAndPassword(AccessTokenRequestWrapper wrapper) throws AuthLoginException {
        // The eleven-argument getOauthToken overload, used for the password grant: it sends
        // username, password and captcha session and code along with the client credentials.
        BaseResultEntry<AccessGrantResult > tempResult = HY_API.getOauthToken(wrapper.getGrantType(),
                wrapper.getUsername(),
                wrapper.getPassword(),
                wrapper.getResponseType(),
                wrapper.getClientId(),
                wrapper.getClientSecret(),
                wrapper.getTerminalCode(),
                wrapper.getSolution(),
                wrapper.getSessionId(),
                wrapper.getVerifyCode(),
                wrapper.getIpAddress());
        // Callers only get an entry that passed checkResultCode; otherwise AuthLoginException
        // propagates to them.
        tempResult.checkResultCode();
        return tempResult;
    }

    public static BaseResultEntry<AccessGrantResult> register(RegisterEntry entry) throws AuthLoginException {
        BaseResultEntry<AccessGrantResult> tempResult = HY_API.register(entry.getToken(),
                entry.getIdCard(),
                entry.getUserName(),
                entry.getEmail(),
                entry.getPassword(),
                entry.getSessionId(),
                entry.getVerifyCode());
        tempResult.checkResultCode();
        return tempResult;
    }

    public static void customSecurityEdit(String token, String password, String solution, String newValue, String verify) throws AuthLoginException {
        // The result is checked and then discarded; the three trailing fixed strings are sent
        // unchanged on every call.
        HY_API.editCustomSecurity(token, password, solution, newValue, verify, "HY AUC","$verify$","HY AUC").checkResultCode();
    }

    public static BaseResultEntry<AccessGrantResult> registerCustom(RegisterCustomEntry entry) throws AuthLoginException {
        BaseResultEntry<AccessGrantResult> tempResult = HY_API.registerCustom(entry.getToken(),
                entry.getSolution(),
                entry.getAccount(),
                entry.getPassword(),
                entry.getSessionId(),
                entry.getVerifyCode());
        tempResult.checkResultCode();
        return tempResult;
    }

    public static BaseResultEntry<AccessGrantResult> getOauthTokenByRefreshToken(AccessTokenRequestWrapper wrapper) throws AuthLoginException {
        // The six-argument overload sends the refresh token in place of username and password.
        BaseResultEntry<AccessGrantResult > tempResult = HY_API.getOauthToken(wrapper.getGrantType(),
                wrapper.getRefreshToken(),
                wrapper.getResponseType(),
                wrapper.getClientId(),
                wrapper.getClientSecret(),
                wrapper.getTerminalCode());
        tempResult.checkResultCode();
        return tempResult;
    }

    public static BaseResultEntry<AccessGrantResult> getOauthTokenByClientId(AccessTokenRequestWrapper wrapper) throws AuthLoginException {
        // The five-argument overload carries no user credentials and is used for the
        // client-credentials grant.
        BaseResultEntry<AccessGrantResult > tempResult = HY_API.getOauthToken(wrapper.getGrantType(),
                wrapper.getResponseType(),
                wrapper.getClientId(),
                wrapper.getClientSecret(),
                wrapper.getTerminalCode());
        tempResult.checkResultCode();
        return tempResult;
    }

    public static BaseResultEntry<AuthorizationCodeResult> getOauthAuthorizationTokenStep1(AccessTokenRequestWrapper wrapper) throws HyException {
        // There is no checkResultCode call here, so a failed response comes back as an entry and
        // the caller must check getData for null. The response type, not a grant type, is the
        // first argument.
        return HY_API.getOauthToken(wrapper.getResponseType(),
                wrapper.getUsername(),
                wrapper.getRedirectUri(),
                wrapper.getClientId(),
                wrapper.getTerminalCode(),
                wrapper.getPassword(),
                wrapper.getSolution(),
                wrapper.getSessionId(),
                wrapper.getVerifyCode(),
                wrapper.getState(),
                wrapper.getScope(),
                wrapper.getIpAddress());
    }

    public static BaseResultEntry<AccessGrantResult> getOauthAuthorizationTokenStep2(AccessTokenRequestWrapper wrapper) throws HyException {
        // Also unchecked; it sends the code obtained in step 1 along with the client secret.
        return HY_API.getOauthToken(wrapper.getGrantType(),
                wrapper.getRedirectUri(),
                wrapper.getCode(),
                wrapper.getResponseType(),
                wrapper.getClientSecret(),
                wrapper.getClientId(),
                wrapper.getTerminalCode());
    }

    public static BaseResultEntry<AccessGrantResult> getThirdOauthToken(AccessTokenRequestWrapper wrapper) throws HyException {
        // Unchecked like the two authorization steps, so a failure shows up only through the
        // entry's contents.
        return HY_API.getThirdOauthToken(wrapper.getGrantType(),
                wrapper.getThirdToken(),
                wrapper.getSolution(),
                wrapper.getResponseType(),
                wrapper.getClientId(),
                wrapper.getClientSecret(),
                wrapper.getTerminalCode());
    }

    /**
     * solution and sessionId are forwarded as given, and the entry is checked before it is
     * returned.
     */
    public static BaseResultEntry<PicVerifyCodeResult> getVerifyCode(int clientId,String solution,String sessionId) throws AuthLoginException {
        BaseResultEntry<PicVerifyCodeResult> tempResult = HY_API.getVerifyCode(clientId, solution, sessionId);
        tempResult.checkResultCode();
        return tempResult;
    }

    public static BaseResultEntry<AccessGrantResult> verfiyOauthToken(String access_token) throws AuthLoginException {
        BaseResultEntry<AccessGrantResult> tempResult = HY_API.validOauthToken(access_token);
        tempResult.checkResultCode();
        return tempResult;
    }

    public static BaseResultEntry<ServerTimeEntry> getServerTime() throws AuthLoginException {
        BaseResultEntry<ServerTimeEntry> tempResult = HY_API.getServerTime();
        tempResult.checkResultCode();
        return tempResult;
    }

    public static BaseResultEntry<UserInfoResult> getUserInfo(String accessToken) throws AuthLoginException {
        // Returned without checkResultCode, so a failure reaches the caller as null data.
        return HY_API.getUserInfo(accessToken);
    }

}
