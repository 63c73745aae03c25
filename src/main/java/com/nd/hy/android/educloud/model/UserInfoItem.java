/*
 * One profile entry made of key, name and value strings read by Jackson; unknown keys are ignored.
 * User stores a list of these as JSON text in its userInfoItemList column.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 个人资料里的一项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoItem {
    @JsonProperty("key")
    private String key;
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public UserInfoItem() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
