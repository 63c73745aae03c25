/*
 * Shows a short toast from any thread. On the main thread it shows at once; elsewhere the same
 * work is posted to a Handler bound to the main looper. Null or empty messages show nothing.
 */
package com.nd.up91.core.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.up91.core.base.App;

/**
 * Short toasts, shown on the main thread whatever thread asks.
 */
public final class ToastHelper {

    /**
     * Bound to the main looper, so a background thread without a looper of its own can still post
     * to it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static void toast(String msg) {
        toast(App.getApplication(), msg);
    }

    public static void toast(Context context, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding an activity, and the given context
        // is used when that is null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
