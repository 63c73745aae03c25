/*
 * Carries the server time string read from the Time field of the auth centre's answer.
 */
package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The auth centre's clock, as "/Date(milliseconds+zone)/".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerTimeEntry {

    @JsonProperty("Time")
    private String time;

    public String getTime() {
        return time;
    }
}
