/*
 * Holds a server reply as a code, a message and a typed data payload, filled by Jackson, which
 * skips unknown JSON fields. Callers check the code through one of two methods. One throws the
 * checked BizException with both code and message; the other throws an unchecked RxBizException
 * carrying only the message.
 */
package com.nd.hy.android.educloud.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.rx.exception.RxBizException;

import java.io.Serializable;

/**
 * 服务端的统一返回：code 为 0 表示成功，否则 message 说明错误
 *
 * @param <T> 数据类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntry<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Any non-zero code counts as an error, negative values included. The message may be null.
     */
    public void throwExceptionIfError() throws BizException {
        if (code != 0) {
            throw new BizException(code, message);
        }
    }

    public void throwRxExceptionIfError() {
        if (code != 0) {
            throw new RxBizException(message);
        }
    }
}
