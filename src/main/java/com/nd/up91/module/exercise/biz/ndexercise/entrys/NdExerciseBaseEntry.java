/*
 * Wraps every reply of the exercise service: Jackson fills code, message and a payload whose type
 * is chosen by the caller. Code 0 counts as success; callers check isError or call
 * throwExceptionIfError before using getData.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 练习接口的返回外壳: Code 为 0 时成功, Data 为数据; 否则 Message 给出错误原因
 */
public class NdExerciseBaseEntry<T> implements Serializable {

    @JsonProperty("Code")
    private int code;

    @JsonProperty("Message")
    private String message;

    /**
     * Because T is erased at runtime, Jackson can bind Data to a concrete class only when given a
     * full JavaType, such as one from ObjectMapperUtils.constructParametricType.
     */
    @JsonProperty("Data")
    private T data;

    /**
     * JsonIgnore keeps Jackson from treating isError as an "error" property when serializing.
     */
    @JsonIgnore
    public boolean isError() {
        // A reply with no Code key leaves code at 0 and is therefore treated as success.
        return code != 0;
    }

    /** 服务器返回错误时抛出, 信息为服务器给出的错误原因 */
    public void throwExceptionIfError() throws Exception {
        if (isError()) {
            // With a null message, the exception text is a fixed prefix followed by the code, so
            // code 5 gives a message ending in ": 5".
            throw new Exception(message != null ? message : "服务器返回错误: " + code);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
