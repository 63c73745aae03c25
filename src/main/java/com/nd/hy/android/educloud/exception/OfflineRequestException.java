/*
 * Business exception whose code is always -1000; the no-argument constructor supplies the default
 * saved-until-sync message.
 */
package com.nd.hy.android.educloud.exception;

public class OfflineRequestException extends BizException {
    public static final int OFFLINE_CODE=-1000;
    public static final String DEFAULT_MESSAGE="数据保存成功，将在同步后提交";
    public OfflineRequestException(){
        this(DEFAULT_MESSAGE);
    }
    public OfflineRequestException(String msg){
        super(OFFLINE_CODE, msg);
    }
}
