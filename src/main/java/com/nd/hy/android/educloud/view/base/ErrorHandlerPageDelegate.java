/*
 * Page delegate that checks each custom request error for a "code" entry equal to
 * SENSITIVE_WORD_ERROR_CODE. On a match it returns a CodeErrorType holding that code and the
 * server's "message" text. Any other result, including a null bundle or one without "code", goes
 * to the default PageDelegate handling.
 */
package com.nd.hy.android.educloud.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.PageDelegate;

/**
 * 自定义错误处理代理类
 */
public class ErrorHandlerPageDelegate extends PageDelegate {

    /**
     * 错误码
     */
    public static final int SENSITIVE_WORD_ERROR_CODE = 50004;

    public ErrorHandlerPageDelegate(Object page, ICallback<Bundle> delegateCallback) {
        super(page, delegateCallback);
    }


    public void onRequestCustomError(Request request, Bundle result) {
        super.onRequestCustomError(request, result);
    }

    protected PageDelegate.CustomErrorType handleCustomError(Request request, Bundle result, String requestKey, Class<? extends CustomRequestException> errorType) {
        // The key check keeps a missing code from being read as getInt's default 0. msg may still
        // be null when "message" is absent.
        if (null != result && result.containsKey("code")) {
            int code = result.getInt("code");
            String msg = result.getString("message");
            if (code == SENSITIVE_WORD_ERROR_CODE) {
                return new CodeErrorType(code, msg);
            }
        }
        return super.handleCustomError(request, result, requestKey, errorType);
    }

    /**
     * 自定义错误
     */
    public class CodeErrorType implements CustomErrorType {
        /**
         * Public field, also exposed through getCode; set once in the constructor.
         */
        public int code;
        private String message;

        public CodeErrorType(int code, String msg) {
            this.code = code;
            message = msg;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @NonNull
        @Override
        public Bundle getData() {
            return null;
        }

        @Override
        public boolean mustRemoveRequestFromCache() {
            // False keeps the failed request in the delegate's cache instead of evicting it.
            return false;
        }
    }
}
