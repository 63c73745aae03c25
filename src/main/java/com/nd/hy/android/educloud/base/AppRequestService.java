/*
 * Supplies a process-wide RequestManager bound to this service class and adds a business error
 * code to failed custom requests. getRequestManager builds the manager through init on first use,
 * so callers need not call init first. Later calls return the same instance until init runs again,
 * which replaces it.
 */
package com.nd.hy.android.educloud.base;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.service.RequestManager;
import com.nd.hy.android.hermes.frame.service.RequestService;

public class AppRequestService extends RequestService {

    private static RequestManager sRequestManager;

    public static synchronized void init(Context context) {
        sRequestManager = new AppRequestManager(context, AppRequestService.class);
    }

    public static RequestManager getRequestManager(Context context) {
        if (sRequestManager == null) {
            init(context);
        }
        return sRequestManager;
    }

    @Override
    protected Bundle onCustomRequestException(Request request, final CustomRequestException e) {
        final Bundle bundle = super.onCustomRequestException(request, e);
        // The code is added only for a BizException; when the parent returns null, null is passed
        // through and no bundle is created.
        if (e instanceof BizException && bundle != null) {
            bundle.putInt("code", ((BizException) e).getCode());
        }
        return bundle;
    }

    private static class AppRequestManager extends RequestManager {
        protected AppRequestManager(Context context, Class<? extends RequestService> requestService) {
            super(context, requestService);
        }

    }

}
