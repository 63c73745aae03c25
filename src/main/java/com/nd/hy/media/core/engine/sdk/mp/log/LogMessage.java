/*
 * Declares a single method that returns log message text as a String.
 */
package com.nd.hy.media.core.engine.sdk.mp.log;

/**
 * 日志信息接口
 *
 */
public interface LogMessage {

    String getMessage();
}
