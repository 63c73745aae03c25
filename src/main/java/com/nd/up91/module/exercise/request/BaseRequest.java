package com.nd.up91.module.exercise.request;

/**
 * 在后台线程中执行的一个请求, 由 RequestTask 调用
 */
public interface BaseRequest<T> {

    T execute() throws Exception;
}
