/*
 * Thin static wrappers that pass page lifecycle calls and custom events straight to MobclickAgent,
 * with no check of ANALYTICS_REPORT_MODE. Label, key-value and duration events also print a local
 * log line when LOCAL_DEBUG_REPORT_MODE is set.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计功能<br/>
 * 如果是正式发布的版本，类似于错误报告相关的统计封装<br/>
 * 那么应在此头部添加上ANALYTICS_REPORT_MODE开关，以方便关闭所有错误报告
 */
public class AnalyticsAgent {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {

        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {

        MobclickAgent.onEvent(context, eventId, label);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEvent " + eventId + "," + label);
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {

        MobclickAgent.onEvent(context, eventId, (HashMap<String, String>) map);
    }

    /**
     * Builds one map from the first key and value plus the varargs, read as alternating keys and
     * values. For example, key "a", values "1" and keyValues {"b","2","c","3"} send {a=1, b=2,
     * c=3}, and a later duplicate key overwrites an earlier one.
     */
    public static void onEvent(Context context, String eventId, String key, String values, String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        {
            map.put(key, values);
            // length >> 1 > 0 holds only for two or more extras, so a single trailing value adds
            // nothing.
            if (keyValues != null && keyValues.length >> 1 > 0) {
                for (int i = 0; i < keyValues.length; i += 2) {
                    map.put(keyValues[i], keyValues[i + 1]);
                }
            }
        }

        onEvent(context, eventId, map);

        // Only the first key and value are logged, not the extras.
        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEventKeyValue " + eventId + "," + key + "," + values);
        }
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {

        MobclickAgent.onEventDuration(context, eventId, label, duration);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEventDuration " + eventId + "," + label + "," + duration);
        }
    }
}
