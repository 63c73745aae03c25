/*
 * Checked exception carrying an HTTP response code and a body message. -1 means there is no code,
 * as with the wrapping constructor, and toString then uses the default form.
 */
package com.nd.up91.core.connect.http.base;

/**
 * @brief HTTP 错误
 */
public class HTTPException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private int respCode = -1;
	
	public HTTPException(int code, String message) {
		super(message);
		respCode = code;
	}

	public HTTPException(Throwable throwable) {
		super(throwable);
	}
	
	public int getResponseCode() {
		return respCode;
	}
	
	@Override
	public String toString() {
		if (respCode != -1)
			return "Response code: " + respCode + ", body: " + getMessage();
		
		return super.toString();
	}

}
