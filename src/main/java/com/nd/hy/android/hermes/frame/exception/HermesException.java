/*
 * Wraps an Action's failure as a message, a cause or both, passing each unchanged to
 * CustomRequestException and adding no fields of its own.
 */
package com.nd.hy.android.hermes.frame.exception;

/**
 * Action执行失败：带消息时作为自定义错误交给页面；包装其它异常时，按被包装的异常分为网络或数据错误
 */
public class HermesException extends CustomRequestException {

    private static final long serialVersionUID = 1L;

    public HermesException(String message) {
        super(message);
    }

    public HermesException(Exception cause) {
        super(cause);
    }

    public HermesException(String message, Exception cause) {
        super(message, cause);
    }
}
