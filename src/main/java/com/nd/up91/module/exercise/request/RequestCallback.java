/*
 * Returns a request's outcome through exactly one of two paths: the data on success or an
 * ErrorType on failure.
 */
package com.nd.up91.module.exercise.request;

/**
 * 练习模块请求的回调: 成功时交回数据, 失败时交回错误类型
 */
public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFail(ErrorType errorType);

    /**
     * 失败原因, getMessage 给出可直接提示给用户的文字
     */
    interface ErrorType {
        String getMessage();
    }

    /**
     * Each constant returns a fixed user-facing text; CUSTOM is a generic retry message.
     */
    enum ErrorTypeEnum implements ErrorType {
        CONNECTION("网络连接失败，请检查网络"),
        DATA_ERROR("数据错误"),
        CUSTOM("请求失败，请稍后重试");

        private final String message;

        ErrorTypeEnum(String message) {
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
