/*
 * BizException with a fixed message; its code stays 0 because it uses the message-only
 * constructor.
 */
package com.nd.hy.android.educloud.exception;

/**
 * 数据为空的异常
 */
public class EmptyDataException extends BizException {

    private static final long serialVersionUID = 1L;

    public EmptyDataException() {
        super("暂无数据");
    }
}
