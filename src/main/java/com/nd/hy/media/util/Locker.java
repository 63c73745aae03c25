/*
 * Sets the window's keep-screen-on flag on lock and clears it on unlock. This only works when the
 * given context is an Activity; for any other context both calls do nothing.
 */
package com.nd.hy.media.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Keeps the screen from locking itself while a video plays.
 */
public class Locker {

    private final Context context;

    public Locker(Context context) {
        this.context = context;
    }

    public void lock() {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * This clears the same flag that lock adds, so the device's normal screen timeout applies
     * again.
     */
    public void unlock() {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
