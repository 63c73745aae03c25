/*
 * Tab strip for a ViewPager. setViewPager hooks the pager's page changes and the adapter's data
 * changes. notifyDataSetChanged rebuilds one TextView tab per page. onMeasure first measures the
 * tabs at their wrapped widths, and if they fit it measures again with equal weights. mSelected,
 * set on rebuild and on page selection, chooses the tab that is marked selected, underlined in
 * onDraw and scrolled to the middle.
 */
package com.sp.ui.material.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with the pages' titles. The tabs share the
 * width equally when they fit, and scroll when they don't; the current page's tab is selected
 * and underlined, and a tap on a tab turns to its page.
 */
public class AutoExpandPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabLayout;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * The selected tab's index. It may point past the last tab, in which case getChildAt returns
     * null and nothing is underlined.
     */
    private int mSelected;

    /**
     * The adapter's notifyDataSetChanged reaches here and rebuilds the tabs.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public AutoExpandPageIndicator(Context context) {
        this(context, null);
    }

    public AutoExpandPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab layout to at least this view's width, which the
        // equal-share pass needs.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the underline is drawn in onDraw.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The underline is 2 dp and the tab padding 12 dp, for example 6 px and 36 px at density
        // 3.
        mIndicatorHeight = Math.round(2 * density);
        mTabPadding = Math.round(12 * density);
        TypedValue accent = new TypedValue();
        // Uses the theme's colorAccent when it resolves to a plain colour int; otherwise the fixed
        // fallback colour.
        mIndicatorPaint.setColor(context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : 0xff2196f3);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The old pager and adapter are unhooked first so they stop updating this strip. Passing null
     * detaches and empties it. The adapter is read only here, so the pager must already have its
     * adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mViewPager = viewPager;
        mAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter's pages. */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = mAdapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            // The bottom padding also reserves room for the underline so it does not cover the
            // title. At density 2 that gives 24 px on the sides, 12 px on top and 16 px at the
            // bottom.
            tab.setPadding(mTabPadding, mTabPadding / 2, mTabPadding, mTabPadding / 2 + mIndicatorHeight);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only turns the pager; the selection then follows through onPageSelected.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The pager's current item is clamped to the last tab. For example, with 5 tabs and
        // current item 7 the selection is 4; with no tabs it is 0.
        mSelected = mViewPager == null ? 0 : Math.min(mViewPager.getCurrentItem(), Math.max(0, count - 1));
        updateSelection();
        // The new tabs need a new measure, which decides again between equal sharing and
        // scrolling.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First as wrapped tabs; when they fit, again with the room shared out equally.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // Widths are reset to wrapped so that a previous equal-share pass does not affect the
            // fit test below.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLayout.getChildAt(i).getLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // For example, with 720 px available and tabs of 150, 150 and 150, the total 450 fits, so
        // each tab gets weight 1 and becomes 240 px. A total of 900 would not fit, so the tabs
        // keep their own widths and the row scrolls.
        if (mTabLayout.getChildCount() > 0 && mTabLayout.getMeasuredWidth() <= available) {
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLayout.getChildAt(i).getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            // Measured again so the weights take effect; fill viewport gives the layout the full
            // width to share out.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelected);
        if (tab != null) {
            // The underline spans the tab's left and right at the bottom edge, in content
            // coordinates, so it moves with the tabs as the row scrolls.
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // The selected state lets selector-based tab styles show which tab is current.
            mTabLayout.getChildAt(i).setSelected(i == mSelected);
        }
        final View tab = mTabLayout.getChildAt(mSelected);
        if (tab != null) {
            // Posted so that it runs after layout, when a freshly built tab's position and width
            // are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. For example, with a 720 px view and a 200 px tab at 900,
                    // the target is 900 − 260 = 640; smoothScrollTo keeps the target within the
                    // scroll range, so the first tab gives 0.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws so the underline moves to the new tab.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored unclamped; updateSelection and onDraw skip a missing tab.
        mSelected = position;
        updateSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
