/*
 * Plain data holder that Jackson fills from a user-info JSON object; each field is bound to a
 * capitalised JSON key by @JsonProperty, and the getters and setters just read and write the
 * fields.
 */
package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserInfoResult {
	
	/**
	 * The JSON key comes from the annotation, not the field name; e.g. "UserId" fills userId.
	 */
	@JsonProperty("UserId")
	private long userId;
	
	@JsonProperty("AvatarObjectId")
	private long avatarObjectId;
	
	@JsonProperty("AvatarUrl")
	private String avatarUrl;
	
	@JsonProperty("DisplayName")
	private String displayName;
	
	/**
	 * Like the other booleans here, stays false when the key is absent from the JSON.
	 */
	@JsonProperty("HasPassword")
	private boolean hasPassword;
	
	@JsonProperty("UserName")
	private String userName;

	@JsonProperty("Email")
	private String email;

	@JsonProperty("Mobile")
	private String mobile;

	/**
	 * Bound to the key "IDCard"; the field keeps that capitalised name.
	 */
	@JsonProperty("IDCard")
	private String IDCard;

	@JsonProperty("SecurityEmail")
	private String securityEmail;

	@JsonProperty("SecurityMobile")
	private String securityMobile;

	@JsonProperty("IsVerifyLoginEmail")
	private boolean isVerifyLoginEmail;

	@JsonProperty("IsVerifySecurityEmail")
	private boolean isVerifySecurityEmail;

	/**
	 * Each element is built as an AccountResult; stays null if "AccountList" is absent.
	 */
	@JsonProperty("AccountList")
	private List<AccountResult> accountList;

	/**
	 * Bound to "IsCanModifyPwd"; read through isCanModifyPwd and written through setCanModifyPwd.
	 */
	@JsonProperty("IsCanModifyPwd")
	private boolean isCanModifyPwd;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getAvatarObjectId() {
		return avatarObjectId;
	}

	public void setAvatarObjectId(long avatarObjectId) {
		this.avatarObjectId = avatarObjectId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String IDCard) {
		this.IDCard = IDCard;
	}

	public String getSecurityEmail() {
		return securityEmail;
	}

	public void setSecurityEmail(String securityEmail) {
		this.securityEmail = securityEmail;
	}

	public String getSecurityMobile() {
		return securityMobile;
	}

	public void setSecurityMobile(String securityMobile) {
		this.securityMobile = securityMobile;
	}

	public boolean isVerifyLoginEmail() {
		return isVerifyLoginEmail;
	}

	public void setVerifyLoginEmail(boolean isVerifyLoginEmail) {
		this.isVerifyLoginEmail = isVerifyLoginEmail;
	}

	public boolean isVerifySecurityEmail() {
		return isVerifySecurityEmail;
	}

	public void setVerifySecurityEmail(boolean isVerifySecurityEmail) {
		this.isVerifySecurityEmail = isVerifySecurityEmail;
	}

	public List<AccountResult> getAccountList() {
		return accountList;
	}

	public void setAccountList(List<AccountResult> accountList) {
		this.accountList = accountList;
	}

	public boolean isCanModifyPwd() {
		return isCanModifyPwd;
	}

	public void setCanModifyPwd(boolean isCanModifyPwd) {
		this.isCanModifyPwd = isCanModifyPwd;
	}
}
