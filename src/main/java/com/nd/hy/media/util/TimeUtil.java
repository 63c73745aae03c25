package com.nd.hy.media.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" when the time reaches an hour or withHours is set.
     * Negative times count as zero.
     */
    public static String millisToString(long millis, boolean withHours) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0 || withHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
