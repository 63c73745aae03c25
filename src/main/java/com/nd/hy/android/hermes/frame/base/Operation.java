/*
 * Does a request's work: reads the Request's parameters and returns the result as a Bundle, or
 * fails with HermesException.
 */
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * 请求的执行者，由请求服务在后台线程中用无参构造函数创建并调用
 */
public interface Operation {

    Bundle execute(Context context, Request request) throws HermesException;
}
