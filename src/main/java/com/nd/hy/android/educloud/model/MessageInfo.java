/*
 * One page of Message objects read from the messageList key, plus totalCount. When these keys are
 * missing, the list is null and the count is 0.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 消息的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageInfo {

    @JsonProperty("messageList")
    private List<Message> messageList;

    @JsonProperty("totalCount")
    private int totalCount;

    public List<Message> getMessageList() {
        return messageList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
