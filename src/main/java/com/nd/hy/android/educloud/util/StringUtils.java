/*
 * Trims trailing zeros from decimal strings before display.
 */
package com.nd.hy.android.educloud.util;

/**
 * 学时等数字的显示
 */
public class StringUtils {

    /** 去掉小数末尾的 0 和小数点，如 "1.50" 得 "1.5"，"2.0" 得 "2" */
    public static String subZeroAndDot(String s) {
        // The dot check keeps "100" intact; a leading dot, as in ".50", is left alone because
        // indexOf must be above 0, and null passes through unchanged.
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
