/*
 * Holds the outcome of saving user information: a success flag and a message, both read from JSON
 * with unknown keys skipped. Unlike the code-based register results the outcome is a boolean, and
 * a missing success key reads as false.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 保存用户（报名）信息的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveUserInfoResult implements Serializable {
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("message")
    private String message;

    public SaveUserInfoResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
