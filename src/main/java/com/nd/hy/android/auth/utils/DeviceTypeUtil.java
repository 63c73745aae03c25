package com.nd.hy.android.auth.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells tablets (large or bigger screens) from phones; the auth centre takes terminal code 3002
 * for a tablet and 3001 for a phone.
 */
public class DeviceTypeUtil {

    public static boolean isTablit(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
