/*
 * Small helpers for screen text: stripping trailing zeros from decimals, blank checks, truncation
 * by display width, lenient int parsing and adding size parameters to image URLs.
 */
package com.nd.hy.android.educloud.view.util;

import android.text.TextUtils;

/**
 * 界面上用到的字符串处理
 */
public class StringUtil {

    /** 去掉小数末尾的 0 和小数点，如 "1.50" 得 "1.5"，"2.0" 得 "2" */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are changed, so "100" keeps its zeros
        // and ".50" comes back unchanged.
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * 按显示宽度截断：汉字等非 ASCII 字符算 2，其余算 1；超出 limit 时截到 limit 以内并接上 symbol。
     */
    public static CharSequence getLimitLengthString(String s, int limit, String symbol) {
        if (s == null) {
            return "";
        }
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            width += s.charAt(i) < 0x80 ? 1 : 2;
        }
        if (width <= limit) {
            return s;
        }
        // The symbol is counted by its char count, and a symbol at least as long as limit leaves
        // no text before it. Example: "ab汉字" is 6 wide; with limit 5 and symbol "...", keep is 2,
        // so the result is "ab...".
        int keep = limit - (symbol == null ? 0 : symbol.length());
        StringBuilder sb = new StringBuilder();
        width = 0;
        for (int i = 0; i < s.length(); i++) {
            int w = s.charAt(i) < 0x80 ? 1 : 2;
            if (width + w > keep) {
                break;
            }
            width += w;
            sb.append(s.charAt(i));
        }
        if (symbol != null) {
            sb.append(symbol);
        }
        return sb.toString();
    }

    public static int parseStringToInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed first, so " 12 " gives 12; any text that is not a
            // whole int, including values out of int range, gives defaultValue.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 图片地址加上要的尺寸（宽、高），服务端按尺寸给缩略图 */
    public static String formatUrlBySize(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Example: "a.png" with 100 and 80 gives "a.png?w=100&h=80"; a URL that already has a
        // query gets "&" instead of "?".
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
