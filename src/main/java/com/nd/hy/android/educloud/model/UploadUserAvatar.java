/*
 * Avatar upload reply parsed by Jackson: status, avatar and message map to keys of the same names,
 * unknown keys are ignored, and the class is Serializable.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 上传头像的结果：status 0 为成功
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadUserAvatar implements Serializable {
    /**
     * A reply without a status key also leaves 0 here, the same value as success.
     */
    @JsonProperty("status")
    private int status;
    @JsonProperty("avatar")
    private String avatar;
    @JsonProperty("message")
    private String message;

    public UploadUserAvatar() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
