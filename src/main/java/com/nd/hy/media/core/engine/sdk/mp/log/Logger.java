package com.nd.hy.media.core.engine.sdk.mp.log;

import android.util.Log;

/**
 * The MediaPlayer engine's log: debug lines tagged with the caller's class, printed only when
 * enabled at or above the given level (1 = debug).
 */
public class Logger {

    private static final String TAG = "MPEngine";
    private static boolean sEnabled;
    private static int sLevel = 1;

    public static void init(boolean enabled, int level) {
        sEnabled = enabled;
        sLevel = level;
    }

    public static void debug(Object caller, String message) {
        if (sEnabled && sLevel <= 1) {
            String name = caller == null ? TAG : caller.getClass().getSimpleName();
            Log.d(TAG, name + ": " + message);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (sEnabled) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
