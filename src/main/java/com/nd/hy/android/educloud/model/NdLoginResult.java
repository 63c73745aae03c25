/*
 * Holds the login response (tokens, client, expiry, scope, user id and a message) as read from
 * JSON, and converts it for the auth module. toAucResult copies every field except message into a
 * map under capitalised keys, then lets Jackson turn that map into an AccessGrantResult. The two
 * classes are therefore linked only by those key names. Every field has a setter, so the object
 * can also be built by hand before it is converted.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.auth.module.AccessGrantResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录的返回：令牌与登录提示
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NdLoginResult implements Serializable {
    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("refreshToken")
    private String refreshToken;
    @JsonProperty("clientId")
    private long clientId;
    @JsonProperty("expireIn")
    private long expireIn;
    @JsonProperty("createTimestamp")
    private long createTimestamp;
    @JsonProperty("scope")
    private String scope;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("message")
    private String message;

    /**
     * Jackson needs a no-argument constructor to create the object before it fills the fields.
     */
    public NdLoginResult() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** 换成授权模块的令牌结果 */
    public AccessGrantResult toAucResult() {
        // Values are boxed as they go in; for example, clientId and uid become Long. A null
        // accessToken is stored as a null entry, not left out.
        Map<String, Object> grant = new HashMap<String, Object>();
        grant.put("AccessToken", accessToken);
        grant.put("RefreshToken", refreshToken);
        grant.put("ClientId", clientId);
        grant.put("ExpireIn", expireIn);
        grant.put("CreateTimestamp", createTimestamp);
        grant.put("Scope", scope);
        grant.put("Uid", uid);
        // convertValue writes the map out through Jackson and reads it back as an
        // AccessGrantResult, so each key must match a property name that class accepts. A new
        // ObjectMapper is created on every call.
        return new ObjectMapper().convertValue(grant, AccessGrantResult.class);
    }
}
