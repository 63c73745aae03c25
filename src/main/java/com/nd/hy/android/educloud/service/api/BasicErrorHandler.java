/*
 * Maps each Retrofit failure kind to a BizException carrying a user-facing message. Conversion
 * failures use the server's own error text when the body parses as ErrorEntry.
 */
package com.nd.hy.android.educloud.service.api;

import android.util.Log;

import com.nd.hy.android.educloud.exception.BizException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

  @Override public Throwable handleError(RetrofitError retrofitError) {
    switch (retrofitError.getKind()) {
      case NETWORK:
        return new BizException("网络连接错误，请重试");
      case CONVERSION:
        Log.d("result",String.valueOf(retrofitError.getMessage()));
        ErrorEntry errorEntry=(ErrorEntry)retrofitError.getBodyAs(ErrorEntry.class);
        if(errorEntry!=null) {
          return new BizException(errorEntry.getError());
        }else{
          // Reached when the body cannot be read as ErrorEntry.
          return new BizException("数据解析错误，请重试");
        }
      default:
        return new BizException("请求失败，请重试");
    }
  }
}
