// Stand-in for the VLC app's org.videolan.vlc.VLCApplication (part of the VLC app, not of any served
// library).
package org.videolan.vlc;

import android.content.Context;

/** Keeps the context LibVLC runs in. */
public final class VLCApplication {

    private static Context sContext;

    private VLCApplication() {
    }

    public static void initVLCApp(Context context) {
        sContext = context;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
