/*
 * Shows horizontal progress as a child View whose width is a share of this layout's width. The
 * share is progress over max, with progress clamped to 0..max. The child's background comes from
 * the rdpb_progressBackground attribute. The starting progress is applied through post, so it runs
 * after construction, when getWidth() is no longer fixed at 0. setMax re-applies the stored
 * progress against the new limit.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.industry.ui.R;

/**
 * <p>
 * 水平进度条
 * </p>
 */
public class RoundProgressBar extends FrameLayout {
    private View mVwProgress;
    private int max = 100;
    private int mProgress;

    private int mShowProgress;

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        setTypedArray(context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar));
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mVwProgress = new View(getContext());
        // The bar starts with zero width until a progress value is applied.
        mVwProgress.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(mVwProgress);
    }

    private void setTypedArray(TypedArray array) {
        Drawable progressBg = array.getDrawable(R.styleable.RoundProgressBar_rdpb_progressBackground);
        mVwProgress.setBackgroundDrawable(progressBg);
        int progress = array.getInt(R.styleable.RoundProgressBar_rdpb_progress, 0);
        postProgress(progress);
        array.recycle();

    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setProgress(int progress, boolean anim) {
        // Clamps into 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, max));
        showProgress(mProgress);
    }

    private void showProgress(int progress) {
        // A zero max gives 0% instead of dividing by zero; with progress 30, max 60 and a width of
        // 400 px, per is 50 and the bar is 200 px wide. Both divisions truncate.
        int per = max == 0 ? 0 : progress * 100 / max;
        int width = getWidth() * per / 100;
        ViewGroup.LayoutParams params = mVwProgress.getLayoutParams();
        params.width = width;
        // The height is copied from this layout, so it follows the current measured height.
        params.height = getHeight();
        mVwProgress.setLayoutParams(params);
    }

    public void postProgress(final int progress) {
        post(new Runnable() {

            @Override
            public void run() {
                setProgress(progress);
            }
        });
    }

    public void setMax(int max) {
        // Re-clamps and redraws the current progress against the new max.
        this.max = max;
        setProgress(mProgress);
    }
}
