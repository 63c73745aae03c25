package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A picture verify code: the session it belongs to and the image, Base64 encoded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PicVerifyCodeResult implements Serializable {

    @JsonProperty("SessionId")
    private String sessionId;

    @JsonProperty("Image")
    private String image;

    public String getSessionId() {
        return sessionId;
    }

    public String getImage() {
        return image;
    }
}
