package com.nd.hy.android.auth.exception;

import com.nd.hy.android.auth.module.PicVerifyCodeResult;

/**
 * The auth centre refused a sign-in or token call. The detail is the text for the user; the
 * picture verify code is set when the next attempt must carry one.
 */
public class AuthLoginException extends HyException {

    private final String detail;
    private final PicVerifyCodeResult picVerifyCodeResult;

    public AuthLoginException(String message, String detail, PicVerifyCodeResult picVerifyCodeResult) {
        super(message);
        this.detail = detail;
        this.picVerifyCodeResult = picVerifyCodeResult;
    }

    public String getDetail() {
        return detail != null ? detail : getMessage();
    }

    public PicVerifyCodeResult getPicVerifyCodeResult() {
        return picVerifyCodeResult;
    }
}
