/*
 * Gives service subclasses their server interfaces. The three synchronous BizProtocol clients come
 * from singleton client classes. The Rx interface is built here once and then reused. Its adapter
 * attaches the current user token and a User-Agent header to each request, and routes HTTP
 * failures through RxBasicErrorHandler.
 */
package com.nd.hy.android.educloud.service.biz;

import android.text.TextUtils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.rx.common.RxBasicErrorHandler;
import com.nd.hy.android.educloud.service.api.AppClient;
import com.nd.hy.android.educloud.service.api.AucClient;
import com.nd.hy.android.educloud.service.api.BizClient;
import com.nd.hy.android.educloud.service.api.BizProtocol;
import com.nd.hy.android.educloud.service.api.RxBizProtocol;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.JacksonConverter;

/**
 * 业务服务的基类：各服务通过这里取得服务端接口
 */
public class EduCloudService {

    /**
     * Built lazily by getRxBizApi and then shared by every later caller; it is guarded by the
     * class lock.
     */
    private static RxBizProtocol rxBizApi;

    /** 带用户令牌的业务接口 */
    protected static BizProtocol getBizApi() {
        return BizClient.INSTANCE.getApi();
    }

    /** 不带令牌的接口（游客、注册、项目信息） */
    protected static BizProtocol getApi() {
        return AppClient.INSTANCE.getApi();
    }

    /** 用户中心接口 */
    protected static BizProtocol getAucApi() {
        return AucClient.INSTANCE.getApi();
    }

    /** 带用户令牌、返回 Observable 的业务接口 */
    protected static synchronized RxBizProtocol getRxBizApi() {
        // The synchronized check-then-build stops two threads from creating two adapters on first
        // use.
        if (rxBizApi == null) {
            rxBizApi = new RestAdapter.Builder().setClient(new UrlConnectionClient())
                    .setEndpoint(Config.API_URL)
                    .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade requestFacade) {
                            // The token is read when each request is made, not when the adapter is
                            // built, so a login or logout after the adapter exists still affects
                            // later calls.
                            String accessToken = AuthProvider.INSTANCE.getUserAccessToken();
                            // With no token, as for a visitor or a logged-out user, the request
                            // goes out without an accessToken query value.
                            if (!TextUtils.isEmpty(accessToken)) {
                                requestFacade.addQueryParam("accessToken", accessToken);
                            }
                            requestFacade.addHeader("User-Agent", UserAgentUtils.get(AppContextUtil.getContext()));
                        }
                    })
                    .setErrorHandler(new RxBasicErrorHandler())
                    .build().create(RxBizProtocol.class);
        }
        return rxBizApi;
    }
}
