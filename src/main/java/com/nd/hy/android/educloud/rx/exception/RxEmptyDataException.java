package com.nd.hy.android.educloud.rx.exception;

/**
 * Rx 数据为空的异常
 *
 */
public class RxEmptyDataException extends RxBizException {

    /**
     * The message used by the no-argument constructor.
     */
    private static final String EMPTYDATA_MESSAGE = "数据请求失败";

    /**
     * 无参数构造函数
     */
    public RxEmptyDataException() {
        super(EMPTYDATA_MESSAGE);
    }

    /**
     * 一个参数的构造函数
     *
     * @param detailMessage Exception message to be used.
     */
    public RxEmptyDataException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 一个参数的构造函数
     *
     * @param throwable
     */
    public RxEmptyDataException(Throwable throwable) {
        super(throwable);
    }

    /**
     * 两个参数的构造函数
     *
     * @param detailMessage Exception message to be used.
     * @param throwable     The {@code Throwable} that caused the exceptional state.
     */
    public RxEmptyDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
