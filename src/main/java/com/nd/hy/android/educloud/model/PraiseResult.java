/*
 * Binds a two-field reply from the server, ignoring unknown keys. It is not a Model, so it never
 * becomes a table row.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 点赞等操作的结果：code 为 0 表示成功
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PraiseResult implements Serializable {
    /**
     * A missing code key leaves 0, which reads the same as success.
     */
    @JsonProperty("code")
    private int code;
    @JsonProperty("message")
    private String message;

    public PraiseResult() {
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
