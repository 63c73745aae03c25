// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the old SDK the code uses; no
// registry serves it). Nothing is reported anywhere; online config has no parameters.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.analytics.social.UMPlatformData;

import java.util.HashMap;

/** Analytics calls that record nothing. */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
    }

    public static void onSocialEvent(Context context, UMPlatformData data) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setAutoLocation(boolean autoLocation) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
    }

    /** No online parameters are served: always the empty string, as the SDK answers for an unknown key. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
