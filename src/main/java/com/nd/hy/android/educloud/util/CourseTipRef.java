/*
 * Remembers, for each Activity, whether a course tip is showing. Weak keys let an entry vanish
 * once its Activity is collected, and both methods lock the class.
 */
package com.nd.hy.android.educloud.util;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 各学习页当前是否正显示课程提示（提示显示时不打开阅读器）
 */
public class CourseTipRef {

    private static final Map<Activity, Boolean> STATES = new WeakHashMap<>();

    public static synchronized boolean isCourseTipVisible(Activity activity) {
        // An Activity that was never set reads as false.
        Boolean visible = STATES.get(activity);
        return visible != null && visible;
    }

    public static synchronized void setCourseTipState(Activity activity, boolean visible) {
        STATES.put(activity, visible);
    }
}
