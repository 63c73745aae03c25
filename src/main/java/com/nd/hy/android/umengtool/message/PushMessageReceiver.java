/*
 * Receives the in-app message broadcast, rebuilds the UMessage from its JSON extra and passes it
 * to the listener given at construction.
 */
package com.nd.hy.android.umengtool.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

    WeakReference<OnMessageReceiveListener> mListenerRef;

    public PushMessageReceiver(OnMessageReceiveListener mListener) {
        super();
        // The listener is held weakly, so the caller must keep its own reference. Once the
        // listener is collected, messages are dropped silently.
        mListenerRef = new WeakReference<OnMessageReceiveListener>(mListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (PushBroadcastUtil.isMessageAction(intent)) {
            String rawMessage = intent.getStringExtra(PushBroadcastUtil.KEY_EXTRA_MESSAGE);
            try {
                JSONObject mJsonObject = new JSONObject(rawMessage);
                UMessage message = new UMessage(mJsonObject);
                if (mListenerRef != null && mListenerRef.get() != null) {
                    mListenerRef.get().onMessageReceive(context, message);
                }

            } catch (JSONException e) {
                // Unparseable payloads are logged and dropped without reaching the listener.
                e.printStackTrace();
            }
        }

    }

}
