package com.nd.up91.core.sdcard;

import android.os.Environment;

import com.nd.up91.core.base.App;

/**
 * Where files that outlive the app's cache go.
 */
public final class SdCardStatus {

    private SdCardStatus() {
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root when it is mounted, else the app's private files directory. */
    public static String getSDPath() {
        if (isSDCardAvailable()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return App.getApplication().getFilesDir().getAbsolutePath();
    }
}
