/*
 * Gives a view a blurred background, taken from a bitmap the caller supplies or captured from
 * another view's drawing cache. Each public entry point registers a one-shot pre-draw listener, so
 * the work runs only after layout has sized the view. It then hands off to doBlur, which draws the
 * source at half scale into an offscreen bitmap, can leave out a rectangle, blurs the result and
 * sets it as the background.
 */
package com.nd.hy.android.educloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.util.blurring.FastBlur;

/**
 * 对View进行模糊处理
 */
public class ViewBlurUtil
{

    /*
     * @param bkg 模糊用的背景图片 @param view
     * 
     * 需要设置模糊背景的view
     */
    public static void blur(final Context context, final Bitmap bkg, final View view)
    {
        blur(context, bkg, view, null);
    }

    public static void blur(final Context context, final Bitmap bkg, final View view, final Rect clipRect)
    {
        // The listener removes itself on its first call, so the blur runs once. With a null bitmap
        // nothing is applied, but drawing still goes ahead.
        ViewTreeObserver vto = view.getViewTreeObserver();
        // 这个监听，作用是去模糊
        // 等布局比如高度都准备好
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // 去掉监听
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (bkg != null)
                {
                    doBlur(context, bkg, view, clipRect);
                }
                return true;
            }
        });
    }

    /**
     * @param blurView
     *            要从中截图的view
     * @param showView
     *            要显示截图模糊效果的view
     * @param clipRect
     *            在比较大的透明背景(如dialog返回的view)中有一小块需要透明
     */
    public static void blur(final View blurView, final View showView, final Rect clipRect)
    {
        ViewTreeObserver vto = showView.getViewTreeObserver();
        // 这个监听，作用是去模糊
        // 等布局比如高度都准备好
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // 去掉监听
                showView.getViewTreeObserver().removeOnPreDrawListener(this);
                int h = showView.getMeasuredHeight();
                int w = showView.getMeasuredWidth();
                // 有的view刚初始化，可能没有大小
                if (h == 0 || w == 0)
                {
                    showView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    showView.layout(0, 0, showView.getMeasuredWidth(), showView.getMeasuredHeight());
                }

                // 在绘制前截图，获取的是最新的截图
                blurView.setDrawingCacheEnabled(true);
                blurView.buildDrawingCache();
                // Returning false cancels this drawing pass. The listener is already removed, so
                // this call sets no background.
                if (blurView.getDrawingCache() == null)
                {
                    return false;
                }
                // 从blurView中获取到一张bitmap
                final Bitmap bkg = Bitmap.createBitmap(blurView.getDrawingCache());
                // 将这张bitmap给showView做模糊背景
                doBlur(AppContextUtil.getContext(), bkg, showView, clipRect);
                return true;
            }
        });
    }

    private static void doBlur(final Context context, final Bitmap bkg, final View view, final Rect clipRect)
    {
        float radius = 20;

        // The work is done at half size: a 400x300 view gives a 200x150 overlay, and integer
        // division rounds odd sizes down. A measured width or height below 2 gives a zero
        // dimension, which Bitmap.createBitmap rejects.
        Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // 平移并缩小画布，使截图对应view所在的区域
        canvas.translate(-view.getLeft() / 2.0f, -view.getTop() / 2.0f);
        canvas.scale(1 / 2f, 1 / 2f);

        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        if (clipRect != null)
        {
            // The clip is set after scaling, so the rectangle is in bitmap coordinates. DIFFERENCE
            // leaves that area undrawn, and it stays transparent going into the blur.
            canvas.clipRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, Region.Op.DIFFERENCE);
        }
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), overlay));
    }

    /**
     * Does the same half-scale drawing and blur as the version above, without a clip rectangle.
     */
    private static void doBlur(final Context context, final Bitmap bkg, final View view)
    {
        float radius = 20;

        Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // 平移并缩小画布，使截图对应view所在的区域
        canvas.translate(-view.getLeft() / 2.0f, -view.getTop() / 2.0f);
        canvas.scale(1 / 2f, 1 / 2f);

        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), overlay));
    }
}
