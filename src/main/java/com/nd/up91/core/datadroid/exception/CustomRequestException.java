/*
 * Base checked exception for request failures. Subclasses can override onRequestException to turn
 * the failure into a Bundle for the given Request.
 */
package com.nd.up91.core.datadroid.exception;

import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;

public abstract class CustomRequestException extends Exception {

    private static final long serialVersionUID = 4658308128254827562L;

    public CustomRequestException() {
    }

    public CustomRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CustomRequestException(String detailMessage) {
        super(detailMessage);
    }

    public CustomRequestException(Throwable throwable) {
        super(throwable);
    }

    /**
     * 当出现异常时返回Bundle
     */
    public Bundle onRequestException(Request request){
        // By default no Bundle is supplied.
        return null;
    }

}
