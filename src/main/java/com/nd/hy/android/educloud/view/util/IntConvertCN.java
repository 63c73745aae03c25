/*
 * intToZH splits a number into four-digit groups from the right, writes each with sectionToZH and
 * appends "万" or "亿" by group position. It adds "零" after a group when the group just below it is
 * nonzero and under 1000.
 */
package com.nd.hy.android.educloud.view.util;

/**
 * 整数转中文数字，如 12 得 "十二"，105 得 "一百零五"
 */
public class IntConvertCN {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTIONS = {"", "万", "亿"};

    public static String intToZH(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0) {
            return "负" + intToZH(-number);
        }
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        // Each pass takes the lowest four digits; section counts passes and indexes SECTIONS.
        while (number > 0) {
            int part = number % 10000;
            if (part != 0) {
                String text = sectionToZH(part) + SECTIONS[section];
                if (needZero) {
                    // For 10000001, the first pass writes "一" and sets needZero because 1 < 1000.
                    // The next group writes "一千万" plus "零", giving "一千万零一".
                    text = text + DIGITS[0];
                }
                result.insert(0, text);
            }
            needZero = part != 0 && part < 1000;
            number /= 10000;
            section++;
        }
        String s = result.toString();
        if (s.endsWith(DIGITS[0])) {
            s = s.substring(0, s.length() - 1);
        }
        // 10~19 读作“十x”而不是“一十x”
        if (s.startsWith("一十")) {
            s = s.substring(1);
        }
        return s;
    }

    /**
     * Walks the digits from thousands down to ones. A zero after a written digit sets a flag, so
     * one "零" goes before the next nonzero digit, while leading and trailing zeros write nothing:
     * 1010 gives "一千零一十" and 1000 gives "一千".
     */
    private static String sectionToZH(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            int base = (int) Math.pow(10, unit);
            int d = part / base % 10;
            if (d == 0) {
                if (sb.length() > 0) {
                    zero = true;
                }
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            sb.append(DIGITS[d]).append(UNITS[unit]);
        }
        return sb.toString();
    }
}
