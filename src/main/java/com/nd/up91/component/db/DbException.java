package com.nd.up91.component.db;

/**
 * Raised by {@link DbUtils} when a statement fails or an entity cannot be mapped to a table.
 */
public class DbException extends Exception {

    public DbException() {
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
