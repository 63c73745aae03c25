/*
 * Checked exception for errors reported by the authentication server side, with constructors that
 * pass straight through to Exception.
 */
package com.nd.hy.android.auth.exception;

/**
 * 认证中心服务端异常
 */
public class AucException extends Exception {

	public AucException() {
		super();
	}
	
	public AucException(String error) {
		super(error);
	}

	public AucException(String detailMessage, Throwable e) {
		super(detailMessage, e);
	}

	public AucException(Throwable e) {
		super(e);
	}

	/**
	 * Passes the suppression and writable-stack-trace flags on to Exception's protected
	 * four-argument constructor.
	 */
	public AucException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
