/*
 * Reacts only to clock and time-zone change broadcasts by calling ServerTimeUtils.updateTime; any
 * other action, or a null intent, is ignored.
 */
package com.nd.hy.android.commons.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统时间或时区被修改后，重新获取服务器时间偏移量
 */
public class SystemTimeChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            ServerTimeUtils.updateTime();
        }
    }
}
