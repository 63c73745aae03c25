// Stand-in for Umeng push's com.umeng.message.UmengRegistrar (no registry serves the old SDK): a
// device token made once and kept in the app's preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The push registration id of this device; empty until PushAgent.enable(). */
public final class UmengRegistrar {

    private static final String PREFS = "umeng_push_stub";
    private static final String KEY = "device_token";

    private UmengRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY, "");
    }

    static void register(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY, "").isEmpty()) {
            prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
