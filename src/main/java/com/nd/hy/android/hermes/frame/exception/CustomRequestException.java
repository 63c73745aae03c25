/*
 * Base for request failures that carry their own data: a subclass may override onRequestException
 * to add a Bundle to the error result.
 */
package com.nd.hy.android.hermes.frame.exception;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.base.Request;

/**
 * 请求的自定义错误：请求服务把它转成带"message"和"exception"的结果交给页面
 */
public abstract class CustomRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Each constructor passes its message and cause straight to Exception.
     */
    public CustomRequestException() {
    }

    public CustomRequestException(String detailMessage) {
        super(detailMessage);
    }

    public CustomRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CustomRequestException(Throwable throwable) {
        super(throwable);
    }

    /**
     * @return 附加到错误结果中的数据，默认没有
     */
    public Bundle onRequestException(Request request) {
        return null;
    }
}
