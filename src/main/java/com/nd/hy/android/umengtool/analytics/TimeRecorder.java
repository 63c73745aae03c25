/*
 * Measures the time between paired begin and end calls for one action name and reports it as a
 * duration event. Start times are stored only when IS_MONITOR_MODE is true.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TimeRecorder {
    static HashMap<String, Long> timeMap = new HashMap<String, Long>();

    private static final boolean IS_MONITOR_MODE = false;

    private static TimeRecorder instance;

    public TimeRecorder getInstance() {
        if (instance == null)
            return new TimeRecorder();
        return instance;
    }

    private TimeRecorder() {
        //no-op
    }

    public static void onEventBegin(String action) {
        // Slashes become underscores in both methods so that begin and end use the same key.
        action = action.replace('/', '_');
        long time = System.currentTimeMillis();
        if (IS_MONITOR_MODE)
            timeMap.put(action, time);
    }

    public static void onEventEnd(Context context, String action) {
        action = action.replace('/', '_');
        final long time = System.currentTimeMillis();
        Long begin = timeMap.get(action);
        // 未记录开始时间则不上报
        if (begin == null)
            return;
        long use = time - begin;
        // Reports only a positive gap, and use equals time only when the stored begin is 0. For
        // example, begin 1000 and end 1350 report 350 ms. The entry stays in the map, so a later
        // end measures from the same begin.
        if (use > 0 && use != time) {
            MobclickAgent.onEventDuration(context, action, use);
        }
    }

}
