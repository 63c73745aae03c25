/*
 * Builds one shared Retrofit proxy for the business protocol when the enum loads, aimed at the
 * main API address. Every call carries a User-Agent header, uses JSON conversion, and has its
 * failures mapped through BasicErrorHandler. Callers reach it through getApi on the single
 * constant.
 */
package com.nd.hy.android.educloud.service.api;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.hermes.frame.action.SimpleOperation;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;

public enum AppClient {

  INSTANCE;

  private static RequestInterceptor interceptor = new RequestInterceptor() {
    @Override
    public void intercept(RequestFacade requestFacade) {
      requestFacade.addHeader("User-Agent", UserAgentUtils.get(AppContextUtil.getContext()));
    }
  };

  /**
   * Built eagerly during static initialisation, so the endpoint and settings are fixed once. FULL
   * level sends request and response details to the Logger below.
   */
  private static BizProtocol api = new RestAdapter.Builder().setClient(new UrlConnectionClient())
      .setEndpoint(Config.API_URL)
      .setLog(new Logger())
      .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
      .setLogLevel(RestAdapter.LogLevel.FULL)
      .setRequestInterceptor(interceptor)
      .setErrorHandler(new BasicErrorHandler())
      .build().create(BizProtocol.class);

  /** 设置简单操作默认异常转换 **/
  static {
    // Runs when the enum class loads, so SimpleOperation gets this converter even before getApi is
    // called.
    SimpleOperation.setConverter(new RetrofitErrConverter());
  }

  public BizProtocol getApi() {
    return api;
  }
  private static class Logger implements RestAdapter.Log {
    @Override
    public void log(String msg) {
      Log.d("eduCloudApp", msg);
    }
  }
}
