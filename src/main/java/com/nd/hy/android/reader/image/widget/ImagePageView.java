/*
 * Shows one page image in a zoomable photo view, with a Glide bitmap target switching between the
 * image, a loading view and a retry view. Zoom is kept in step across pages through static state.
 * The page the user last touched becomes the current position, and its matrix changes set a shared
 * scale clamped to 1–5. That scale is pushed to the other registered pages through a static list
 * of weak listener references. Pages join that list when created and attached and leave it when
 * detached, at which point their pending load is cleared. A newly loaded bitmap picks up the
 * shared scale.
 */
package com.nd.hy.android.reader.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.image.widget.listener.OnPageViewScaleListener;
import com.nd.hy.android.reader.image.widget.photoview.PhotoView;
import com.nd.hy.android.reader.image.widget.photoview.PhotoViewAttacher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Desc :   显示图片需要的PageView<br/>
 */
public class ImagePageView extends FrameLayout implements PhotoViewAttacher.OnMatrixChangedListener,
        OnPageViewScaleListener {

    protected PhotoView                     mPhotoView;

    protected View                          mLoadingView;

    protected View                          mRetryView;

    protected SimpleTarget<Bitmap>          mSimpleTarget;

    protected int                           mPosition;                                         // 当前View的位置

    protected String                        mUri;

    protected String                        mAppId;

    protected boolean                       mFitWidth;

    private static int                      currentPosition;                                       // 当前显示Item的位置

    private static float                    pageViewScale   = 1;                                   // 当前缩放比例

    /**
     * Shared by every instance. Weak references let a page that was dropped without being detached
     * be garbage-collected rather than kept alive by this static list.
     */
    private static List<WeakReference<OnPageViewScaleListener>> listener        = new ArrayList<WeakReference<OnPageViewScaleListener>>();
    /**
     * Zero means no baseline yet, so the first matrix change only records the width.
     */
    int                                     lastWidth;                                             // 上一次View的宽度

    public ImagePageView(Context context) {
        super(context);
    }

    public ImagePageView(Context context, boolean fitWidth) {
        super(context);
        mFitWidth = fitWidth;
        createView(context);
    }

    private void createView(Context context) {
        removeAllViews();
        // Inflates with attachToRoot true, so the returned view is this layout itself. Calling
        // removeAllViews first keeps repeated calls from stacking layouts.
        View view = LayoutInflater.from(context).inflate(com.nd.hy.android.reader.image.R.layout.reader_image_page_view, this, true);

        mPhotoView = (PhotoView) view.findViewById(com.nd.hy.android.reader.image.R.id.pv_image);
        mPhotoView.setFitWidth(mFitWidth);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mPhotoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mLoadingView = view.findViewById(com.nd.hy.android.reader.image.R.id.ll_loading);
        mRetryView = view.findViewById(com.nd.hy.android.reader.image.R.id.tv_reload);
        mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mLoadingView.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                mPhotoView.setImageBitmap(resource);
                // Applies the shared zoom 80 ms after the bitmap is set, so a newly loaded page
                // matches the scale last published by any page.
                mPhotoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoView.setScale(pageViewScale);
                        mPhotoView.postInvalidate();
                    }
                }, 80);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // A new load blanks the old bitmap and shows only the loading view.
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(View.VISIBLE);
                mRetryView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure only the retry view is shown. Clicking it runs loadImage again with
                // the same URI.
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                // Runs when Glide.clear is called on detach and hides all three child views.
                mPhotoView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.GONE);
            }
        };
        mPhotoView.setMaximumScale(5);
        mPhotoView.setOnMatrixChangeListener(this);
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });

        // Registration here and in onAttachedToWindow is deduplicated by identity, so the page is
        // listed once.
        addPageViewScaleListener();
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks on the inflated root view are reported to the app's notification service
                // as a single tap with no event.
                NotificationService.get(mAppId).onGestureSingleTapUp(null);
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addPageViewScaleListener();
        // When the parent implements the tap listener, as HackyViewPager does, photo taps go to
        // the parent's edge page-turn logic.
        if (getParent() instanceof PhotoViewAttacher.OnViewTapListener) {
            mPhotoView.setOnViewTapListener((PhotoViewAttacher.OnViewTapListener) getParent());// 设置点击事件
        }
    }

    public void setImageUri(int position, String imageUri) {
        boolean isContainFile = imageUri.startsWith("http://") || imageUri.startsWith("https://") || imageUri.startsWith("file://");
        if (!isContainFile) {
            imageUri = "file://" + imageUri;
        }
        mPosition = position;
        mUri = imageUri;
        loadImage();
    }

    private void loadImage() {
        // Reuses the single target, so a new load for this page replaces the previous request on
        // it.
        Glide.with(getContext()).load(mUri).asBitmap().into(mSimpleTarget);
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // Only the page last touched, as set in onInterceptTouchEvent, publishes its zoom. Pages
        // being rescaled by onScale fail this test and do not echo the change back.
        if (currentPosition == mPosition) {
            boolean flag = lastWidth == (int) rect.width();

            if (flag) // 当前没有变化，避免无效的刷新
            {
                return;
            }
            // The first width seen only sets the baseline and publishes nothing.
            if (lastWidth == 0) {
                lastWidth = (int) rect.width();
                return;
            }
            lastWidth = (int) rect.width();
            // Divides the displayed width by the unscaled width, which is the display width over
            // the current scale truncated to int. For example, a displayed width of 1500 at scale
            // 1.5 gives 1500 / 1000 = 1.5. The result is clamped to 1–5, matching the maximum
            // scale set in createView.
            pageViewScale = rect.width() / (int) (mPhotoView.getDisplayRect().width() / mPhotoView.getScale());
            pageViewScale  = pageViewScale > 5 ? 5 : pageViewScale;
            pageViewScale = pageViewScale < 1 ? 1 : pageViewScale;


            NotificationService.get(mAppId).onScale();
            notifyScale(pageViewScale);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removePageViewScaleListener();
        // Cancels any pending load so it cannot update this detached view, and triggers
        // onLoadCleared.
        Glide.clear(mSimpleTarget);
    }

    /**
     * Sets the shared zoom back to 1 for pages loaded afterwards. Pages already showing keep their
     * current scale.
     */
    public static void resetPageViewScale() {
        pageViewScale = 1;
    }

    private synchronized void addPageViewScaleListener() {
        for (WeakReference<OnPageViewScaleListener> ref : listener) {
            // Matches by identity. Cleared references are skipped but stay in the list.
            if ((ref.get() != null) && (ref.get() == this)) {
                return;
            }
        }
        listener.add(new WeakReference<OnPageViewScaleListener>(this));

    }

    private synchronized void removePageViewScaleListener() {
        Iterator<WeakReference<OnPageViewScaleListener>> it = listener.iterator();
        while (it.hasNext()) {
            WeakReference<OnPageViewScaleListener> ref = it.next();
            if ((ref.get() != null) && (ref.get() == this)) {
                it.remove();
                return;
            }
        }
    }

    private synchronized void notifyScale(float scale) {
        Iterator<WeakReference<OnPageViewScaleListener>> it = listener.iterator();
        while (it.hasNext()) {
            WeakReference<OnPageViewScaleListener> ref = it.next();
            if (ref.get() != null) {
                // The sending page is notified too, but onScale ignores its own position.
                ref.get().onScale(mPosition, scale);
            }
        }
    }

    @Override
    public void onScale(int position, float scale) {
        if (mPosition != position) {
            // Only the other pages follow, because the page that changed already has this scale.
            mPhotoView.setScale(scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch that reaches this page marks it as the one whose matrix changes drive the
        // shared zoom.
        currentPosition = mPosition;
        return super.onInterceptTouchEvent(ev);
    }

    public void setFitWidth(boolean fitWidth) {
        this.mFitWidth = fitWidth;
    }
}
