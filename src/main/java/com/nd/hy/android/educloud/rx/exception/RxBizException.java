/*
 * Unchecked exception that carries error messages and causes through Observable chains. It can be
 * tagged with a RetrofitError.Kind, but only the (Kind, String) constructor sets that tag. Every
 * other constructor leaves getErrorKind() returning null.
 */
package com.nd.hy.android.educloud.rx.exception;

import retrofit.RetrofitError;

/**
 * Rx 业务异常：在 Observable 链中抛出，带 Retrofit 的错误种类（业务错误时为空）
 */
public class RxBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private RetrofitError.Kind errorKind;

    public RxBizException(RetrofitError.Kind errorKind, String detailMessage) {
        super(detailMessage);
        this.errorKind = errorKind;
    }

    public RxBizException(String detailMessage) {
        super(detailMessage);
    }

    public RxBizException(Throwable throwable) {
        super(throwable);
    }

    public RxBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }
}
