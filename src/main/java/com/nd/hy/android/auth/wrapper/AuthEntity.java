package com.nd.hy.android.auth.wrapper;

/**
 * Outcome of a sign-in or registration: the access token, or the message why there is none.
 */
public class AuthEntity {

    private String accessToken;
    private String message;

    public AuthEntity() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
