/*
 * Business exception whose code is always 20005 and whose message comes from the caller.
 */
package com.nd.hy.android.educloud.exception;

public class SessionInvalidException extends BizException{
    public static final int CODE=20005;
    public SessionInvalidException(String msg){
        super(CODE, msg);
    }
}
