/*
 * Converts RetrofitError into HermesException for SimpleOperation. convert returns false and
 * leaves any other exception untouched, and returns true once a RetrofitError has been handled.
 */
package com.nd.hy.android.educloud.service.api;

import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.hermes.frame.action.ExceptionConverter;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import retrofit.RetrofitError;

public class RetrofitErrConverter implements ExceptionConverter {
  @Override
  public boolean convert(Exception ex) throws HermesException {
    if (ex instanceof RetrofitError) {
      handleError((RetrofitError) ex);
      return true;
    }
    return false;
  }

  private void handleError(RetrofitError error) throws HermesException {
    // A missing response means the call never got an HTTP reply, so it is reported as a connection
    // error.
    if (error.getResponse() == null) {
      throw new HermesException("网络连接错误，请检查后重试");
    }
    // A parsed BaseEntry can throw its own error first. If nothing throws, handleError returns
    // normally and convert still reports true.
    BaseEntry entry = (BaseEntry) error.getBodyAs(BaseEntry.class);
    if (entry != null) {
      entry.throwExceptionIfError();
    }
    if (error.isNetworkError()) {
      throw new HermesException("网络连接错误，请重试");
    }

  }
}
