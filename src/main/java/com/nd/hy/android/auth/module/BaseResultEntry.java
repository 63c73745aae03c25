package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.auth.exception.AuthLoginException;

/**
 * Every answer of the auth centre: Code 0 with Data, or another Code with a Message, a Detail
 * for the user, and, when the server wants a picture code next time, that code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResultEntry<T> {

    public static final int CODE_SUCCESS = 0;

    @JsonProperty("Code")
    private int code;

    @JsonProperty("Message")
    private String message;

    @JsonProperty("Detail")
    private String detail;

    @JsonProperty("Data")
    private T data;

    @JsonProperty("VerifyCode")
    private PicVerifyCodeResult verifyCode;

    public BaseResultEntry() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public T getData() {
        return data;
    }

    public PicVerifyCodeResult getVerifyCode() {
        return verifyCode;
    }

    /**
     * Throws the server's refusal as an AuthLoginException.
     */
    public void checkResultCode() throws AuthLoginException {
        if (code != CODE_SUCCESS) {
            throw new AuthLoginException(message, detail, verifyCode);
        }
    }
}
