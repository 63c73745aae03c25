/*
 * Decides whether client-level and user-level access tokens are usable, need refreshing, or must
 * be obtained again, using the issue time and lifetime kept in SharedPreferenceCache, and starts
 * the matching task. All three public methods reduce to checkAccessStatus, which grades the
 * remaining share of the lifetime. Progress messages go to InfoDisplayUtil.
 */
package com.nd.hy.android.auth.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.task.ClientAccessTokenTask;
import com.nd.hy.android.auth.task.ClientRefreshTokenTask;
import com.nd.hy.android.auth.task.UserRefreshAccessTokenTask;

import java.util.Date;

/**
 *Access Token校验帮助类
 */
public class ValidateAccessTokenUtil {

    /**
     * 校验应用级 clientAccessToken
     * @param context
     * @param callBack
     * @param mSignType
     */
    public static void validateClientAccessToken(Context context,int callBack, String mSignType) {
        final SharedPreferenceCache mCache = new SharedPreferenceCache(context);
        long startTime = mCache.getSharedLongValue("create_timestamp");
        long clientExpireIn = mCache.getSharedLongValue("client_expire_in");
        final AccessTokenStatusEnum clientTokenStatus = checkAccessStatus(startTime, clientExpireIn);
        // A zero create_timestamp means no client token was stored, so a new one is requested
        // whatever the status says. INVALID_TOKEN also requests a new token, while
        // NEED_REFRESH_TOKEN runs the refresh task instead.
        if (0 == startTime || clientTokenStatus == AccessTokenStatusEnum.INVALID_TOKEN) {
            InfoDisplayUtil.appendInfo("APP Client AccessToken is null OR invalid");
            new ClientAccessTokenTask(context,callBack,mSignType).execute();
            InfoDisplayUtil.appendInfo("APP Client AccessToken has been grant now");
        } else if (clientTokenStatus == AccessTokenStatusEnum.NEED_REFRESH_TOKEN) {
            InfoDisplayUtil.appendInfo("APP Client AccessToken is valid but unavailable");
            new ClientRefreshTokenTask(context,callBack,mSignType).execute();
            InfoDisplayUtil.appendInfo("APP Client AccessToken has been refresh");
        } else {
            InfoDisplayUtil.appendInfo("APP Client AccessToken is valid and available");
        }
    }

    /**
     * 检查应用级 clientAccessToken 是否失效
     * @param context
     * @return
     */
    public static AccessTokenStatusEnum validateClientTokenStatus(Context context){
        SharedPreferenceCache mCache = new SharedPreferenceCache(context);
        // Unlike validateClientAccessToken, an empty stored token string counts as INVALID_TOKEN
        // without looking at the timestamps.
        String clientAccessToken = mCache.getSharedStringValue("client_access_token");
        if (TextUtils.isEmpty(clientAccessToken)) {
            return AccessTokenStatusEnum.INVALID_TOKEN;
        }
        long startTime = mCache.getSharedLongValue("create_timestamp");
        long clientExpireIn = mCache.getSharedLongValue("client_expire_in");
        return checkAccessStatus(startTime, clientExpireIn);
    }

    /**
     * 校验用户级access_token
     * @param context
     * @param callBack
     * @param mSignType
     */
    public static AccessTokenStatusEnum validateUserAccessToken(Context context,int callBack, String mSignType){
        final SharedPreferenceCache mCache = new SharedPreferenceCache(context);
        long startTime = mCache.getSharedLongValue("user_create_timestamp");
        final long userExpireIn = mCache.getSharedLongValue("user_expire_in");
        // A zero user_create_timestamp means no user token was saved, reported as NO_EXIST_TOKEN.
        // Otherwise the refresh task starts only for NEED_REFRESH_TOKEN, and INVALID_TOKEN is just
        // returned to the caller.
        if (0 != startTime) {
            final AccessTokenStatusEnum userTokenStatus = checkAccessStatus(startTime, userExpireIn);
            if (userTokenStatus == AccessTokenStatusEnum.NEED_REFRESH_TOKEN) {
                new UserRefreshAccessTokenTask(context,callBack,mSignType).execute();
            }
            return userTokenStatus;
        }
        return AccessTokenStatusEnum.NO_EXIST_TOKEN;
    }

    /**
     * 检查access_token状态
     * @param startTime
     * @param expireIn
     * @return
     */
    private static AccessTokenStatusEnum checkAccessStatus(long startTime, long expireIn) {
        // Start time and lifetime are in seconds while Date.getTime() is in milliseconds, hence
        // the factor 1000.
        long endTime = (startTime + expireIn) * 1000;//access_token实际有效时间截止点
        long currentTime = new Date().getTime();
        // Example: a start of 1000 s and a lifetime of 7200 s give an end of 8,200,000 ms. At
        // 6,400,000 ms the share is 1,800,000 / 7,200,000 = 0.25, so the result is
        // NEED_REFRESH_TOKEN. A zero lifetime with a past end divides to negative infinity, graded
        // INVALID_TOKEN.
        double validPercent = (double) (endTime - currentTime) / (expireIn * 1000);//剩余有效时间百分比
        if (validPercent < 0) {
            return AccessTokenStatusEnum.INVALID_TOKEN;
        } else if (validPercent <= 0.25) {//剩余有效时间不足25%时,需要更新
            return AccessTokenStatusEnum.NEED_REFRESH_TOKEN;
        } else {
            return AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN;
        }
    }


}
