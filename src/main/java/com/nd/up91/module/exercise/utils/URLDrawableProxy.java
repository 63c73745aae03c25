/*
 * A placeholder drawable that can be laid out before its network image arrives. Once
 * setBitmapResource fills it, it draws, sizes, tints and fades through the inner drawable. Until
 * then it reports a size of 0 and draws nothing.
 */
package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 网络图片的占位 Drawable: 先交给 Html 排版, 图片到达后由 setBitmapResource 填入.
 * 图片按屏幕密度放大, 超过限制宽度时按比例缩小.
 */
public class URLDrawableProxy extends Drawable {

    /**
     * Null until setBitmapResource is called; every override checks for null first.
     */
    private Drawable drawable;

    /**
     * @param limitWidth 最大宽度(像素), 0 或负数表示不限制
     */
    public void setBitmapResource(Context context, Bitmap bitmap, int limitWidth) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        float density = context.getResources().getDisplayMetrics().density;
        // The bitmap is scaled by the screen density, then shrunk to limitWidth keeping its aspect
        // ratio. For example, at density 2 a 300 by 200 bitmap becomes 600 by 400, and with a
        // limit of 480 the height becomes round(400 × 480 / 600) = 320 and the width 480.
        int width = Math.round(bitmap.getWidth() * density);
        int height = Math.round(bitmap.getHeight() * density);
        if (limitWidth > 0 && width > limitWidth) {
            height = Math.round(height * (float) limitWidth / width);
            width = limitWidth;
        }
        bitmapDrawable.setBounds(0, 0, width, height);
        drawable = bitmapDrawable;
    }

    /** 已填入的图片, 尚未到达时为 null */
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size comes from the inner drawable's bounds as set above, not from the
        // bitmap's own size.
        return drawable == null ? 0 : drawable.getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable == null ? 0 : drawable.getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whether or not an image is present.
        return PixelFormat.TRANSLUCENT;
    }
}
