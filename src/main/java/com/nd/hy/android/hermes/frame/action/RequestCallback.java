/*
 * The result contract of postAction. Success carries the data; failure carries an ErrorType with a
 * user-facing message and a non-null data Bundle.
 */
package com.nd.hy.android.hermes.frame.action;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * postAction的结果回调，在主线程调用
 *
 * @param <T> 结果类型
 */
public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFail(ErrorType errorType);

    /**
     * 请求失败的类型
     */
    interface ErrorType {

        String getMessage();

        @NonNull
        Bundle getData();
    }

    enum ErrorTypeEnum implements ErrorType {
        /** 网络连接失败 */
        CONNECTION("网络连接失败，请检查网络后重试"),
        /** 数据错误 */
        DATA_ERROR("数据错误，请稍后重试"),
        /** 自定义错误 */
        CUSTOM("请求失败，请稍后重试");

        private final String message;

        ErrorTypeEnum(String message) {
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @NonNull
        @Override
        public Bundle getData() {
            // Returns a new empty Bundle on each call, so the constants hold no extra data.
            return new Bundle();
        }
    }
}
