/*
 * Carries the code and message of the account-existence check as read by Jackson, skipping other
 * keys. A response without code leaves it at 0, so a missing code reads the same as an account
 * that is not registered.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 账号是否已注册：code 非 0 表示已存在
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterUserExist implements Serializable {
    @JsonProperty("code")
    private int code;
    @JsonProperty("message")
    private String message;

    public RegisterUserExist() {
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
