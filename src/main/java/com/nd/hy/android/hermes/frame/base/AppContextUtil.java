/*
 * Keeps one application-wide Context in a static field so resource colors and strings can be read
 * without passing a Context around; init must run first, and until then the getters return white
 * or null. The ready flag is only stored and returned here.
 */
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.graphics.Color;

/**
 * 获取上下文
 */
public final class AppContextUtil {

    private static Context sContext;
    private static boolean isReady = false;


    private AppContextUtil() {
    }

    public static void init(Context context) {

        // Storing the application context rather than the given one keeps a short-lived context
        // such as an Activity from being held by this static field.
        sContext = context.getApplicationContext();
    }


    public static Context getContext() {

        return sContext;
    }


    public static boolean isReady() {

        return isReady;
    }


    public static void setIsReady(boolean isReady) {

        AppContextUtil.isReady = isReady;
    }

    public static int getColor(int colorId) {

        if (sContext == null) {
            return Color.WHITE;
        }
        return sContext.getResources().getColor(colorId);
    }


    public static String getString(int stringId) {

        if (sContext == null) {
            return null;
        }
        return sContext.getResources().getString(stringId);
    }


    public static String getString(int stringId, Object... formatArgs) {

        if (sContext == null) {
            return null;
        }
        return sContext.getResources().getString(stringId, formatArgs);
    }
}
