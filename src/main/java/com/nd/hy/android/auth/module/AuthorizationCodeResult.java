package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The authorization code of the first step of a third-party binding, with the state sent along.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorizationCodeResult {

    @JsonProperty("Code")
    private String code;

    @JsonProperty("State")
    private String state;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
