/*
 * Debounces clicks app-wide with one shared timestamp: a click within 500 ms of the last accepted
 * click is reported as a fast double click.
 */
package com.nd.hy.android.educloud.util;

import android.os.SystemClock;

/**
 * 防止连点：两次点击间隔太短时，第二次不处理
 */
public class FastClickUtils {

    private static final long INTERVAL = 500;
    /**
     * Starting at -INTERVAL lets the very first call pass, even when elapsedRealtime is still
     * below 500.
     */
    private static long lastClickTime = -INTERVAL;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp: a click accepted at 1000 makes one at 1300
        // rejected, and one at 1600 accepted because 1600 - 1000 = 600.
        lastClickTime = now;
        return false;
    }
}
