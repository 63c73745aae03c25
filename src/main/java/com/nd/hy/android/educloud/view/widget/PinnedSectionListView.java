/*
 * Draws a copy of the current section row over the top of a list, with a fading shadow under it.
 * The internal scroll listener forwards each event to the caller's listener and then runs
 * updatePinned. updatePinned finds the nearest pinned row at or above the first visible row, gets
 * its view from the adapter and computes how far the next section row pushes it up. A data change
 * clears the pinned view, so it is rebuilt on the next scroll. dispatchDraw paints it after the
 * rows, and dispatchTouchEvent turns taps on it into item clicks.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows (the rows of a view type the adapter calls pinned, e.g. the chapters
 * of a catalog) stay at the top while their section scrolls under them; the next section's row
 * pushes the pinned one out. A tap on the pinned row clicks that section row.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private OnScrollListener mDelegateOnScrollListener;
    private View mPinnedView;
    /**
     * Adapter position of the pinned row, not counting the list's header views; -1 when nothing is
     * pinned.
     */
    private int mPinnedPosition = -1;
    /**
     * View type of the last pinned view, checked before that view is reused as the adapter's
     * convertView.
     */
    private int mPinnedViewType = -1;
    /**
     * Zero, or negative while the next section row pushes the pinned view up.
     */
    private int mTranslateY;
    private boolean mShadowVisible = true;
    private final GradientDrawable mShadow;
    private final int mShadowHeight;
    private View mTouchTarget;
    /**
     * The adapter this view registered with, kept so the observer can be removed when the adapter
     * changes.
     */
    private ListAdapter mObservedAdapter;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinned();
        }

        @Override
        public void onInvalidated() {
            clearPinned();
        }
    };

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list's real listener is always the internal one; setOnScrollListener only stores the
        // caller's listener for it to forward to.
        super.setOnScrollListener(mOnScrollListener);
        // The shadow fades from translucent black to clear over 6 dp below the pinned view.
        mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x33000000, 0x00000000});
        mShadowHeight = (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        clearPinned();
        // The old adapter is unregistered first, so its data changes no longer clear the pinned
        // view.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter once header or footer views are
        // added, so the section adapter is looked for inside it.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        return type >= 0 && adapter.isItemViewTypePinned(type);
    }

    private void clearPinned() {
        mPinnedView = null;
        mPinnedPosition = -1;
        mTranslateY = 0;
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        if (adapter == null || visibleItemCount == 0 || adapter.getCount() == 0) {
            clearPinned();
            return;
        }
        // Converts the list position to an adapter position and clamps it to the last item; when
        // the first visible row is a list header view, first is negative and no section is found.
        int first = Math.min(firstVisibleItem - getHeaderViewsCount(), adapter.getCount() - 1);
        // The section of the first visible row: the nearest pinned row at or above it.
        int section = -1;
        // Example: with pinned rows at 0 and 5 and first = 7, the section is 5.
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        View firstChild = getChildAt(0);
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            // Above the first section, or the section row itself shows in full.
            clearPinned();
            invalidate();
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            int type = adapter.getItemViewType(section);
            // The old view is passed back to getView only when the type matches, as adapters
            // expect of convertView.
            View recycle = type == mPinnedViewType ? mPinnedView : null;
            mPinnedView = adapter.getView(section, recycle, this);
            mPinnedViewType = type;
            mPinnedPosition = section;
            measurePinned();
        }
        // The next section row pushes the pinned one up.
        mTranslateY = 0;
        // Only the first section row below the top one matters, and its child index is converted
        // back from the adapter position. Example: one header view and first visible list position
        // 3 (adapter 2), with the next section at 4, give child 4 + 1 - 3 = 2.
        for (int i = first + 1; i < first + visibleItemCount && i < adapter.getCount(); i++) {
            if (isPinned(adapter, i)) {
                View next = getChildAt(i + getHeaderViewsCount() - getFirstVisiblePosition());
                if (next != null) {
                    int bottom = getPaddingTop() + mPinnedView.getHeight();
                    // Example: no top padding, a 48 px pinned view and the next section row at top
                    // 30 give an offset of -18.
                    if (next.getTop() < bottom) {
                        mTranslateY = next.getTop() - bottom;
                    }
                }
                break;
            }
        }
        invalidate();
    }

    private void measurePinned() {
        // Before the first layout the width is zero; onLayout measures again when the size
        // changes.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        android.view.ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPinnedView != null && changed) {
            measurePinned();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView == null) {
            return;
        }
        int top = getPaddingTop() + mTranslateY;
        canvas.save();
        // The clip starts at the top padding, so the part pushed above it is hidden, and it
        // reaches down by the shadow's height when the shadow is shown.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getPaddingTop() + mPinnedView.getHeight() + (mShadowVisible ? mShadowHeight : 0));
        canvas.translate(getPaddingLeft(), top);
        drawChild(canvas, mPinnedView, getDrawingTime());
        if (mShadowVisible) {
            mShadow.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + mShadowHeight);
            mShadow.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPinnedView != null) {
            int action = ev.getActionMasked();
            boolean inPinned = ev.getY() >= getPaddingTop() + mTranslateY
                    && ev.getY() < getPaddingTop() + mTranslateY + mPinnedView.getHeight();
            // A down on the pinned view is consumed, so the row beneath it gets no press.
            if (action == MotionEvent.ACTION_DOWN && inPinned) {
                mTouchTarget = mPinnedView;
                return true;
            }
            if (mTouchTarget != null) {
                if (action == MotionEvent.ACTION_UP && inPinned) {
                    // The adapter position is turned back into a list position, which is what the
                    // item click listener and getAdapter expect when header views are present.
                    int position = mPinnedPosition + getHeaderViewsCount();
                    performItemClick(mPinnedView, position, getAdapter().getItemId(position));
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mTouchTarget = null;
                }
                // Every event of a gesture that began on the pinned view is consumed, so a drag
                // starting there doesn't scroll the list.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
