/*
 * A ViewPager that turns a page when a single tap lands near one of its edges and reports other
 * taps as a single-tap gesture to the notification service for its app id. The edge margin is
 * derived from the measured width once the first layout pass has run. After that, onViewTap, which
 * is called by photo views that register this pager as their tap listener, compares each tap
 * position with the margin. Touch interception is also shielded from IllegalArgumentException.
 */
package com.nd.hy.android.reader.image.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.image.widget.photoview.PhotoViewAttacher;

/** 
 * Customized {@link ViewPager}.<br/>   
 */
public class HackyViewPager extends ViewPager implements PhotoViewAttacher.OnViewTapListener {

    // 多少像素范围算作点击翻页的触发区域
    private int      tapPageMargin;

    private boolean  tapEnabled = true;
    private String   mAppId;

    public HackyViewPager(Context context) {
        super(context);
        measureTapPageMargin();
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureTapPageMargin();
    }

    private void measureTapPageMargin() {
        // The listener runs only once. It computes the margin on the first global layout, when the
        // measured width is known, and then unregisters itself. API levels before Jelly Bean offer
        // only the older removeGlobalOnLayoutListener name.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateTapPageMargin();

                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            }
        });
    }

    /**
     * Starts from the full measured width, raises it to at least 100, then caps it at a fifth of
     * the width, so the cap always decides the result. A width of 1080 gives 1080, then 216. A
     * width of 80 gives 100, then 16.
     */
    public void calculateTapPageMargin() {
        // 动态计算翻页触发范围
        tapPageMargin = getMeasuredWidth();
        // 最小为100像素
        if (tapPageMargin < 100) {
            tapPageMargin = 100;
        }
        // 但不管怎么大，也不能超过五分之一
        if (tapPageMargin > getMeasuredWidth() / 5) {
            tapPageMargin = getMeasuredWidth() / 5;
        }
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the pager's own intercept logic is printed and
        // swallowed. Returning false leaves the event with the child views.
        try {
            return super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (tapEnabled) {
            // The left and top bands go back one page, and the right and bottom bands go forward.
            // The same margin is used on both axes, so with a 216-pixel margin a tap at y = 100 in
            // the middle column still goes back. ViewPager clamps out-of-range indexes at the
            // first and last page.
            if (x < tapPageMargin) {
                setCurrentItem(getCurrentItem() - 1);
            }
            else if (x > getWidth() - tapPageMargin) {
                setCurrentItem(getCurrentItem() + 1);
            }
            else if (y < tapPageMargin) {
                setCurrentItem(getCurrentItem() - 1);
            }
            else if (y > getHeight() - tapPageMargin) {
                setCurrentItem(getCurrentItem() + 1);
            }
            else {
                // Taps in the central area reach the service's single-tap gesture with no motion
                // event.
                NotificationService.get(mAppId).onGestureSingleTapUp(null);
            }

        }

    }

}
