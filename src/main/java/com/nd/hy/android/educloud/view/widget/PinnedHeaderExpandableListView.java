/*
 * Draws one extra header view over the top of an expandable list, showing the group that owns the
 * first visible row. The list registers itself as its own scroll listener and forwards each event
 * to the caller's listener. Each scroll or layout runs refreshHeader, which picks the group,
 * computes the push-up offset and asks OnHeaderUpdateListener to fill the header. dispatchDraw
 * paints the header after the rows, and dispatchTouchEvent keeps gestures that start on it away
 * from the list.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group being scrolled through at the top. The
 * screen gives the header view and fills it for a group; the next group's row pushes it out.
 * A tap on the header opens or closes its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Supplied by the screen: one header view, refilled for each group that becomes pinned.
     */
    public interface OnHeaderUpdateListener {
        /** The view drawn as the pinned header, made once and reused. */
        View getPinnedHeader();

        /**
         * Called on every refresh with the pinned group's index, not only when the group changes.
         */
        void updatePinnedHeader(View header, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private OnScrollListener mDelegateOnScrollListener;
    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /**
     * Vertical offset of the header: zero, or negative while the next group's row pushes it up.
     */
    private int mTranslateY;
    /**
     * Group shown in the header; -1 means no header is drawn or hit-tested.
     */
    private int mHeaderGroup = -1;
    /**
     * True while the current gesture started on the header, so its later events stay away from the
     * list.
     */
    private boolean mTouchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling through super; the override below only stores the
        // caller's listener, which onScroll and onScrollStateChanged forward to.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // A null listener drops the header, and with no header nothing is drawn or intercepted.
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.getPinnedHeader();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
            // A fixed positive layout height is used exactly; otherwise the header measures to its
            // content. The width is always the list's width inside its padding.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header is not a child of the list: it stays laid out at the origin, and
            // dispatchDraw moves it into place.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            refreshHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderGroup >= 0) {
            canvas.save();
            // The clip keeps the header inside its slot below the top padding, so the part pushed
            // above that line is cut off.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + mHeaderWidth,
                    getPaddingTop() + mHeaderHeight);
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            drawChild(canvas, mHeaderView, getDrawingTime());
            canvas.restore();
        }
    }

    /** Shows the header of the first visible row's group, pushed up by the next group's row. */
    protected void refreshHeader() {
        if (mHeaderView == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            mHeaderGroup = -1;
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        long nextPacked = getExpandableListPosition(firstVisiblePos + 1);
        int nextGroup = getPackedPositionGroup(nextPacked);
        boolean nextIsGroupRow = getPackedPositionType(nextPacked) == PACKED_POSITION_TYPE_GROUP;
        // A negative group means the row is in no group, such as a header or footer view added to
        // the list.
        if (group < 0) {
            mHeaderGroup = -1;
            invalidate();
            return;
        }
        mTranslateY = 0;
        // Only a next row that is the following group's own row pushes the header. Example: a 40
        // px header, no padding and a next row with top 25 give an offset of -15.
        if (nextIsGroupRow && nextGroup == group + 1) {
            View next = getChildAt(1);
            if (next != null && next.getTop() < getPaddingTop() + mHeaderHeight) {
                mTranslateY = next.getTop() - getPaddingTop() - mHeaderHeight;
            }
        }
        mHeaderGroup = group;
        if (mHeaderUpdateListener != null) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderView != null && mHeaderGroup >= 0) {
            float y = ev.getY();
            boolean onHeader = y >= getPaddingTop() + mTranslateY
                    && y < getPaddingTop() + mTranslateY + mHeaderHeight;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchOnHeader = onHeader;
                    if (onHeader) {
                        // A down on the header is consumed, so the row drawn beneath it is neither
                        // pressed nor clicked.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTouchOnHeader) {
                        mTouchOnHeader = false;
                        // The group toggles only if the finger is still over the header when it is
                        // lifted.
                        if (onHeader) {
                            int group = mHeaderGroup;
                            if (isGroupExpanded(group)) {
                                collapseGroup(group);
                                // Selecting the collapsed group brings its row into view.
                                setSelectedGroup(group);
                            } else {
                                expandGroup(group);
                            }
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mTouchOnHeader) {
                        mTouchOnHeader = false;
                        return true;
                    }
                    break;
                default:
                    // Moves in a gesture owned by the header are swallowed, so the list does not
                    // scroll under it.
                    if (mTouchOnHeader) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mDelegateOnScrollListener != null) {
            mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mDelegateOnScrollListener != null) {
            mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
