/*
 * Carries one boolean from the server under the key result. A missing key gives false.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户信息是否已填完整
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IsUserInfoCompleteResult {

    @JsonProperty("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
