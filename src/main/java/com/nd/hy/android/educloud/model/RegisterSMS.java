/*
 * Holds the code and message returned when an SMS code is sent, skipping unknown keys. code reads
 * as 0 when absent and message stays null, so a reply without a code looks the same as one with
 * code 0.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 发送短信验证码的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterSMS implements Serializable {
    @JsonProperty("code")
    private int code;
    @JsonProperty("message")
    private String message;

    public RegisterSMS() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
