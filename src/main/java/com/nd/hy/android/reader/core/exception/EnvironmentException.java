/*
 * Runtime error whose message says the host has no FragmentManager.
 */
package com.nd.hy.android.reader.core.exception;

public class EnvironmentException extends RuntimeException {

    public EnvironmentException() {
        super("宿主环境不可用: 没有FragmentManager");
    }
}
