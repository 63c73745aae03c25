// Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent (the old SDK; no registry serves it).
// There is no update server: every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** Update checks that always find the installed version current. */
public final class UmengUpdateAgent {

    /** The status a listener gets when there is no update. */
    static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sUpdateListener;
    private static UmengDownloadListener sDownloadListener;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        answer();
    }

    public static void forceUpdate(Context context) {
        answer();
    }

    private static void answer() {
        final UmengUpdateListener listener = sUpdateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
            }
        });
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        sDownloadListener = listener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    /** No update package is ever downloaded. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    /** There is nothing to download: the download ends at once, failed (result 0). */
    public static void startDownload(Context context, UpdateResponse response) {
        UmengDownloadListener listener = sDownloadListener;
        if (listener != null) {
            listener.OnDownloadStart();
            listener.OnDownloadEnd(0, null);
        }
    }

    public static void startInstall(Context context, File file) {
    }
}
