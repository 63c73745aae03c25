/*
 * Builds, on first use, a Retrofit proxy for the business protocol at the main API address. Its
 * interceptor decorates every outgoing request. While the device is offline, the interceptor
 * inspects Retrofit's request builder through reflection. For queries containing offline=true, it
 * saves the full URL, method, headers and form body as an OfflineRequest for the current user. The
 * access token is then appended as a query parameter and the User-Agent header is set. genApi must
 * load the builder class before any capture can match.
 */
package com.nd.hy.android.educloud.service.api;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.OfflineRequest;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.action.SimpleOperation;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.mime.FormUrlEncodedTypedOutput;

/**
 * @desc <p>业务服务端接口</p>
 */
public enum BizClient {
  INSTANCE;

  private static final String SID = "accessToken";
  private static BizProtocol api;

  private static Class CLS_BUILDER;
  private static RequestInterceptor interceptor = new RequestInterceptor() {
    @Override
    public void intercept(RequestFacade requestFacade) {
      boolean onNet = NetStateManager.onNet();
      // Capture happens first, so the token and User-Agent added after it are absent from the
      // saved request.
      if (!onNet) {
        handleOfflineRequest(requestFacade);
      }
      String accessToken = AuthProvider.INSTANCE.getUserAccessToken();
      if (!TextUtils.isEmpty(accessToken)) {
        requestFacade.addQueryParam(SID, accessToken);
      }
      requestFacade.addHeader("User-Agent", UserAgentUtils.get(AppContextUtil.getContext()));
    }
  };

  private static void handleOfflineRequest(RequestInterceptor.RequestFacade requestFacade) {
    // CLS_BUILDER is null before genApi runs, and comparing against null is false, so the method
    // does nothing then.
    if (requestFacade.getClass().equals(CLS_BUILDER)) {
      StringBuilder queryParams = getField(CLS_BUILDER, requestFacade, "queryParams");
      String queryParams1 = "";
      if(queryParams!=null) {
        queryParams1 = queryParams.toString();
      }
      // Substring test on the raw query: "&page=1&offline=true" matches, while an empty or missing
      // query returns without saving.
      if (!queryParams1.contains("offline=true")) {
        return;
      }
      String apiUrl = getField(CLS_BUILDER, requestFacade, "apiUrl");
      String relativeUrl = getField(CLS_BUILDER, requestFacade, "relativeUrl");
      String requestMethod = getField(CLS_BUILDER, requestFacade, "requestMethod");
      List headers = getField(CLS_BUILDER, requestFacade, "headers");
      // Uses apiUrl by itself when relativeUrl is null or empty.
      String url = apiUrl + (TextUtils.isEmpty(relativeUrl) ? "" : relativeUrl);
      String uid = String.valueOf(AuthProvider.INSTANCE.getUserId());

      String body;
      try {
        // Any exception while reading or writing the body, such as a null or non-form body, sets
        // body to null. The request is still stored.
        FormUrlEncodedTypedOutput form = getField(CLS_BUILDER, requestFacade, "body");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        form.writeTo(baos);
        body = baos.toString();
      } catch (Exception e) {
        body = null;
        e.printStackTrace();
      }
      OfflineRequest request = OfflineRequest.build(uid, url, queryParams1, requestMethod, headers, body);
      request.save();
      Log.d("offline", request.toString());
    }
  }

  /**
   * Reflectively reads a declared field and makes it accessible. A missing or inaccessible field
   * yields null. The generic cast is unchecked, so a type mismatch surfaces at the assignment in
   * the caller.
   */
  private static <T> T getField(Class cls, Object obj, String filed) {
    Field field;
    try {
      field = cls.getDeclaredField(filed);
      field.setAccessible(true);
      return (T) field.get(obj);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * The class lookup repeats on every call, but the api null check means the proxy is built once.
   * NONE disables Retrofit logging. The build also installs SimpleOperation's exception converter.
   */
  private BizProtocol genApi() {
    try {
      CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    if (api == null) {
      api = new RestAdapter.Builder().setClient(new UrlConnectionClient())
          .setEndpoint(Config.API_URL)
          .setLog(new Logger())
          .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
          .setLogLevel(RestAdapter.LogLevel.NONE)
          .setRequestInterceptor(interceptor)
          .setErrorHandler(new BasicErrorHandler())
          .build().create(BizProtocol.class);

      SimpleOperation.setConverter(new RetrofitErrConverter());
    }
    return api;
  }

  public BizProtocol getApi() {
    // Returns the cached proxy, or builds it on the first call.
    return api == null ? genApi() : api;
  }

  private static class Logger implements RestAdapter.Log {
    @Override
    public void log(String msg) {
      Log.d("eduCloudLaiZhouApp", msg);
    }
  }
}
