/*
 * Parses server time text into epoch milliseconds and formats milliseconds for display. getTime
 * tries the /Date(...)/ form first and then each fixed pattern in turn. The String overload of
 * format chains the two, and the Long formatters share pattern(). Parsing and formatting use the
 * device's default time zone with Locale.CHINA.
 */
package com.nd.hy.android.educloud.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务端时间文本与界面显示格式之间的转换
 */
public class TimeFormat {

    /**
     * Order matters: parse reads only a prefix of the text, so longer forms come first; if
     * "yyyy-MM-dd" were first, it would accept "2020-01-02 10:30" and drop the time.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};
    /** 形如 /Date(1500000000000+0800)/ 的时间 */
    private static final Pattern JSON_DATE = Pattern.compile("Date\\((-?\\d+)");

    /** 时间文本转毫秒；无法识别时为 0 */
    public static Long getTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        Matcher m = JSON_DATE.matcher(text);
        if (m.find()) {
            // For example, "/Date(1500000000000+0800)/" gives 1500000000000; a digit run too long
            // for a long throws NumberFormatException here.
            return Long.parseLong(m.group(1));
        }
        String s = text.trim();
        for (String pattern : PATTERNS) {
            try {
                // A new formatter is made for each attempt, since SimpleDateFormat is not
                // thread-safe and these methods are static.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
                // rolling them over.
                format.setLenient(false);
                return format.parse(s).getTime();
            } catch (ParseException ignored) {
                // 试下一个格式
            }
        }
        // 0 also means "unrecognized", so text that truly denotes epoch 0 cannot be told apart.
        return 0L;
    }

    /** 时间文本按 yyyy-MM-dd HH:mm 显示；无法识别时原样返回 */
    public static String format(String text) {
        long time = getTime(text);
        // Unrecognized text is shown exactly as it was received.
        return time == 0 ? text : format(time);
    }

    /** 毫秒按 yyyy-MM-dd HH:mm 显示 */
    public static String format(long time) {
        return pattern("yyyy-MM-dd HH:mm", time);
    }

    public static String formatToMdhm(Long time) {
        return pattern("MM-dd HH:mm", time);
    }

    public static String formatToYMdhm(Long time) {
        return pattern("yyyy-MM-dd HH:mm", time);
    }

    public static String formatToYmd(Long time) {
        return pattern("yyyy-MM-dd", time);
    }

    public static String getYear(Long time) {
        return pattern("yyyy", time);
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    private static String pattern(String pattern, Long time) {
        // A null time gives an empty string rather than an exception.
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
