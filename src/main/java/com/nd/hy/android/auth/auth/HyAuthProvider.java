/*
 * Keeps the login state of a user and of the client in a SharedPreferenceCache under fixed string
 * keys: tokens, expiry data, scope, user id, last account and password, session id and verify
 * image. Getters read one key each. The two grant setters copy a whole AccessGrantResult into the
 * cache and then call AucUserRecord.INSTANCE.refresh(), as setUserLogout does after clearing. The
 * user id is also held in a static field, so every instance shares one cached copy that must be
 * reset whenever "user_id" is rewritten.
 */
package com.nd.hy.android.auth.auth;

import android.content.Context;

import com.nd.hy.android.auth.AucUserRecord;
import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.module.AccessGrantResult;

/**
 * 用于获取用户accesstoken，refreshtoken，client的accesstoken，refreshtoken
 * 重新获取之后需重新调用get
 */
public class HyAuthProvider {
	private SharedPreferenceCache cache;
	/**
	 * Static, so it is shared by all instances; 0 means not loaded yet.
	 */
	private static long userId;


	public HyAuthProvider(Context context) {
		cache = new SharedPreferenceCache(context);
	}

	public long getUserId () {
		// 0 is the "not loaded" mark, so when the stored id is itself 0, as after setUserLogout,
		// every call reads the cache again.
		if (0 == userId) {
			userId = cache.getSharedLongValue("user_id");
		}

		return userId;
	}

	public String getUserAccessToken() {
		return cache.getSharedStringValue("user_access_token");
	}

	public String getUserRefreshAccessToken() {
		return cache.getSharedStringValue("user_refresh_token");
	}

	public String getClientAccessToken() {
		return cache.getSharedStringValue("client_access_token");
	}

	public String getClientRefreshToken() {
		return cache.getSharedStringValue("client_refresh_token");
	}

	public String getUserSessionId() {
		return cache.getSharedStringValue("user_session_id");
	}

	public void setSessionId(String sessionId) {
		cache.setSharedStringValue("user_session_id", sessionId);
	}

	public void setPicVerifyImage(String picVerifyImage) {
		cache.setSharedStringValue("user_verify_image", picVerifyImage);
	}

	public String getPicVerifyImage() {
		return cache.getSharedStringValue("user_verify_image");
	}

	/**
	 * 获取上次登录用户的账号
	 * @return account of the last user
	 */
	public String getLastUserAccount() {
		return cache.getSharedStringValue("user_last_account");
	}

	/**
	 * 获取上次登录用户的密码
	 * @return password of the last user
	 */
	public String getLastUserPassword() {
		return cache.getSharedStringValue("user_password");
	}

	public void setLastUserAccount(String lastUserAccount) {
		cache.setSharedStringValue("user_last_account", lastUserAccount);
	}

	public void setLastUserPassword(String password) {
		cache.setSharedStringValue("user_password", password);
	}

	public void setUserAccessGrant(AccessGrantResult accessGrantResult, String lastUserAccount, String password) {
		cache.setSharedLongValue("user_client_id", accessGrantResult.getClientId());
		cache.setSharedStringValue("user_access_token", accessGrantResult.getAccessToken());
		cache.setSharedStringValue("user_refresh_token", accessGrantResult.getRefreshToken());
		cache.setSharedLongValue("user_expire_in", accessGrantResult.getExpireIn());
		cache.setSharedLongValue("user_create_timestamp", accessGrantResult.getCreateTimestamp());
		cache.setSharedStringValue("user_scope", accessGrantResult.getScope());
		cache.setSharedLongValue("user_id", accessGrantResult.getUid());
		// Clears the static copy so the next getUserId reads the new uid; with 1001 cached and a
		// grant uid of 2002, skipping this would keep returning 1001.
		userId = 0;
		cache.setSharedStringValue("user_last_account", lastUserAccount);
		cache.setSharedStringValue("user_password", password);
		cache.setSharedStringValue("user_session_id", accessGrantResult.getSessionId());
		cache.setSharedStringValue("user_verify_image", accessGrantResult.getImage());
		// Runs last, after every key for this grant has been written.
		AucUserRecord.INSTANCE.refresh();
	}

	public void setClientAccessGrant(AccessGrantResult accessGrantResult) {
		cache.setSharedLongValue("client_id", accessGrantResult.getClientId());
		cache.setSharedStringValue("client_access_token", accessGrantResult.getAccessToken());
		cache.setSharedStringValue("client_refresh_token", accessGrantResult.getRefreshToken());
		cache.setSharedLongValue("client_expire_in", accessGrantResult.getExpireIn());
		// The client timestamp uses the unprefixed key "create_timestamp", the same key the client
		// token tasks write.
		cache.setSharedLongValue("create_timestamp", accessGrantResult.getCreateTimestamp());
		cache.setSharedStringValue("client_scope", accessGrantResult.getScope());
		AucUserRecord.INSTANCE.refresh();
	}

	/**
	 * Clears tokens, password, client id, expiry, scope and user id, but leaves
	 * "user_last_account", "user_session_id", "user_verify_image" and every client key as they
	 * were.
	 */
	public void setUserLogout() {
		cache.setSharedStringValue("user_access_token", null);
		cache.setSharedStringValue("user_password", null);
		cache.setSharedStringValue("user_refresh_token", null);
		cache.setSharedLongValue("user_client_id", 0);
		cache.setSharedLongValue("user_expire_in", 0);
		cache.setSharedLongValue("user_create_timestamp", 0);
		cache.setSharedStringValue("user_scope", null);
		cache.setSharedLongValue("user_id", 0);
		userId = 0;
		AucUserRecord.INSTANCE.refresh();
	}
}
