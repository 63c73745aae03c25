/*
 * Holds an image verification challenge: sessionId, the hasCode flag and verifyImage come from
 * JSON keys of the same name, while code is kept next to them. hasCode reads as false and the two
 * strings stay null when their keys are absent.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 图片验证码；code 为用户填的验证码
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterVerifyCode implements Serializable {
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("hasCode")
    private boolean hasCode;
    @JsonProperty("verifyImage")
    private String verifyImage;
    /**
     * The only field without a JSON annotation, and a String unlike the int code in the other
     * register results; it stays null until setCode is called.
     */
    private String code;

    public RegisterVerifyCode() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public void setHasCode(boolean hasCode) {
        this.hasCode = hasCode;
    }

    public String getVerifyImage() {
        return verifyImage;
    }

    public void setVerifyImage(String verifyImage) {
        this.verifyImage = verifyImage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
