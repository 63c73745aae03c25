/*
 * Builds a User-Agent string once from the package name, app version, Android release and device
 * model, then returns that cached string on later calls.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.os.Build;

/**
 * 请求头User-Agent：应用包名/版本 (Android 版本; 机型)
 */
public final class UserAgentUtils {

    private static String sUserAgent;

    private UserAgentUtils() {
    }

    public static String get(Context context) {
        if (sUserAgent == null) {
            sUserAgent = context.getPackageName() + "/" + AndroidUtil.getVerName(context)
                    + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return sUserAgent;
    }
}
