/*
 * Every call logs only after init(true) has set the static debug flag, so nothing is written by
 * default; all messages share one tag, and both e overloads log at the wtf level.
 */
package com.velsavan.android.rt.base;

import android.util.Log;

public class Logger {
    public static final String TAG = "RichTextView";

    private static boolean sIsDebug;

    public static void init(boolean debug) {
        sIsDebug = debug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void v(String msg) {
        if (isDebug()) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug()) Log.d(TAG, msg);
    }

    public static void e(Throwable e) {
        if (isDebug()) Log.wtf(TAG, e);
    }

    public static void e(String error) {
        if (isDebug()) Log.wtf(TAG, error);
    }
}
