/*
 * Holds the global switches that the report agents check, and sets them once at startup from the
 * app's manifest entry.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 报告功能的集中配置
 */
public class ReportConfig {

    /**
     * 错误报告开关，默认打开，全局变量
     */
    public static boolean ERROR_REPORT_MODE = true;

    /**
     * Debug信息收集开关，默认关闭，全局变量
     */
    public static boolean DEBUG_REPORT_MODE = false;

    /**
     * 统计功能开关，默认打开，全局变量
     */
    public static boolean ANALYTICS_REPORT_MODE = true;

    /**
     * 本地debug开关，默认打开，全局变量
     */
    public static boolean LOCAL_DEBUG_REPORT_MODE = true;

    /**
     * The agents read these flags at call time, so any call made before this runs uses the field
     * defaults.
     */
    public static void initReportConfigOnStart(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //初始化本地模式，根据是否可调试判断
            LOCAL_DEBUG_REPORT_MODE = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            if (info.metaData != null) {
                // Bundle.getBoolean returns false for an absent key, so once any meta-data exists,
                // each of these three flags not declared there turns off. Without meta-data they
                // keep their current values.
                DEBUG_REPORT_MODE = info.metaData.getBoolean("debugInfo");
                ERROR_REPORT_MODE = info.metaData.getBoolean("errorReport");
                ANALYTICS_REPORT_MODE = info.metaData.getBoolean("analyticsReport");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ReportConfig", "initReportConfigOnStart error");
            // If the package cannot be found, all four flags return to their defaults.
            ERROR_REPORT_MODE = true;
            DEBUG_REPORT_MODE = false;
            LOCAL_DEBUG_REPORT_MODE = true;
            ANALYTICS_REPORT_MODE = true;
        }

        // Umeng's own debug logging follows the debuggable flag, so a debuggable build gets it on.
        MobclickAgent.setDebugMode(LOCAL_DEBUG_REPORT_MODE);
    }

    /**
     * 设置session continue time,单位ms.
     */
    public static void setSessionContinueMillis(long miliSeconds) {
        MobclickAgent.setSessionContinueMillis(miliSeconds);
    }
}
