/*
 * Extends HermesException with an optional integer code. The message-only constructor leaves code
 * at 0, so that case cannot be told apart from an explicit 0.
 */
package com.nd.hy.android.educloud.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * 业务异常：服务端返回错误码或请求失败，消息用于提示用户
 */
public class BizException extends HermesException {

    private static final long serialVersionUID = 1L;

    private int code;

    public BizException(String message) {
        super(message);
    }

    public BizException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
