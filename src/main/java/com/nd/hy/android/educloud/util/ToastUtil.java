/*
 * Lets any thread show a short toast by posting to a Handler bound to the main looper, using the
 * global app context.
 */
package com.nd.hy.android.educloud.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 在主线程显示短提示，可在任意线程调用
 */
public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void toast(final String message) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextUtil.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toast(int resId) {
        // The string is resolved on the caller's thread, while the toast itself is still posted to
        // the main thread.
        toast(AppContextUtil.getContext().getString(resId));
    }
}
