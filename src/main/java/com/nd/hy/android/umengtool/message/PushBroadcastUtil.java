/*
 * Relays a Umeng push message inside the app. sendMessage turns it into a package-scoped
 * broadcast, and registerMessageReceiver sets up a PushMessageReceiver that rebuilds the message
 * and hands it to a listener.
 */
package com.nd.hy.android.umengtool.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class PushBroadcastUtil {

    public static final String KEY_EXTRA_MESSAGE = "KEY_EXTRA_MESSAGE";

    public static final String ACTION_MESSAGE = "com.nd.hy.android.umengtool.message.intent.action.MESSAGE";

    public static void sendMessage(Context context, UMessage message) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_MESSAGE);
        // The message travels as its raw JSON string, which the receiver parses back into a
        // UMessage.
        intent.putExtra(KEY_EXTRA_MESSAGE, message.getRaw().toString());
        context.sendBroadcast(intent);
    }

    public static boolean isMessageAction(Intent intent) {
        return intent.getAction().equals(ACTION_MESSAGE);
    }

    public static BroadcastReceiver registerMessageReceiver(Context context, OnMessageReceiveListener mMessageReceiveListener) {
        IntentFilter feilter = new IntentFilter();
        feilter.addAction(ACTION_MESSAGE);
        PushMessageReceiver messageReceiver = new PushMessageReceiver(mMessageReceiveListener);
        // From Android 13 (API 33) the receiver is registered as not exported, so other apps
        // cannot send broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(messageReceiver, feilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(messageReceiver, feilter);
        }
        // The caller keeps this receiver and passes it to unregisterReceiver when done.
        return messageReceiver;
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver messageReceiver) {
        context.unregisterReceiver(messageReceiver);
    }
}
