/*
 * Models the server's error body {"error": ...} as a throwable exception whose message is the
 * server's error text.
 */
package com.nd.hy.android.educloud.service.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.rx.exception.RxBizException;

/**
 * 服务端返回的错误体 {"error": "..."}；Rx 错误处理器直接把它作为异常抛给订阅者
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry extends RxBizException {

    private static final long serialVersionUID = 1L;

    @JsonProperty("error")
    private String error;

    /**
     * Jackson needs this no-argument constructor; the message comes from the mapped error field,
     * not from super.
     */
    public ErrorEntry() {
        super((String) null);
    }

    public String getError() {
        return error;
    }

    @Override
    public String getMessage() {
        return error;
    }
}
