/*
 * Runtime error whose message says no reader container was set.
 */
package com.nd.hy.android.reader.core.exception;

public class NullContainerFoundException extends RuntimeException {

    public NullContainerFoundException() {
        super("没有设置阅读器容器");
    }
}
