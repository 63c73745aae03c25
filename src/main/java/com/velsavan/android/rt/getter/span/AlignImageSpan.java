/*
 * An ImageSpan that, for ALIGN_CENTER, reports its own line metrics so the image sits across the
 * text line. Other alignments use the ImageSpan sizing. The drawable is fetched through a weak
 * cache, so repeated measuring calls getDrawable only when the cached one is gone.
 */
package com.velsavan.android.rt.getter.span;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * spannable 居中图片，距离文字 超级居中
 */
public class AlignImageSpan extends ImageSpan {
    /**
     * ImageSpan 对齐参数 ：
     * 文字底部对齐ImageSpan 底部
     */
    public static final int ALIGN_BOTTOM = 0;
    /**
     * 文字底部对齐 ImageSpan 基线（Baseline）
     */
    public static final int ALIGN_BASELINE = 1;

    /**
     * 去除简单线上下形式，呈现传统的中央对齐方式
     * height = fontmetrics.bottom - fontmetrics.top
     */
    public static final int ALIGN_CENTER = 2;


    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageAlign {
    }

    private WeakReference<Drawable> mDrawableRef;
    private int initialDescent = 0;
    private int extraSpace = 0;

    public AlignImageSpan(Drawable b, String source, @ImageAlign int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public AlignImageSpan(Drawable b, String source) {
        this(b, source, ALIGN_CENTER);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {

        if (mVerticalAlignment == ALIGN_CENTER) {
            Drawable drawable = getCachedDrawable();
            Rect rect = drawable.getBounds();
            // Font metrics are only rewritten when the caller passes them in; the width is
            // returned either way.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = (rect.bottom - rect.top) / 2;

                // The image is shifted up by a quarter of the font height. Example: bounds 40 high
                // and font top -20, bottom 5 give drHeight 20 and extraSpace 6, so ascent and top
                // become -26 and descent and bottom 14.
                int extraSpace = fontHeight / 4;

                int top = drHeight - extraSpace;
                int bottom = drHeight - extraSpace;

                fm.ascent = -drHeight - extraSpace;
                fm.top = fm.ascent;
                fm.bottom = top;
                fm.descent = bottom;
            }

            // Width is the right edge of the bounds, which equals the width when the bounds start
            // at 0 as UrlDrawable sets them.
            return rect.right;
        } else {
            return super.getSize(paint, text, start, end, fm);
        }
    }

    private Drawable getCachedDrawable() {
        Drawable drawable = mDrawableRef != null ? mDrawableRef.get() : null;

        // When the cached drawable was collected or never fetched, getDrawable is called again and
        // the result cached.
        if (drawable == null) {
            drawable = getDrawable();
            mDrawableRef = new WeakReference<>(drawable);
        }

        return drawable;
    }
}
