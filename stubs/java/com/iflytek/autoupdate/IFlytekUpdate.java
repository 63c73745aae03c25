// Stand-in for iFlytek's com.iflytek.autoupdate.IFlytekUpdate (a vendor jar no registry serves).
// There is no update server: every check answers "no update needed".
package com.iflytek.autoupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Update checks that always answer UpdateType.NoNeed. */
public class IFlytekUpdate {

    private static IFlytekUpdate sInstance;

    private final Map<String, String> mParameters = new HashMap<String, String>();

    private IFlytekUpdate() {
    }

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IFlytekUpdate();
        }
        return sInstance;
    }

    public void setParameter(String key, String value) {
        mParameters.put(key, value);
    }

    public void setDebugMode(boolean debug) {
    }

    public void autoUpdate(Context context, final IFlytekUpdateListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(0, new UpdateInfo(UpdateType.NoNeed));
            }
        });
    }

    public void showUpdateInfo(Context context, UpdateInfo info) {
    }
}
