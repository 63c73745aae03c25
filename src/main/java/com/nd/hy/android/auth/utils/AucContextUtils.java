/*
 * Holds one process-wide application Context: setAppContext stores the argument's application
 * context, and getAppContext throws a RuntimeException until that has been called.
 */
package com.nd.hy.android.auth.utils;

import android.content.Context;

public class AucContextUtils {

    private static Context appContext;

    public static Context getAppContext() {
        if ( appContext != null ) {
            return appContext;
        }
        throw new RuntimeException("AucContextUtils has no init");
    }

    public static void setAppContext(Context appContext) {
        AucContextUtils.appContext = appContext.getApplicationContext();
    }
}
