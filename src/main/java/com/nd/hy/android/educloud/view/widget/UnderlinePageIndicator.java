/*
 * Draws one rectangle whose place and width follow the ViewPager's scroll. Each scroll callback
 * stores the current page and offset, redraws, and forwards the call to an optional listener.
 * onDraw splits the content width into one tab per adapter page, centres the line by page plus
 * offset, and blends the current and next pages' line widths.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.educloud.R;

/**
 * A line under a row of equally wide tabs that follows the pager as it scrolls. Each page's line
 * is as wide as given in setmTitleWidthArray (its title's width), centred in the page's tab;
 * without widths it spans the whole tab. The screen's page listener hears the pager through it.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int[] mTitleWidthArray;
    private int mCurrentPage;
    private float mPositionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again returns early, so the pager never gets this listener twice;
        // a new pager is attached only after the old one is detached.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Starts from the pager's current page so the line is placed right before any scroll.
            mCurrentPage = viewPager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setmTitleWidthArray(int[] titleWidthArray) {
        mTitleWidthArray = titleWidthArray;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter of at least one page is set.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // For example, 300 px of content and 3 pages give 100 px tabs.
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float lineWidth = lineWidth(mCurrentPage, tabWidth);
        // Between pages the width moves linearly toward the next page's: widths 40 and 60 at
        // offset 0.5 give 50. The last page has no next page, so its own width is kept.
        if (mPositionOffset > 0 && mCurrentPage + 1 < count) {
            lineWidth += (lineWidth(mCurrentPage + 1, tabWidth) - lineWidth) * mPositionOffset;
        }
        // Page 0 at offset 0.5 with 100 px tabs puts the centre at paddingLeft + 100, on the
        // border between the first two tabs.
        float center = getPaddingLeft() + tabWidth * (mCurrentPage + mPositionOffset + 0.5f);
        canvas.drawRect(center - lineWidth / 2, getPaddingTop(), center + lineWidth / 2,
                getHeight() - getPaddingBottom(), mPaint);
    }

    private float lineWidth(int page, float tabWidth) {
        // Falls back to the full tab width when no widths are set, the page has no entry, or its
        // width is zero or less; a width larger than the tab is cut to the tab.
        if (mTitleWidthArray != null && page < mTitleWidthArray.length && mTitleWidthArray[page] > 0) {
            return Math.min(mTitleWidthArray[page], tabWidth);
        }
        return tabWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection that arrives mid-scroll is left to onPageScrolled, so the line keeps
        // tracking the scroll instead of jumping to the new page.
        if (mPositionOffset == 0) {
            mCurrentPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
