/*
 * Holds the full-screen width and height in static fields set by initConfig; a null Context leaves
 * the previous values unchanged.
 */
package com.nd.hy.media.core.engine;

import android.content.Context;
import android.util.Log;

public class Config {
    private static final String TAG = "Config";

    /**
     * 全屏分辨率-宽
     */
    public static int sFullWidth;
    /**
     * 全屏分辨率-高
     */
    public static int sFullHeight;

    public static void initConfig(Context context, int width, int height) {
        if (context == null) {
            return;
        }
        sFullWidth = width;
        sFullHeight = height;
        Log.v(TAG, " sFullWidth = " + sFullWidth + " sFullHeight = " + sFullHeight);
    }

}
