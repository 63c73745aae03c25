/*
 * Holds the app's login state behind one enum singleton. It wraps the auth module's client,
 * provider and cache, and adds a small preferences file of its own for two flags. init should run
 * first; until then, context() falls back to the global app context. login sets the
 * verification-error flag from each attempt, cacheUser clears it, and logout removes both flags
 * along with the module's user data.
 */
package com.nd.hy.android.educloud.service.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.hy.android.auth.AucUserRecord;
import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.auth.AuthClient;
import com.nd.hy.android.auth.auth.HyAuthProvider;
import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.impl.UserAuth;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.utils.ValidateAccessTokenUtil;
import com.nd.hy.android.auth.wrapper.AuthEntity;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.VisitorCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 登录管理：当前用户的令牌、用户号、上次的账号密码与图片验证码都存在认证模块的缓存里
 * （SharedPreferences），所以重启后登录状态仍在。游客标记存在 VisitorCache。
 */
public enum AuthProvider {
    INSTANCE;

    /**
     * A preferences file of this class's own, used only for the two flags below and kept apart
     * from the auth module's cache.
     */
    private static final String PREFS_NAME = "edu_auth_state";
    private static final String KEY_VERIFY_CODE_ERROR = "verify_code_error";
    private static final String KEY_CAN_MODIFY_PWD = "can_modify_pwd";

    private Context context;

    /** 应用启动时调用：认证模块以应用上下文初始化，并从缓存读回当前用户 */
    public void init(Context app) {
        // The application context is kept so this long-lived singleton never holds an Activity;
        // the raw argument is used only when no application context exists.
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        HyAuthModule.INSTANCE.init(context, false);
        AucUserRecord.INSTANCE.refresh();
    }

    /**
     * The lazy fallback lets any getter run even if init was never called.
     */
    private Context context() {
        if (context == null) {
            context = AppContextUtil.getContext();
        }
        return context;
    }

    /**
     * A new provider object is built on every call; this class keeps no provider instance between
     * calls.
     */
    private HyAuthProvider provider() {
        return new HyAuthProvider(context());
    }

    private SharedPreferenceCache authCache() {
        return new SharedPreferenceCache(context());
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 校验应用级令牌：没有或已失效就重新申请，快到期就刷新（后台执行） */
    public void validateClientAccessToken() {
        ValidateAccessTokenUtil.validateClientAccessToken(context(), Config.CLIENT_ID, Config.APP_CLIENT);
    }

    /**
     * 账号密码登录。成功时令牌与用户存入缓存、返回的 message 为空；失败时 message 说明原因，
     * 服务端要求图片验证码时会留下 sessionId 与验证码图片（见 {@link #getPicVerifyImage()}）。
     */
    public AuthEntity login(String account, String password, String verifyCode, String sessionId, String solution) {
        AuthEntity entity = AuthClient.INSTANCE.auth(context(), account, password, Config.CLIENT_ID,
                Config.APP_CLIENT, verifyCode, sessionId, solution);
        // Success is judged only by a non-empty access token in the returned entity.
        boolean success = !TextUtils.isEmpty(entity.getAccessToken());
        if (success) {
            // A real login ends visitor mode.
            VisitorCache.save(false);
        }
        // The flag is true only when the login failed and a verification image is still cached
        // after the attempt; a successful login always resets it to false. commit writes
        // synchronously, so the next isVerifyCodeError call sees the new value.
        prefs().edit().putBoolean(KEY_VERIFY_CODE_ERROR, !success && !TextUtils.isEmpty(getPicVerifyImage())).commit();
        return entity;
    }

    /** 存下另一种登录（工号登录等）得到的令牌 */
    public void cacheUser(AccessGrantResult grantResult, String account, String password) {
        provider().setUserAccessGrant(grantResult, account, password);
        // A login through another path also clears the verification-error flag.
        prefs().edit().putBoolean(KEY_VERIFY_CODE_ERROR, false).commit();
    }

    /** 退出登录：清掉令牌、用户号和密码，保留上次的账号 */
    public void logout() {
        new UserAuth().logout(context());
        // The keys are removed rather than set to false, so isCanModifyPwd returns its default of
        // true for the next user.
        prefs().edit().remove(KEY_VERIFY_CODE_ERROR).remove(KEY_CAN_MODIFY_PWD).commit();
    }

    public boolean isUserLogin() {
        // Both a non-empty token and a non-zero user id are required; a token paired with user id
        // 0 counts as logged out.
        return !TextUtils.isEmpty(getUserAccessToken()) && getUserId() != 0;
    }

    public long getUserId() {
        return authCache().getSharedLongValue("user_id");
    }

    public String getUserAccessToken() {
        return provider().getUserAccessToken();
    }

    public boolean isVisitor() {
        return VisitorCache.isVisitor();
    }

    public void setVisitor(boolean visitor) {
        VisitorCache.save(visitor);
    }

    public String getLastUserAccount() {
        return provider().getLastUserAccount();
    }

    public void setLastUserAccount(String account) {
        provider().setLastUserAccount(account);
    }

    public String getLastUserPassword() {
        return provider().getLastUserPassword();
    }

    public void setLastUserPassword(String password) {
        provider().setLastUserPassword(password);
    }

    public String getUserSessionId() {
        return provider().getUserSessionId();
    }

    public void setSessionId(String sessionId) {
        provider().setSessionId(sessionId);
    }

    /** 需要输入的图片验证码（Base64），没有则为空 */
    public String getPicVerifyImage() {
        return provider().getPicVerifyImage();
    }

    public void setPicVerifyImage(String image) {
        provider().setPicVerifyImage(image);
    }

    /** 上次登录因需要（或填错）图片验证码而失败 */
    public boolean isVerifyCodeError() {
        return prefs().getBoolean(KEY_VERIFY_CODE_ERROR, false);
    }

    /** 用户能否在应用内改密码（由用户中心告知，未知时为可以） */
    public boolean isCanModifyPwd() {
        return prefs().getBoolean(KEY_CAN_MODIFY_PWD, true);
    }

    public void setCanModifyPwd(boolean canModifyPwd) {
        prefs().edit().putBoolean(KEY_CAN_MODIFY_PWD, canModifyPwd).commit();
    }
}
