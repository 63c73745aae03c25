/*
 * An AdapterView holding one child, the adapter's view at mCurrent, centred in its bounds.
 * setAdapter, setDisplayedViewIndex and data-set changes all lead to showCurrent. showCurrent asks
 * the adapter for the view, offering the old one for reuse, and swaps the child. Until the view
 * has a size it defers, and onLayout builds the page later. Flings step pages, and taps and page
 * changes go to NotificationService for mAppId.
 */
package com.nd.hy.android.reader.pdf.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.listener.OnScrollListener;

/**
 * PDF 阅读视图: shows one page of its adapter at a time, centred; a horizontal fling turns the
 * page, a tap is passed to the reader's plugins as a gesture.
 */
public class ReaderView extends AdapterView<Adapter> {

    /**
     * In pixels per second, as GestureDetector reports velocity; slower horizontal swipes do not
     * turn the page.
     */
    private static final int MIN_FLING_VELOCITY = 500;

    private Adapter mAdapter;

    /**
     * Clamped into the adapter's range whenever a page is shown.
     */
    private int mCurrent;

    private View mCurrentView;

    /**
     * While null, taps and page changes reach no plugin.
     */
    private String mAppId;

    private boolean mFitWidth;

    private final GestureDetector mGestureDetector;

    /**
     * Any change or invalidation of the adapter's data rebuilds the page at the same index.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without true from onDown the detector drops the rest of the gesture, so no tap
                // or fling would arrive.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mAppId != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Slow or mostly vertical swipes are ignored: velocityX -800 with velocityY 300
                // passes and moves forward.
                if (Math.abs(velocityX) < MIN_FLING_VELOCITY || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling goes to the next page; clamping keeps a fling past either end
                // on the first or last page.
                setDisplayedViewIndex(velocityX < 0 ? mCurrent + 1 : mCurrent - 1);
                return true;
            }
        });
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
    }

    public boolean isFitWidth() {
        return mFitWidth;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mCurrent = 0;
        refresh();
    }

    @Override
    public View getSelectedView() {
        return mCurrentView;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    /**
     * Shows the page at index (clamped to the adapter's range) and tells the plugins when the
     * page changed.
     */
    public void setDisplayedViewIndex(int index) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // With 5 pages, index 7 becomes 4 and -1 becomes 0.
        int page = Math.max(0, Math.min(index, mAdapter.getCount() - 1));
        // Also rebuilds when nothing is shown yet, e.g. after showCurrent deferred for lack of
        // size.
        boolean changed = page != mCurrent || mCurrentView == null;
        mCurrent = page;
        if (changed) {
            showCurrent();
        }
        // Plugins hear about the page even when it did not change, such as a fling at the last
        // page.
        if (mAppId != null) {
            NotificationService.get(mAppId).onAfterPageChanged(mCurrent);
        }
    }

    /**
     * Rebuilds the shown page from the adapter (after its data or the view's size changed).
     */
    public void refresh() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            removeAllViewsInLayout();
            mCurrentView = null;
            requestLayout();
            return;
        }
        // If the data shrank, the index drops to the new last page: from page 9 with 6 items, page
        // 5 is shown.
        mCurrent = Math.min(mCurrent, mAdapter.getCount() - 1);
        showCurrent();
    }

    private void showCurrent() {
        // Pages are sized to the reader: until it is laid out, the page waits for onLayout.
        if (getWidth() == 0 || getHeight() == 0) {
            requestLayout();
            return;
        }
        View old = mCurrentView;
        // When the adapter returns the old instance, the child is kept and only its content
        // changes.
        mCurrentView = mAdapter.getView(mCurrent, old, this);
        if (mCurrentView != old) {
            removeAllViewsInLayout();
            LayoutParams params = mCurrentView.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(mCurrentView, 0, params, true);
        }
        // A page view that implements OnScrollListener is told a scroll ended each time it is
        // shown.
        if (mCurrentView instanceof OnScrollListener) {
            ((OnScrollListener) mCurrentView).onScrollEnd();
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCurrentView != null) {
            // AT_MOST lets the page be smaller than the reader, so onLayout can centre it.
            measureChild(mCurrentView, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Finishes a deferred showCurrent on the first layout with a size; the page is measured
        // here because onMeasure ran before it existed.
        if (mCurrentView == null && mAdapter != null && mAdapter.getCount() > 0 && getWidth() > 0 && getHeight() > 0) {
            showCurrent();
            measureChild(mCurrentView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        }
        if (mCurrentView == null) {
            return;
        }
        int width = mCurrentView.getMeasuredWidth();
        int height = mCurrentView.getMeasuredHeight();
        // A 600x800 page in a 1080x1920 view goes at (240, 560); a page larger than the view is
        // pinned at 0 rather than going negative.
        int x = Math.max(0, (getWidth() - width) / 2);
        int y = Math.max(0, (getHeight() - height) / 2);
        mCurrentView.layout(x, y, x + width, y + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; AdapterView handles only what it declines.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
