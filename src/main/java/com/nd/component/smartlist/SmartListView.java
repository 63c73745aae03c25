/*
 * A ListView whose style attributes choose optional helpers: both front and back view IDs build an
 * XPullListener, canPullDown a PullDownListener header, canPullUp a PullUpListener footer. It
 * registers itself as its own scroll and item-click listener and forwards to the listeners the app
 * sets. onInterceptTouchEvent and onTouchEvent both pass through doTouchEvent, which records
 * ACTION_DOWN, classifies moves past the touch slop into mTouchState and then routes the gesture
 * to the matching helper. Helpers reach the app through callSmartRefresh and callSmartMore, and
 * the app reports completion with doneRefresh and doneMore.
 */
package com.nd.component.smartlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.component.swipelist.R;

public class SmartListView extends ListView implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private AdapterView.OnItemClickListener mOnItemClickListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private XPullListener mXPullListener;
	private PullDownListener mPullDownListener;
	private PullUpListener mPullUpListener;
	private OnSmartPullListener mOnSmartPullListener;

	/**
	 * Updated in onScroll; PullDownListener starts a pull only while mIsFirstItem is true.
	 */
	private boolean mIsFirstItem;
	private boolean mIsLastItem;

	private boolean mCanPullLeft;
	private boolean mCanPullDown;
	private boolean mCanPullUp;

	public final static int TOUCH_STATE_REST = 0;
	public static int TOUCH_STATE_SCROLLING_TOLEFT = 1;
	public static int TOUCH_STATE_SCROLLING_TORIGHT = 2;
	public static int TOUCH_STATE_SCROLLING_TOUP = 3;
	public static int TOUCH_STATE_SCROLLING_TODOWN = 4;
	/**
	 * Direction of the current gesture as classified by checkInMoving; item clicks are ignored
	 * unless it is at rest.
	 */
	private int mTouchState = TOUCH_STATE_REST;

	private float mLeftOffset;
	private int mFrontViewID;
	private int mBackViewID;

	/**
	 * Position of ACTION_DOWN or of the last move that passed the slop; checkInMoving measures
	 * from here.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;

	private int TOUCH_RETURN_VALUE_FALSE = -1;
	private int TOUCH_RETURN_VALUE_SUPER = 0;
	private int TOUCH_RETURN_VALUE_TRUE = 1;

	public SmartListView(Context context) {
		super(context);
		initView(null);
	}

	public SmartListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public SmartListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	public boolean isFirstItem() {
		return mIsFirstItem;
	}

	public boolean isLastItem() {
		return mIsLastItem;
	}

	public void setSmartListener(OnSmartPullListener onSmartPullListener) {
		mOnSmartPullListener = onSmartPullListener;
	}

	public OnSmartPullListener getSmartListener() {
		return mOnSmartPullListener;
	}

	public void callSmartRefresh() {
		if (mOnSmartPullListener != null) {
			mOnSmartPullListener.onRefresh();
		}
	}

	public void callSmartMore() {
		if (mOnSmartPullListener != null) {
			mOnSmartPullListener.onMore();
		}
	}

	/**
	 * Called by the app when refreshing has finished; hides the header through
	 * PullDownListener.refreshComplete.
	 */
	public void doneRefresh() {
		if (mPullDownListener != null) {
			mPullDownListener.refreshComplete();
		}
	}

	/**
	 * Called by the app when loading more has finished; the touch state is reset even when no
	 * helper exists.
	 */
	public void doneMore() {
		if (mXPullListener != null) {
			mXPullListener.resetItems();
		}
		if (mPullUpListener != null) {
			mPullUpListener.moreComplete();
		}
		resetTouchState();

	}

	public void resetTouchState() {
		mTouchState = TOUCH_STATE_REST;
	}

	public int getTouchState() {
		return mTouchState;
	}

	public void closeAllItme() {
		if (mXPullListener != null) {
			mXPullListener.closeAllItem();
		}
	}

	public void resetAdapterData() {
		if (mXPullListener != null) {
			mXPullListener.resetItems();
		}
	}

	// The list registers itself; any other listener is kept and forwarded to
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		// Only the list itself is registered with super, so an app listener never displaces it;
		// passing null stores null and stops forwarding.
		if (scrollListener == this) {
			super.setOnScrollListener(scrollListener);
			return;
		} else {
			mOnScrollListener = scrollListener;
		}
	}

	@Override
	public void setAdapter(ListAdapter p_adapter) {
		super.setAdapter(p_adapter);
		if (mXPullListener != null) {
			mXPullListener.resetItems();
		}
	}

	// The list registers itself; any other listener is kept and forwarded to
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		if (clickListener == this) {
			super.setOnItemClickListener(clickListener);
			return;
		} else {
			mOnItemClickListener = clickListener;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> p_parent, View p_view,
							int p_position, long p_id) {
		// A click that ends a swipe or pull is swallowed, and a click while an item is open only
		// closes the open items.
		if (mTouchState != TOUCH_STATE_REST) {
			return;
		}
		if (mXPullListener != null && mXPullListener.hasOpenItem()) {
			mXPullListener.closeAllItem();
			return;
		}

		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(p_parent, p_view, p_position,
					p_id);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView p_view, int p_scrollState) {

		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(p_view, p_scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView p_view, int p_firstVisibleItem,
						 int p_visibleItemCount, int p_totalItemCount) {
		// When position 0 is visible, mIsLastItem keeps its previous value; position 0 is the
		// pull-down header when one has been added.
		if (p_firstVisibleItem == 0) {
			mIsFirstItem = true;
		} else if (p_view.getLastVisiblePosition() == p_view.getCount() - 1) {
			mIsFirstItem = false;
			mIsLastItem = true;
		} else {
			mIsFirstItem = false;
			mIsLastItem = false;
		}

		if (mXPullListener != null) {
			mXPullListener.checkOpenList();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(p_view, p_firstVisibleItem,
					p_visibleItemCount, p_totalItemCount);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isDone = doTouchEvent(event);
		return isDone ? isDone
				: super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isDone = doTouchEvent(event);
		// Returning true here takes the event away from the rows, so a gesture claimed by
		// doTouchEvent is not also handled by the row under the finger.
		return isDone ? isDone
				: super.onInterceptTouchEvent(event);
	}

	private void initView(AttributeSet attrs) {
		// Attributes are read first because their flags decide which helpers are built, and the
		// slop is read before initXDrawListener passes it on.
		initStyleAttribute(attrs);
		mTouchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
		setOnScrollListener(this);
		setOnItemClickListener(this);
		initXDrawListener();
		initPullDownListener();
		initDrawUpListener();
	}

	private void initStyleAttribute(AttributeSet attrs) {
		// A list built from code has no attributes, so every flag stays false and no helper is
		// created; a missing view ID reads as 0 and disables swipe.
		if (attrs == null) {return;}
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.SmartListView);
		mFrontViewID = array.getResourceId(R.styleable.SmartListView_frontView, 0);
		mBackViewID = array.getResourceId(R.styleable.SmartListView_backView, 0);
		mLeftOffset = array.getDimension(R.styleable.SmartListView_offsetLeft, 0);
		mCanPullDown = array.getBoolean(R.styleable.SmartListView_canPullDown, false);
		mCanPullUp = array.getBoolean(R.styleable.SmartListView_canPullUp, false);
		mCanPullLeft = mFrontViewID > 0 && mBackViewID > 0;
		array.recycle();
	}

	private void initXDrawListener() {
		if (!mCanPullLeft) return;
		mXPullListener = new XPullListener(this);
		mXPullListener.setFrontViewID(mFrontViewID);
		mXPullListener.setBackViewID(mBackViewID);
		mXPullListener.setLeftOffset(mLeftOffset);
		mXPullListener.setTouchSlop(mTouchSlop);
	}

	private void initPullDownListener() {
		if (!mCanPullDown) return;
		mPullDownListener = new PullDownListener(this);
	}

	private void initDrawUpListener() {
		if (!mCanPullUp) return;
		mPullUpListener = new PullUpListener(this);
	}

	/**
	 * The y check runs second, so a move past the slop on both axes counts as vertical: with slop
	 * 16, dx 20 and dy 30 downward gives TOUCH_STATE_SCROLLING_TODOWN. The reference point moves
	 * only when an axis passes the slop.
	 */
	private void checkInMoving(float p_X, float p_Y) {
		int xDiff = (int) Math.abs(p_X - mLastMotionX);
		int yDiff = (int) Math.abs(p_Y - mLastMotionY);
		boolean xMoved = xDiff > mTouchSlop;
		boolean yMoved = yDiff > mTouchSlop;
		boolean movedDown = p_Y - mLastMotionY > 0;
		if (xMoved) {
			mTouchState = p_X - mLastMotionX > 0 ? TOUCH_STATE_SCROLLING_TORIGHT : TOUCH_STATE_SCROLLING_TOLEFT;
			mLastMotionX = p_X;
			mLastMotionY = p_Y;
		}
		if (yMoved) {
			mTouchState = movedDown ? TOUCH_STATE_SCROLLING_TODOWN : TOUCH_STATE_SCROLLING_TOUP;
			mLastMotionX = p_X;
			mLastMotionY = p_Y;
		}
	}

	private boolean doTouchEvent(MotionEvent e) {
		float tX = e.getX();
		float tY = e.getY();
		// Once a gesture is horizontal, every later event goes only to XPullListener and its
		// result is returned.
		if ((mTouchState == TOUCH_STATE_SCROLLING_TOLEFT
				|| mTouchState == TOUCH_STATE_SCROLLING_TORIGHT)
				&& mXPullListener != null) {
			return mXPullListener.onTouch(SmartListView.this, e);
		}
		// A downward drag goes to PullDownListener only while the list shows its first row;
		// otherwise the state is cleared and ListView scrolls normally.
		if (mTouchState == TOUCH_STATE_SCROLLING_TODOWN) {
			if (mIsFirstItem && mPullDownListener != null) {
				boolean handled = mPullDownListener.onTouch(this, e);
				int action = MotionEventCompat.getActionMasked(e);
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					resetTouchState();
				}
				return handled;
			} else {
				resetTouchState();
				return false;
			}
		}
		switch (MotionEventCompat.getActionMasked(e)) {
			// ACTION_DOWN is shown to both helpers so they can record their start points, and
			// false lets ListView process it too.
			case MotionEvent.ACTION_DOWN: {
				if (mXPullListener != null) {
					mXPullListener.onTouch(SmartListView.this, e);
				}
				if (mPullDownListener != null) {
					mPullDownListener.onTouch(SmartListView.this, e);
				}
				mTouchState = TOUCH_STATE_REST;
				mLastMotionX = tX;
				mLastMotionY = tY;
				return false;
			}
			// Moves only classify the gesture here; the move that passes the slop still goes to
			// ListView, and routing to a helper starts with the next event.
			case MotionEvent.ACTION_MOVE: {
				checkInMoving(tX, tY);
				return false;
			}
			case MotionEvent.ACTION_CANCEL: {
				mTouchState = TOUCH_STATE_REST;
				return false;
			}
		}
		return false;
	}

	private boolean isInItemView(MotionEvent e) {
		Rect rect = new Rect();
		int childCount = getChildCount();
		int[] listViewCoords = new int[2];
		getLocationOnScreen(listViewCoords);
		int x = (int) e.getRawX() - listViewCoords[0];
		int y = (int) e.getRawY() - listViewCoords[1];
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.getHitRect(rect);
			int childPosition = getPositionForView(child);
			boolean isEnable = (getAdapter().isEnabled(childPosition) && getAdapter()
					.getItemViewType(childPosition) >= 0);
			if (isEnable) {
				if (rect.contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 自定义刷新接口
	 */
	public static interface OnSmartPullListener {
		/**
		 * Called through callSmartRefresh when the header is released past its height; finish with
		 * doneRefresh.
		 */
		void onRefresh();

		/**
		 * Called through callSmartMore after the footer's button is clicked; finish with doneMore.
		 */
		void onMore();
	}

}
