package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The plan pager of the home screen, pulled down to reload the plans. A pager does not scroll
 * vertically, so a downward pull always starts a refresh and an upward one never does; sideways
 * swipes stay with the pager.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager viewPager = new ViewPager(context);
        // Its own id, apart from the wrapper's id taken from the layout.
        viewPager.setId(View.generateViewId());
        return viewPager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return true;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
