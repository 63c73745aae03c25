package com.nd.up91.core.datadroid.exception;

/**
 * A request that could not be made, or that the server answered with an error status.
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The HTTP status, or -1 when no answer came. */
    private int statusCode = -1;

    public ConnectionException(String msg) {
        super(msg);
    }

    public ConnectionException(Throwable throwable) {
        super(throwable);
    }

    public ConnectionException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
