package com.nd.hy.android.hermes.frame.action;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * Action执行异常的转换器
 */
public interface ExceptionConverter {

    /**
     * @return 已处理该异常时为true（请求按无结果成功结束）
     * @throws HermesException 转换后的异常
     */
    boolean convert(Exception exception) throws HermesException;
}
