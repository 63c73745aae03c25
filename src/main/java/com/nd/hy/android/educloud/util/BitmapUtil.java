/*
 * Masks a bitmap into a rounded rectangle. It paints an opaque rounded shape onto a blank,
 * transparent bitmap of the same size. It then draws the source with SRC_IN, so only the pixels
 * inside that shape remain.
 */
package com.nd.hy.android.educloud.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片加圆角（验证码图片）
 */
public class BitmapUtil {

    /**
     * pixels is the corner radius; a null bitmap yields null.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, which the cut-off corners need in order to stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // This mode is set only after the mask is drawn; if the mask were drawn in SRC_IN onto the
        // transparent canvas, it would leave nothing behind.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
