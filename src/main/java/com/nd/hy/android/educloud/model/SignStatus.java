/*
 * Wraps a single checked flag read from JSON, skipping other keys; an absent key reads as false,
 * the same as not checked in today.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 今天是否已签到
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignStatus implements Serializable {
    @JsonProperty("checked")
    private boolean checked;

    public SignStatus() {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
