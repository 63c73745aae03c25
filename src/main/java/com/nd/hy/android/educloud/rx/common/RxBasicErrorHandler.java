/*
 * Turns Retrofit failures into app exceptions. Network and conversion failures become
 * RxBizException with a user-facing message. Any other failure yields the server's ErrorEntry when
 * the response body parses as one, else a BizException carrying Retrofit's message.
 */
package com.nd.hy.android.educloud.rx.common;

import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.rx.exception.RxBizException;
import com.nd.hy.android.educloud.service.api.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * RX基础错误处理器
 *
 */
public class RxBasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable x = null;
        switch (cause.getKind()) {
            case NETWORK:
                // The message asks the user to check their network settings.
                x = new RxBizException(RetrofitError.Kind.NETWORK, "请检查您的网络设置");
                break;
            case CONVERSION:
                // The message reports a data parse error and asks the user to retry.
                x = new RxBizException(RetrofitError.Kind.CONVERSION, "数据解析错误，请重试");
                break;
            default:
                ErrorEntry error = null;
                try {
                    // A body that fails to parse is logged and ignored, so the code falls through
                    // to BizException.
                    error = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (error != null) {
                    // ErrorEntry is itself returned as the Throwable.
                    return error;
                }
                x = new BizException(cause.getMessage());
                break;
        }

        return x;
    }
}
