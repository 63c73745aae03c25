/*
 * Runtime error whose message says no AppDelegate was set.
 */
package com.nd.hy.android.reader.core.exception;

public class NullPointerAppDelegateException extends RuntimeException {

    public NullPointerAppDelegateException() {
        super("没有设置AppDelegate");
    }
}
