/*
 * Turns the gap between two dates into a relative Chinese label, such as "刚刚" or "3分钟前", and can
 * set that label and a colour on a TextView.
 */
package com.nd.hy.android.educloud.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把时间显示成“刚刚 / x分钟前 / x小时前 / x天前”，再早的显示日期
 */
public class TrainViewUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * diff is in milliseconds and each unit is cut down to a whole number, so 90 minutes gives
     * "1小时前". A past later than now gives a negative diff, which falls in the first case. Seven
     * days or more shows past as a yyyy-MM-dd date.
     */
    public static String getPastDate(Date past, Date now) {
        long diff = now.getTime() - past.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(past);
    }

    public static void showPastDate(TextView textView, Date past, Date now, int colorRes) {
        textView.setText(getPastDate(past, now));
        // colorRes is a colour resource id, looked up through the view's own resources.
        textView.setTextColor(textView.getResources().getColor(colorRes));
    }
}
