package com.nd.hy.android.educloud.view.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sp.ui.material.widget.AutoExpandPageIndicator;

/**
 * The tab row over a pager (messages, ranks): one tab per page, titled with the page's title.
 * The screen's own page listener hears the pager's page changes through it.
 */
public class TabPageIndicator extends AutoExpandPageIndicator {

    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
