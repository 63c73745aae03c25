/*
 * Stands in for an image inside rich text: it is handed out empty, then filled once a Glide load
 * or a loading or error drawable arrives. onImageLoader must come first, since it stores the
 * application context and weak references to the Refreshable and Resizeable that later steps read.
 * It then starts onLoadByUrl, which subclasses may replace. Each arriving drawable passes through
 * applyResource, which sizes it against the limit width, sets the same bounds on this drawable and
 * the inner one, and asks the refreshable to redraw.
 */
package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.base.RichTextUtils;
import com.velsavan.android.rt.loader.IRichTextLoader;

import java.lang.ref.WeakReference;

/**
 * 加载图片的Drawable，提供图片尺寸宽度、高度计算，最大限制宽度，设置Drawable等操作。
 */
public class UrlDrawable extends BitmapDrawable implements IRichTextLoader {

    private boolean isScale;
    private WeakReference<Refreshable> mRefreshableRef;
    private WeakReference<Resizeable> mResizeableRef;
    private String mUrl;
    private Context mContext;
    private Drawable mDrawable;
    /**
     * Both stay -1 until a resource is applied; computeSize sets them together.
     */
    private int interWidth = -1;
    private int interHeight = -1;
    private int mLimitWidth = 0;

    UrlDrawable(String url) {
        mUrl = url;
    }

    @SuppressWarnings("UnusedParameters")
    protected int resizeDrawable(Context context, int size) {
        return RichTextUtils.dpToPx(context, size);
    }

    /**
     * 计算Drawable大小
     *
     * @param w 原始 宽
     * @param h 原始 高
     */
    protected void computeSize(int w, int h, int limitWidth) {
        // A limit of zero or less means no limit, so the width is compared with itself and never
        // scaled.
        if (limitWidth <= 0)
            limitWidth = w;

        if (w > limitWidth) {
            // Height scales by the same ratio to keep the aspect: 800x600 with limit 400 gives
            // ratio 0.5 and 400x300.
            float ratio = limitWidth / (float) w;
            w = limitWidth;
            h = (int) (h * ratio);
            isScale = true;
        }

        interWidth = w;
        interHeight = h;
    }

    private int getLimitWidth() {
        if (mResizeableRef == null || mResizeableRef.get() == null)
            return mLimitWidth;
        int result = mResizeableRef.get().getLimitWidth();
        // A positive width from the resizeable wins; otherwise the stored limit is used, which
        // computeSize treats as no limit when zero.
        return result > 0 ? result : mLimitWidth;
    }

    private void requestRefresh() {
        if (mRefreshableRef == null || mRefreshableRef.get() == null)
            return;

        mRefreshableRef.get().refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until applyResource has stored a drawable.
        if (mDrawable == null)
            return;

        mDrawable.draw(canvas);
    }

    public boolean isScale() {
        return isScale;
    }

    @Override
    public void onImageLoader(Context context, Refreshable refreshable, Resizeable resizeable) {
        mContext = context.getApplicationContext();
        // Weak references do not keep the resizeable or refreshable from being collected, so every
        // reader checks for null.
        mResizeableRef = new WeakReference<>(resizeable);
        mRefreshableRef = new WeakReference<>(refreshable);

        Logger.d("load resource start" + mUrl);
        onLoadByUrl(context, mUrl);
        Logger.d("load resource end" + mUrl);
    }

    protected Refreshable getRefreshable() {
        if (mRefreshableRef == null || mRefreshableRef.get() == null)
            return null;
        return mRefreshableRef.get();
    }

    protected void applyResource(Drawable drawable) {
        applyResource(drawable, true);
    }

    protected void applyResource(Drawable drawable, boolean resize) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Sizes go through resizeDrawable (RichTextUtils.dpToPx) only when resize is true; loading
        // and error drawables pass false and keep their own size.
        if (resize) {
            w = resizeDrawable(mContext, w);
            h = resizeDrawable(mContext, h);
        }
        mDrawable = drawable;
        computeSize(w, h, getLimitWidth());
        // This drawable's bounds give its size to whoever lays it out, and the inner drawable's
        // bounds decide where it paints.
        setBounds(0, 0, interWidth, interHeight);
        mDrawable.setBounds(0, 0, interWidth, interHeight);

        // Redraw is requested last, after the size is final.
        requestRefresh();
    }

    protected void showLoading() {
        if (mRefreshableRef == null || mRefreshableRef.get() == null)
            return;
        Drawable loadingRes = mRefreshableRef.get().getLoadingRes();
        if (loadingRes != null)
            applyResource(loadingRes, false);
    }

    protected void showError() {
        if (mRefreshableRef == null || mRefreshableRef.get() == null)
            return;
        Drawable errorRes = mRefreshableRef.get().getErrorRes();
        if (errorRes != null)
            applyResource(errorRes, false);
    }

    protected void onLoadByUrl(Context context, String url) {
        Glide.with(context)
                .load(url)
                .into(new DrawableTarget());
    }

    @Override
    public String toString() {
        return "UrlDrawable{" +
                "mUrl='" + mUrl + '\'' +
                '}';
    }

    protected class DrawableTarget<T extends GlideDrawable> extends SimpleTarget<T> {
        @Override
        public void onResourceReady(T resource, GlideAnimation<? super T> glideAnimation) {
            // The default loading path uses the one-argument form, so resize is true here.
            applyResource(resource);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            showLoading();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            showError();
        }
    }
}
