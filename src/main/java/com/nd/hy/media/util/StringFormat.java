package com.nd.hy.media.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Player texts with their variable part highlighted.
 */
public class StringFormat {

    private static final int HIGHLIGHT = Color.parseColor("#2DB7F5");

    /** "current / total" with the current time highlighted */
    public static SpannableStringBuilder formatTime(Context context, String current, String total, String separator) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(current + separator + total);
        highlight(ssb, 0, current.length());
        return ssb;
    }

    /** the loading text followed by the rate, e.g. "加载中 1.45" */
    public static SpannableStringBuilder formatCacheRate(Context context, String text, String rate) {
        return fill(text, rate);
    }

    /** the resume notice with the last position highlighted */
    public static SpannableStringBuilder formatLast(Context context, String text, String time) {
        return fill(text, time);
    }

    /** the exercise title with its number highlighted */
    public static SpannableStringBuilder formatExercise(Context context, String text, String index) {
        return fill(text, index);
    }

    /**
     * Puts value into text at its %s (or after it when it has none) and highlights the value.
     */
    private static SpannableStringBuilder fill(String text, String value) {
        String t = text == null ? "" : text;
        String v = value == null ? "" : value;
        int at = t.indexOf("%s");
        String s = at >= 0 ? t.substring(0, at) + v + t.substring(at + 2) : t + v;
        int start = at >= 0 ? at : t.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        highlight(ssb, start, start + v.length());
        return ssb;
    }

    private static void highlight(SpannableStringBuilder ssb, int start, int end) {
        if (end > start) {
            ssb.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
