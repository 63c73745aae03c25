package com.nd.hy.screen.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.nd.hy.screen.R;

public class StringFormat {
    public static SpannableStringBuilder formatPage(Context context, String current,
            String unit, String total) {
        // Styles the text from the start up to the first occurrence of total after current;
        // if it is not found end is -1 and setSpan throws.
        String pageStr = String.format(context.getString(R.string.page_sep_count),
                current, total, unit);
        int color = context.getResources().getColor(R.color.media_font_pressed);
        int size = context.getResources().getDimensionPixelSize(R.dimen.h4);
        int end = pageStr.indexOf(total, pageStr.indexOf(current) + current.length());
        SpannableStringBuilder ssb = new SpannableStringBuilder(pageStr);
        ssb.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(size), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }
}
