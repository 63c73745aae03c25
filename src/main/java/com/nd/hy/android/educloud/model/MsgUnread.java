/*
 * Wraps the unread-message count sent under the key count. A missing key gives 0.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 未读消息数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgUnread implements Serializable {

    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }
}
