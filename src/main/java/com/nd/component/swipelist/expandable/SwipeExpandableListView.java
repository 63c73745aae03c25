/*
 * Slides the front view of a touched row sideways and keeps track of which fronts are open. On
 * ACTION_DOWN, onInterceptTouchEvent finds the row under the finger and records its front and that
 * front's current translation. A later move that is mostly horizontal and beyond the touch slop
 * starts a swipe and claims the gesture; either onInterceptTouchEvent or onTouchEvent may see that
 * move first. While swiping, onTouchEvent moves the front within the range that openDistance
 * gives. On release it animates the front fully open or shut and updates mOpenedFronts, which
 * closeOpenedItems and a vertical drag seen while intercepting both empty.
 */
package com.nd.component.swipelist.expandable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.nd.component.swipelist.R;

import java.util.HashSet;
import java.util.Set;

/**
 * An ExpandableListView whose rows slide open: a row holds a front view (swipeFrontView) over a
 * back view (swipeBackView); dragging the front to the left reveals the back, up to the row's
 * width less swipeOffsetLeft, and dragging it right closes it again. A drag that ends past half
 * way settles open, else closed. Scrolling the list closes the open rows.
 */
public class SwipeExpandableListView extends ExpandableListView {

    /**
     * With id 0 findFront returns null, so no row can be swiped until an id is set by attribute or
     * setSwipeViewIds.
     */
    private int mFrontViewId;
    private int mBackViewId;
    /**
     * Pixels of the back view left uncovered when a row is open; it is subtracted from the width
     * in openDistance.
     */
    private float mOffsetLeft;
    /**
     * Starts as the platform's short animation time, and a swipeAnimationTime attribute replaces
     * it.
     */
    private long mAnimationTime;
    /**
     * Distance a finger must move before a drag counts as a swipe or a scroll.
     */
    private final int mTouchSlop;

    /**
     * Fronts now slid open; HashSet keeps each view once, so reopening a row does not add it
     * twice.
     */
    private final Set<View> mOpenedFronts = new HashSet<>();
    /**
     * Per-gesture state set on ACTION_DOWN and read by both touch methods; mDownFront is null when
     * the touch missed every row or no front id is set.
     */
    private View mDownFront;
    private float mDownX;
    private float mDownY;
    /**
     * Translation the front had at the down, so dragging an open row continues from -max instead
     * of jumping back to 0.
     */
    private float mStartTranslation;
    private boolean mSwiping;

    public SwipeExpandableListView(Context context) {
        this(context, null);
    }

    public SwipeExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public SwipeExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
            mFrontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
            mBackViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
            mOffsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
            // The attribute is read as an int, so the float default is cast back for the fallback.
            mAnimationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime, (int) mAnimationTime);
            // The TypedArray must be recycled after the last read.
            a.recycle();
        }
    }

    /** Sets the ids of the sliding front view and the back view it uncovers, inside each row. */
    public void setSwipeViewIds(int frontViewId, int backViewId) {
        // Takes effect on the next ACTION_DOWN; fronts already in mOpenedFronts stay where they
        // are.
        mFrontViewId = frontViewId;
        mBackViewId = backViewId;
    }

    /** Slides every opened row closed. */
    public void closeOpenedItems() {
        // Animations run on after the set is emptied; each front ends at translation 0.
        for (View front : mOpenedFronts) {
            front.animate().translationX(0).setDuration(mAnimationTime);
        }
        mOpenedFronts.clear();
    }

    public boolean isOpened(View row) {
        View front = findFront(row);
        return front != null && mOpenedFronts.contains(front);
    }

    private View findFront(View row) {
        // Returns null for no row or an unset id; row.findViewById also matches the row itself if
        // it carries the id.
        return row == null || mFrontViewId == 0 ? null : row.findViewById(mFrontViewId);
    }

    private float openDistance(View front) {
        // The front's direct parent is taken as the row, and the back view is looked up inside it.
        View row = (View) front.getParent();
        View back = mBackViewId != 0 && row != null ? row.findViewById(mBackViewId) : null;
        // Uses the back view's width once it has been laid out, else the front's. For example, a
        // back width of 300 with an offset of 60 gives 240; an offset of 400 gives 0, and a row
        // with distance 0 never opens.
        float width = back != null && back.getWidth() > 0 ? back.getWidth() : front.getWidth();
        return Math.max(0, width - mOffsetLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition gives an adapter position, while getChildAt takes an index among
                // visible children, so the first visible position is subtracted.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mDownFront = findFront(row);
                // A touch that missed every row leaves mDownFront null, and the later branches
                // then leave the gesture to the list.
                mStartTranslation = mDownFront == null ? 0 : mDownFront.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a front found on the down can start a swipe. Returning true steals the rest
                // of the gesture from the child, and the disallow call stops ancestors from taking
                // it too.
                if (mDownFront != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                // A vertical move past the slop is a scroll, so any open rows are closed before
                // the list scrolls.
                if (Math.abs(dy) > mTouchSlop && !mOpenedFronts.isEmpty()) {
                    closeOpenedItems();
                }
                break;
            default:
                break;
        }
        // In all other cases the list's own interception decides, so taps and scrolls keep
        // working.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child handled the down, events come straight to onTouchEvent without passing
        // through onInterceptTouchEvent, so the swipe test is repeated here.
        if (!mSwiping && mDownFront != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mSwiping = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // The list has been tracking this gesture as a scroll or tap, so a copy turned
                // into ACTION_CANCEL ends that before the swipe takes over.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                // The copy from MotionEvent.obtain is recycled once super has used it.
                cancel.recycle();
            }
        }
        if (!mSwiping || mDownFront == null) {
            return super.onTouchEvent(ev);
        }
        float max = openDistance(mDownFront);
        // Clamps the front into [-max, 0]. For example, with max 240, start -240 and the finger
        // moved 100 right: -240 + 100 = -140.
        float translation = Math.min(0, Math.max(-max, mStartTranslation + ev.getX() - mDownX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDownFront.setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Open only past half the distance. With -140 and max 240, 140 > 120, so the row
                // opens; with max 0 it never does.
                boolean open = max > 0 && -translation > max / 2;
                if (open) {
                    // Opening a row closes every other open row, so at most one stays open after a
                    // swipe.
                    for (View other : mOpenedFronts) {
                        if (other != mDownFront) {
                            other.animate().translationX(0).setDuration(mAnimationTime);
                        }
                    }
                    mOpenedFronts.clear();
                    mOpenedFronts.add(mDownFront);
                } else {
                    mOpenedFronts.remove(mDownFront);
                }
                mDownFront.animate().translationX(open ? -max : 0).setDuration(mAnimationTime);
                mSwiping = false;
                // Clearing mDownFront sends later events to super until the next ACTION_DOWN.
                mDownFront = null;
                return true;
            default:
                // Other actions during a swipe, such as a second pointer, are consumed so the list
                // does not react to them.
                return true;
        }
    }
}
