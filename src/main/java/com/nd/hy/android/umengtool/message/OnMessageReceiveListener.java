/*
 * Callback that receives one push message as a UMessage, with a Context.
 */
package com.nd.hy.android.umengtool.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 收到经{@link PushBroadcastUtil}转发的推送消息
 */
public interface OnMessageReceiveListener {

    void onMessageReceive(Context context, UMessage message);
}
