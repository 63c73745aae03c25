/*
 * Holds the reply to a request for an SMS token: the token, whether one was obtained, whether an
 * image code is needed, and the image with its sessionId. Every field maps to a JSON key of the
 * same name and unknown keys are skipped. Both booleans read as false when their keys are missing.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 短信令牌：hasAuthCode 时需先填图片验证码（image、sessionId）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterSMSToken implements Serializable {
    @JsonProperty("token")
    private String token;
    @JsonProperty("hasGetToken")
    private boolean hasGetToken;
    @JsonProperty("hasAuthCode")
    private boolean hasAuthCode;
    /**
     * image and sessionId stay null when the response leaves them out.
     */
    @JsonProperty("image")
    private String image;
    @JsonProperty("sessionId")
    private String sessionId;

    public RegisterSMSToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isHasGetToken() {
        return hasGetToken;
    }

    public void setHasGetToken(boolean hasGetToken) {
        this.hasGetToken = hasGetToken;
    }

    public boolean isHasAuthCode() {
        return hasAuthCode;
    }

    public void setHasAuthCode(boolean hasAuthCode) {
        this.hasAuthCode = hasAuthCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the same field as isHasAuthCode, so the two accessors always agree.
     */
    public boolean getHasAuthCode() {
        return hasAuthCode;
    }
}
