/*
 * Implements IAuth by forwarding each login, third-party binding, verify, renewal and verify-code
 * call to AuthClient.INSTANCE and returning its result unchanged. Keeps a static list of
 * user-state listeners shared by all instances. logout clears the cached user data through
 * HyAuthProvider and then tells each registered listener. As an OnUserAccessTokenSuccessListener
 * it keeps the last grant it was handed in a field.
 */
package com.nd.hy.android.auth.impl;

import android.content.Context;

import com.nd.hy.android.auth.auth.AuthClient;
import com.nd.hy.android.auth.auth.HyAuthProvider;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.task.UserAccessTokenTask;
import com.nd.hy.android.auth.wrapper.AuthEntity;

import java.util.ArrayList;
import java.util.List;

public class UserAuth implements IAuth , UserAccessTokenTask.OnUserAccessTokenSuccessListener {

    private final String TAG = UserAuth.class.getSimpleName();

    /**
     * Static, so registrations made through any instance reach the same list.
     */
    private static List<OnUserChangeStateListener> changeStateListeners = new ArrayList<OnUserChangeStateListener>();
    /**
     * Holds the last grant passed to onUserAccessTokenSuccess; null until that callback runs.
     */
    AccessGrantResult accessGrantResult;

    @Override
    public String sessionAuth(Context context, int clientCode, String clientSecret) throws Exception {
        return  AuthClient.INSTANCE.clientAuth(context, clientCode, clientSecret);
    }


    /**
     * 客户端登录
     * @param username  用户名
     * @param password  密码
     */
    @Override
    public AuthEntity auth(Context context, String username, String password, int clientCode, String clientSecret, String deviceId, String sessionId, String verifyCode) {
        // Builds a new entity and copies only the message and access token from AuthClient's
        // result; any other field it carries is dropped.
        AuthEntity authEntity = new AuthEntity();
        AuthEntity authClientEntity = AuthClient.INSTANCE.auth(context, username, password, clientCode,clientSecret,deviceId, sessionId, verifyCode);
        authEntity.setMessage(authClientEntity.getMessage());
        authEntity.setAccessToken(authClientEntity.getAccessToken());
        return authEntity;
    }

    @Override
    public String bindThirdToken1(Context context, String nickname, String avatarUrl, String accountId, String token, String uid, String deviceId, String sessionId, String password, String username, int clientCode) throws Exception {
        return AuthClient.INSTANCE.bindThirdTokenStep1(context,nickname,avatarUrl,clientCode,accountId,token,uid,deviceId,sessionId,password,username);

    }

    @Override
    public String bindThirdToken2(Context context, String accountId, String token, String deviceId, int clientCode) throws Exception {
        return AuthClient.INSTANCE.bindThirdTokenStep2(context,accountId,token,deviceId,clientCode);
    }

    /**
     * 第三方登录
     */
    @Override
    public String thirdAuth(Context context, String accountId, String token, String deviceId,int clientCode) throws Exception {
        return AuthClient.INSTANCE.thirdAuth(context , accountId ,token, clientCode,deviceId);
    }

    /**
     * 登录认证
     */
    @Override
    public String verifyAuth(String accessToken) throws Exception {
        return AuthClient.INSTANCE.verifyAuth(accessToken);
    }

    /**
     * 续期
     */
    @Override
  public String renewal(Context context,int clientCode,String clientSecret) throws Exception {
        return AuthClient.INSTANCE.renewal(context,clientCode, clientSecret);
    }

    @Override
    public String refreshVerifyCode(Context context, int clientCode, String clientSecret, String deviceId) throws Exception {
        return AuthClient.INSTANCE.refreshVerifyCode(context, clientCode, clientSecret, deviceId);
    }

    @Override
    public boolean isCanModifyPwd(String accessToken) throws Exception {
        return AuthClient.INSTANCE.isCanModifyPwd(accessToken);
    }

    /**
     * 注册用户状态发生改变时的监听器
     * @param listener
     */
    public static void registerUserStateChangeListener(OnUserChangeStateListener listener) {
        // contains relies on equals, so registering the same listener twice keeps one entry.
        if (!changeStateListeners.contains(listener)) {
            changeStateListeners.add(listener);
        }
    }

    /**
     * 取消监听用户状态的改变
     * @param listener
     */
    public static void cancelUserStateChangeListner(OnUserChangeStateListener listener) {
        // Removing a listener that was never registered does nothing.
        if (changeStateListeners.contains(listener)) {
            changeStateListeners.remove(listener);
        }
    }

    @Override
    public void onUserAccessTokenSuccess(AccessGrantResult accessGrantResult) {
        // Only stores the grant; nothing here writes it to the cache.
        this.accessGrantResult = accessGrantResult;
    }

    /**
     *  退出登录，清空缓存的用户信息，如token等
     */
    public void logout(Context context) {
        // Clears the cache before notifying, so listeners that read HyAuthProvider during
        // onUserLogout already see the logged-out values.
        HyAuthProvider provider = new HyAuthProvider(context);
        provider.setUserLogout();
        notifyUserLogout();
    }

    private static void notifyUserLogout() {
        for (OnUserChangeStateListener listener: changeStateListeners) {
            // Null entries, which the register method does not reject, are skipped.
            if (null != listener) {
                listener.onUserLogout();
            }
        }
    }
}
