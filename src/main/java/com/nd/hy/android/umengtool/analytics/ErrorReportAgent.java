/*
 * Offers the same event calls as the analytics wrapper, but each send to MobclickAgent is gated by
 * ReportConfig.ERROR_REPORT_MODE, so turning that flag off, for example through the errorReport
 * meta-data, silences all of them. Local log lines follow the sends and depend only on
 * LOCAL_DEBUG_REPORT_MODE.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码报告系统<br/>
 * 如果是正式发布的版本，类似于错误报告相关的统计封装<br/>
 * 那么应在此头部添加上ERROR_REPORT_MODE开关，以方便关闭所有错误报告
 */
public class ErrorReportAgent {

    public static void onEvent(Context context, String eventId) {

        //打开错误报告开关才能统计
        if (!ReportConfig.ERROR_REPORT_MODE) return;

        //执行实际的收集
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {

        //打开错误报告开关才能统计
        if (!ReportConfig.ERROR_REPORT_MODE) return;

        //执行实际的收集
        MobclickAgent.onEvent(context, eventId, label);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEvent " + eventId + "," + label);
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        //打开错误报告开关才能统计
        if (!ReportConfig.ERROR_REPORT_MODE) return;

        //执行实际的收集
        MobclickAgent.onEvent(context, eventId, (HashMap<String, String>) map);
    }

    /**
     * Has no gate of its own. It builds the map from the first pair plus alternating keys and
     * values from keyValues, and the gate is applied in the map overload it delegates to.
     */
    public static void onEvent(Context context, String eventId, String key, String values, String... keyValues) {

        //组建数据结构
        Map<String, String> map = new HashMap<String, String>();
        {
            map.put(key, values);
            if (keyValues != null && keyValues.length >> 1 > 0) {
                for (int i = 0; i < keyValues.length; i += 2) {
                    map.put(keyValues[i], keyValues[i + 1]);
                }
            }
        }

        //执行实际的收集
        onEvent(context, eventId, map);

        // This line is logged even when ERROR_REPORT_MODE is off and nothing was sent, because the
        // early return sits in the delegated method.
        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEventKeyValue " + eventId + "," + key + "," + values);
        }
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {

        //打开错误报告开关才能统计
        if (!ReportConfig.ERROR_REPORT_MODE) return;

        //执行实际的收集
        MobclickAgent.onEventDuration(context, eventId, label, duration);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEventDuration " + eventId + "," + label + "," + duration);
        }
    }

}
