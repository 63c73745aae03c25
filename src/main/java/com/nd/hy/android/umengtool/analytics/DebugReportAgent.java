/*
 * Reports a timed event to MobclickAgent only when DEBUG_REPORT_MODE is on, which ReportConfig
 * sets from the debugInfo meta-data flag. When LOCAL_DEBUG_REPORT_MODE is also on, it logs the
 * values locally.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 仅用于debug版本<br/>
 */
public class DebugReportAgent {

    public static void accessTimeDuration(Context context, String eventId, String label, long duration) {

        //仅在调试版本，可以收集数据
        if (!ReportConfig.DEBUG_REPORT_MODE) return;

        //执行实际的收集
        MobclickAgent.onEventDuration(context, eventId, label, duration);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEventDuration " + eventId + "," + label + "," + duration);
        }
    }
}
