package com.nd.hy.android.auth.exception;

/**
 * A failed call of the auth centre.
 */
public class HyException extends Exception {

    public HyException(String message) {
        super(message);
    }
}
