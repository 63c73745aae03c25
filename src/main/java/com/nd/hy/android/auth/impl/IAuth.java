/*
 * Sign-in contract of the auth module; most calls return a string, and all declare Exception
 * except auth.
 */
package com.nd.hy.android.auth.impl;

import android.content.Context;

import com.nd.hy.android.auth.wrapper.AuthEntity;

/**
 * The sign-in calls of the auth module.
 */
public interface IAuth {

    String sessionAuth(Context context, int clientCode, String clientSecret) throws Exception;

    /**
     * Returns an AuthEntity and declares no checked exception; sessionId and verifyCode carry a
     * picture code when one is needed.
     */
    AuthEntity auth(Context context, String username, String password, int clientCode, String clientSecret,
                    String deviceId, String sessionId, String verifyCode);

    /**
     * The first of two binding calls.
     */
    String bindThirdToken1(Context context, String nickname, String avatarUrl, String accountId, String token,
                           String uid, String deviceId, String sessionId, String password, String username,
                           int clientCode) throws Exception;

    /**
     * The second of two binding calls.
     */
    String bindThirdToken2(Context context, String accountId, String token, String deviceId, int clientCode) throws Exception;

    String thirdAuth(Context context, String accountId, String token, String deviceId, int clientCode) throws Exception;

    String verifyAuth(String accessToken) throws Exception;

    /**
     * Declares the same Context, client code and secret as sessionAuth.
     */
    String renewal(Context context, int clientCode, String clientSecret) throws Exception;

    String refreshVerifyCode(Context context, int clientCode, String clientSecret, String deviceId) throws Exception;

    boolean isCanModifyPwd(String accessToken) throws Exception;
}
