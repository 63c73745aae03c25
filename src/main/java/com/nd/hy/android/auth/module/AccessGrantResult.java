package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A token grant of the auth centre: the access and refresh tokens, their lifetime in seconds from
 * CreateTimestamp (seconds), the user they belong to, and, when the server asks for a picture
 * code, its session and image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessGrantResult implements Serializable {

    @JsonProperty("AccessToken")
    private String accessToken;

    @JsonProperty("RefreshToken")
    private String refreshToken;

    @JsonProperty("ClientId")
    private long clientId;

    @JsonProperty("ExpireIn")
    private long expireIn;

    @JsonProperty("CreateTimestamp")
    private long createTimestamp;

    @JsonProperty("Scope")
    private String scope;

    @JsonProperty("Uid")
    private long uid;

    @JsonProperty("SessionId")
    private String sessionId;

    @JsonProperty("Image")
    private String image;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getClientId() {
        return clientId;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getScope() {
        return scope;
    }

    public long getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getImage() {
        return image;
    }
}
