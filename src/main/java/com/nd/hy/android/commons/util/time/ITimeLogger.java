/*
 * Receives a tag and the elapsed milliseconds of one timed segment.
 */
package com.nd.hy.android.commons.util.time;

/**
 * 分段计时的输出
 */
public interface ITimeLogger {

    void log(String tag, long costMillis);
}
