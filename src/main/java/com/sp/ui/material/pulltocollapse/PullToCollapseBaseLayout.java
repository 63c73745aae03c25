/*
 * Turns vertical drags into scrolling of one chosen child, so that it slides between an expanded
 * position (scroll 0) and a collapsed position (scroll equal to ptcScrollLayoutPaddingTop). A
 * second child can optionally be scrolled along with it. init reads the XML attributes and
 * registers a one-shot layout listener; onGlobalLayout then resolves the children and applies the
 * padding. The two touch handlers share the motion fields and mInitState to decide when a drag
 * starts, and pullEvent applies the finger distance as scroll while the drag lasts. On release,
 * setState picks COLLAPSED or RESET, and a SmoothScrollRunnable animates the child to 0 or the
 * maximum.
 */
package com.sp.ui.material.pulltocollapse;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import android.support.v4.view.ViewCompat;

import com.sp.ui.material.pulltocollapse.PullToCollapseBase.Mode;
import com.sp.ui.material.pulltocollapse.PullToCollapseBase.State;

public class PullToCollapseBaseLayout extends FrameLayout implements IPullToCollapse, ViewTreeObserver.OnGlobalLayoutListener {

	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	/**
	 * Decided on ACTION_DOWN from the collapse layout's scroll: RESET if it is at 0, otherwise
	 * COLLAPSED. It fixes which drag direction may start a pull and which scroll branch
	 * setCollapseLayoutScroll(int) uses.
	 */
	private State mInitState = State.RESET;
	protected Mode mMode = Mode.getDefault();
	protected CollapseMode mCollpaseMode = CollapseMode.getDefault();

	private int mTouchSlop;
	/**
	 * Moves past the slop are measured from here, and it is not updated until a drag starts, so
	 * the slop test compares against the ACTION_DOWN point.
	 */
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionX, mInitialMotionY;
	private boolean mFilterTouchEvents = true;
	private boolean mLayoutVisibilityChangesEnabled = true;

	private OnPullEventListener mOnPullEventListener;

	private OnStateListener mOnStateListener;

	/**
	 * Both the maximum pull scroll and the top padding given to the collapse layout; -1 means
	 * unset, and init rejects that.
	 */
	private int mScrollViewPaddingTop = -1;
	private int mToCollapseChildLayoutIndex = -1;
	/**
	 * Left at -1 when the attribute is absent, in which case onGlobalLayout gets null for the
	 * parallax layout.
	 */
	private int mToParallaxChildLayoutIndex = -1;
	/**
	 * Read from XML and clamped to [0, 1]; scales the parallax child's scroll in PARALLAX mode.
	 */
	private double mCollapseParallaxMultiplier = 0.0d;
	public ViewGroup mToCollapseLayout;
	public ViewGroup mCollapseParallaxLayout;

	private Interpolator mScrollAnimationInterpolator;

	// Animators
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	public static final int SMOOTH_SCROLL_DURATION_MS = 200;

	public static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;
	/**
	 * Delay before the return leg in smoothScrollToAndBack.
	 */
	static final int DEMO_SCROLL_INTERVAL = 225;

	final static String STATE_STATE = "ptr_state";
	final static String STATE_MODE = "ptr_mode";
	final static String STATE_SUPER = "ptr_super";

	static final String LOG_TAG = "PullToCollapse";

	/**
	 * pullEvent divides the finger distance by this; at 1.0 the scroll equals the distance
	 * dragged.
	 */
	public static final float FRICTION = 1.0f;
	static final boolean DEBUG = false;
	static final boolean USE_HW_LAYERS = false;

	public PullToCollapseBaseLayout(Context context) {
		super(context);
		init(context, null);
	}

	public PullToCollapseBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToCollapseBaseLayout(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		final ViewConfiguration config = ViewConfiguration.get(context);
		// Minimum vertical travel in pixels before a move can count as a drag.
		mTouchSlop = config.getScaledTouchSlop();

		try {

			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToCollapse);
			if (a.hasValue(R.styleable.PullToCollapse_ptcScrollLayoutPaddingTop)) {
				mScrollViewPaddingTop = a.getDimensionPixelSize(R.styleable.PullToCollapse_ptcScrollLayoutPaddingTop, -1);
			}

			if (a.hasValue(R.styleable.PullToCollapse_ptcCollapseChildrenIndex)) {
				mToCollapseChildLayoutIndex = a.getInteger(R.styleable.PullToCollapse_ptcCollapseChildrenIndex, -1);
			}

			if (a.hasValue(R.styleable.PullToCollapse_ptcParallaxChildrenIndex)) {
				mToParallaxChildLayoutIndex = a.getInteger(R.styleable.PullToCollapse_ptcParallaxChildrenIndex, -1);
			}

			if (a.hasValue(R.styleable.PullToCollapse_ptcCollapseMode)) {
				// An integer that matches no CollapseMode yields FIXED.
				mCollpaseMode = CollapseMode.mapIntToValue(a.getInteger(R.styleable.PullToCollapse_ptcCollapseMode, 0));
			}

			if (a.hasValue(R.styleable.PullToCollapse_ptcCollapseParallaxMultiplier)) {
				mCollapseParallaxMultiplier = a.getFloat(R.styleable.PullToCollapse_ptcCollapseParallaxMultiplier, 0.0f);
				// A value of 1.5 becomes 1.0, and -0.2 becomes 0.0.
				mCollapseParallaxMultiplier = Math.min(1.0d, Math.max(0.0d, mCollapseParallaxMultiplier));
			}

			// A missing attribute is thrown on by the catch below, so the view is not built.
			if (mScrollViewPaddingTop == -1) {
				a.recycle();
				throw new IllegalArgumentException("----------- layout.XML does not have a 'ptcScrollViewPaddingTop' attribute");
			}

			if (mToCollapseChildLayoutIndex == -1) {
				a.recycle();
				throw new IllegalArgumentException("----------- layout.XML does not have a 'ptcCollapseChildrenIndex' attribute");
			}

			// Let the derivative classes have a go at handling attributes, then
			// recycle them...
			this.handleStyledAttributes(a);
			a.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOG_TAG, e.toString());
			// Every exception is logged, but only IllegalArgumentException escapes the
			// constructor; any other failure leaves the field defaults in place.
			if (e instanceof IllegalArgumentException) {
				throw (IllegalArgumentException) e;
			}
		}

		// The children are looked up after the first layout pass, when they have been added.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setmScrollViewPaddingTop(int scrollViewPaddingTop) {

		this.mScrollViewPaddingTop = scrollViewPaddingTop;
		// The listener removes itself after each run, so it is registered again here; the
		// requested layout then triggers onGlobalLayout, which reapplies the new padding.
		getViewTreeObserver().addOnGlobalLayoutListener(this);

		requestLayout();
	}


	@Override
	public void onGlobalLayout() {
		// Removing the listener first makes the child lookup and padding run once per
		// registration, not on every layout pass.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// ViewGroup.getChildAt returns null for an out-of-range index, so an unset parallax index
		// of -1 leaves mCollapseParallaxLayout null.
		mToCollapseLayout = (ViewGroup) getChildAt(mToCollapseChildLayoutIndex);
		mCollapseParallaxLayout = (ViewGroup) getChildAt(mToParallaxChildLayoutIndex);

		refreshCollapseLayoutSize();

		requestLayout();
		postInvalidate();

	}

	@Override
	public final boolean getFilterTouchEvents() {
		return mFilterTouchEvents;
	}

	@Override
	public final Mode getMode() {
		return mMode;
	}

	@Override
	public final State getState() {
		return mState;
	}

	@Override
	public final boolean isPullToCollapseEnabled() {
		return mMode.permitsPullToCollapse();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		if (!isPullToCollapseEnabled()) {
			return false;
		}

		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}

		// Once a drag has started, the rest of the gesture is taken from the children.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			if (isCollapseLayoutReadyForPull()) {
				final float y = event.getY(), x = event.getX();
				final float diff, absDiff;

				diff = y - mLastMotionY;
				final float horizontalDiff = x - mLastMotionX;
				absDiff = Math.abs(diff);

				// With a slop of 8, a move from y=500 to y=490 with 2 px of sideways motion
				// passes: 10 > 8, and 10 > 2 while filtering is on.
				if (absDiff > mTouchSlop && (!mFilterTouchEvents || absDiff > Math.abs(horizontalDiff))) {
					final float gap = getGapBetweenInit(mInitialMotionY, y);
					boolean scrollable = false;
					// The gap is the initial y minus the current y, so a positive gap means the
					// finger moved up. Upward moves may start a pull from the expanded state, and
					// downward moves may start one from the collapsed state.
					if ((gap > 0 && mInitState == State.RESET) || (gap < 0 && mInitState == State.COLLAPSED)) {
						scrollable = true;
					}

					if (scrollable) {
						mLastMotionY = y;
						mLastMotionX = x;
						mIsBeingDragged = true;
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (isCollapseLayoutReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = mInitialMotionX = event.getX();
				// Any nonzero scroll counts as collapsed, including a position partway through an
				// animation.
				mInitState = mToCollapseLayout.getScrollY() == 0 ? State.RESET : State.COLLAPSED;
				mIsBeingDragged = false;
			}
			break;
		}
		}

		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToCollapseEnabled()) {
			return false;
		}

		// A down event that touches a screen edge is not handled.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				// While dragging, each move scrolls the layout by the total distance from the down
				// point, not by the step since the last event.
				pullEvent();
				return true;
			} else if (isCollapseLayoutReadyForPull()) {
				final float y = event.getY(), x = event.getX();
				final float diff, absDiff;

				diff = y - mLastMotionY;
				final float horizontalDiff = x - mLastMotionX;
				absDiff = Math.abs(diff);

				if (absDiff > mTouchSlop && (!mFilterTouchEvents || absDiff > Math.abs(horizontalDiff))) {
					final float gap = getGapBetweenInit(mInitialMotionY, y);
					boolean scrollable = false;
					if ((gap > 0 && mInitState == State.RESET) || (gap < 0 && mInitState == State.COLLAPSED)) {
						scrollable = true;
					}

					if (scrollable) {
						mLastMotionY = y;
						mLastMotionX = x;
						mIsBeingDragged = true;
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (isCollapseLayoutReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = mInitialMotionX = event.getX();
				mInitState = mToCollapseLayout.getScrollY() == 0 ? State.RESET : State.COLLAPSED;
				// Returning true on DOWN keeps this view receiving the rest of the gesture when no
				// child consumed it.
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// The net movement decides the result. Starting at y=500 and releasing at y=380
				// gives a gap of 120, which is greater than 0, so the layout collapses; releasing
				// at y=560 gives -60, so it resets.
				final float gap = getGapBetweenInit(mInitialMotionY, mLastMotionY);
				if (mState == State.PULL_TO_EXCHANGE) {
					if (gap > 0) {
						setState(State.COLLAPSED, true);
					} else {
						setState(State.RESET, true);
					}
				} else {
					// The state is not PULL_TO_EXCHANGE when no nonzero pull happened, so the
					// layout goes back to 0.
					setState(State.RESET);
				}
				return true;
			}
			break;
		}
		}

		return false;
	}

	@Override
	public final void setMode(PullToCollapseBase.Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	@Override
	public void setManualReset(boolean ignoreScrollChecks) {
		// When the collapse layout exists, setState already notifies the listener with
		// manual=false through onReset, so the listener sees RESET twice: first with false, then
		// with true.
		this.setState(State.RESET);
		onSetStateListener(State.RESET, true);
	}

	public void setOnPullEventListener(OnPullEventListener listener) {
		mOnPullEventListener = listener;
	}

	@Override
	public void setOnPullEventListener(PullToCollapseBase.OnPullEventListener listener) {
	}

	@Override
	public void setFilterTouchEvents(boolean filterEvents) {
	}

	public OnPullEventListener getOnPullEventListener() {
		return this.mOnPullEventListener;
	}

	public OnStateListener getOnStateListener() {
		return this.mOnStateListener;
	}

	public void setOnStateListener(OnStateListener listener) {
		mOnStateListener = listener;
	}

	public final void setPullToCollapseEnabled(boolean enabled) {
		this.setMode(enabled ? Mode.getDefault() : Mode.DISABLED);
	}

	public void setScrollAnimationInterpolator(Interpolator interpolator) {
		this.mScrollAnimationInterpolator = interpolator;
	}

	/**
	 * The state is stored even before onGlobalLayout has resolved the collapse layout, for example
	 * during restore; the scroll and listener side effects run only once that layout exists.
	 */
	final void setState(State state, boolean... params) {
		mState = state;

		if (this.mToCollapseLayout == null) {
			return;
		}

		// PULL_TO_EXCHANGE has no case here, so entering it during a drag only records the state.
		switch (mState) {
		case RESET:
			onReset();
			break;
		case COLLAPSED:
			onCollapsed();
			break;
		}
	}

	/**
	 * An index of -1 appends the child after the existing ones, which can shift what the
	 * configured child indexes refer to.
	 */
	protected final void addLayerViewInternal(View child, ViewGroup.LayoutParams params) {
		super.addView(child, -1, params);
	}

	protected boolean isCollapseLayoutReadyForPull() {
		return true;
	}

	protected void onCollapsed() {
		mIsBeingDragged = false;
		mLayoutVisibilityChangesEnabled = true;

		this.smoothScrollTo(getMaximumPullScroll());

		// The listener is told right after the animation is posted, before the layout reaches its
		// target.
		onSetStateListener(State.COLLAPSED, false);
	}

	protected void onReset() {
		mIsBeingDragged = false;
		mLayoutVisibilityChangesEnabled = true;
		this.smoothScrollTo(0);

		onSetStateListener(State.RESET, false);
	}

	protected void onPtcRestoreInstanceState(Bundle savedInstanceState) {
	}

	protected void onPtcSaveInstanceState(Bundle saveState) {
	}

	private void onSetStateListener(State state, boolean manual) {
		if (mOnStateListener != null) {
			mOnStateListener.onStateListener(state, manual);
		}
	}

	@Override
	protected final void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// The mode is restored before the parent state, and the drag state afterwards. If the
			// layout is not resolved yet, setState only records the state.
			setMode(Mode.mapIntToValue(bundle.getInt(STATE_MODE, 0)));

			Parcelable superState = bundle.getParcelable(STATE_SUPER);
			super.onRestoreInstanceState(superState);

			setState(State.mapIntToValue(bundle.getInt(STATE_STATE, 0)), true);
			onPtcRestoreInstanceState(bundle);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected final Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		onPtcSaveInstanceState(bundle);
		// The subclass hook runs first, so the keys written below take precedence if the hook
		// reused them.
		bundle.putInt(STATE_STATE, mState.getIntValue());
		bundle.putInt(STATE_MODE, mMode.getIntValue());
		bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Posting defers the layout request until after the current layout pass has finished.
		this.post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	protected final void refreshCollapseLayoutSize() {
		final int maximumPullScroll = mScrollViewPaddingTop;
		final int paddingLeft, paddingTop, paddingRight, paddingBottom;
		paddingLeft = mToCollapseLayout.getPaddingLeft();
		paddingTop = mToCollapseLayout.getPaddingTop();
		paddingRight = mToCollapseLayout.getPaddingRight();
		paddingBottom = mToCollapseLayout.getPaddingBottom();

		int newPaddingBottom;
		int newPaddingTop;
		// A maximum of -1 leaves the child's own padding untouched.
		if (maximumPullScroll == -1) {
			newPaddingTop = paddingTop;
			newPaddingBottom = paddingBottom;
		} else {
			newPaddingTop = maximumPullScroll;
			newPaddingBottom = -maximumPullScroll;
		}
		// The top padding shifts the content down by the maximum pull, which matches the scroll
		// range 0..max. The negative bottom padding cancels that extra height in the total
		// padding, and turning off clipToPadding keeps the content visible while it scrolls
		// through the padding area.
		mToCollapseLayout.setPadding(paddingLeft, newPaddingTop, paddingRight, newPaddingBottom);
		mToCollapseLayout.setClipToPadding(false);
	}

	protected int getMaximumPullScroll() {
		return mScrollViewPaddingTop;
	}

	protected void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Width comes from the layout params with no parent size or padding; the height is exact
		// only for a positive fixed height and is unbounded otherwise.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int childHeightSpec;
		if (lp.height > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	private void setCollapseLayoutScroll(int y, boolean fromTouchEvent) {
		if (fromTouchEvent) {
			int maximumPullScroll = getMaximumPullScroll();

			// With a maximum of 300, a value of 450 clamps to 300 and -450 clamps to -300.
			y = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, y));

			// Unlike setCollapseLayoutScroll(int), this branch ignores mInitState, so the
			// animation frames always apply. A negative value is treated as an offset back from
			// the collapsed position.
			if (y < 0) {
				mToCollapseLayout.scrollTo(0, y + maximumPullScroll);
				this.parallaxLayoutAction(0, y + maximumPullScroll);
			} else if (y > 0) {
				mToCollapseLayout.scrollTo(0, y);
				this.parallaxLayoutAction(0, y);
			} else if (y == 0) {
				mToCollapseLayout.scrollTo(0, 0);
				this.parallaxLayoutAction(0, 0);
			}


			if (mOnPullEventListener != null) {
				// The ratio is the current scroll divided by the maximum; a scroll of 150 with a
				// maximum of 300 gives 0.5.
				mOnPullEventListener.onPullEvent(this, mState, this.mToCollapseLayout.getScrollY(), (float) this.mToCollapseLayout.getScrollY() / getMaximumPullScroll());
			}
		} else {
			setCollapseLayoutScroll(y);
		}
	}

	/**
	 * Scrolls the parallax child along with the collapse layout, scaled by the
	 * parallax multiplier unless the mode is FOLLOW.
	 */
	private void parallaxLayoutAction(int x, int y) {
		// The FIXED mode, and PARALLAX with a zero multiplier, leave the parallax child still, so
		// no parallax layout is needed for them.
		if (this.mCollpaseMode == CollapseMode.FIXED || (this.mCollpaseMode == CollapseMode.PARALLAX && this.mCollapseParallaxMultiplier == 0.0d)) {
			return;
		}

		if (this.mCollpaseMode != CollapseMode.FOLLOW) {
			// The compound assignment truncates back to int; a y of 201 with a multiplier of 0.5
			// gives 100.
			x *= this.mCollapseParallaxMultiplier;
			y *= this.mCollapseParallaxMultiplier;
		}

		// FOLLOW mode, and PARALLAX with a nonzero multiplier, need the parallax child to be
		// configured, otherwise this throws on the first scroll.
		if (mCollapseParallaxLayout == null) {
			throw new IllegalArgumentException("----------- layout.XML does not have a 'ptcParallaxChildrenIndex' attribute");
		}
		mCollapseParallaxLayout.scrollTo(x, y);
	}

	protected final void setCollapseLayoutScroll(int y) {
		int maximumPullScroll = getMaximumPullScroll();

		y = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, y));

		// With a maximum of 300 and a collapsed start, dragging down 100 px gives y=-100, which
		// scrolls to 200. A move against the allowed direction matches no branch and leaves the
		// scroll unchanged, though listeners are still told.
		if (y < 0 && mInitState == State.COLLAPSED) {
			mToCollapseLayout.scrollTo(0, y + maximumPullScroll);
			this.parallaxLayoutAction(0, y + maximumPullScroll);
		} else if (y > 0 && mInitState == State.RESET) {
			mToCollapseLayout.scrollTo(0, y);
			this.parallaxLayoutAction(0, y);
		} else if (y == 0) {
			mToCollapseLayout.scrollTo(0, 0);
			this.parallaxLayoutAction(0, 0);
		}

		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, this.mToCollapseLayout.getScrollY(), (float) this.mToCollapseLayout.getScrollY() / getMaximumPullScroll());
		}
	}

	protected final void smoothScrollTo(int scrollToY) {
		this.smoothScrollTo(scrollToY, getPullToCollapseScrollDuration());
	}

	protected final void smoothScrollTo(int scrollToY, OnSmoothScrollFinishedListener listener) {
		this.smoothScrollTo(scrollToY, getPullToCollapseScrollDuration(), 0, listener);
	}

	protected final void smoothScrollToLonger(int scrollToY) {
		this.smoothScrollTo(scrollToY, SMOOTH_SCROLL_LONG_DURATION_MS);
	}

	private final void smoothScrollTo(int scrollToY, long duration) {
		this.smoothScrollTo(scrollToY, duration, 0L, null);
	}

	private final void smoothScrollTo(int scrollToY, long duration, long delayMillis, OnSmoothScrollFinishedListener listener) {
		// Any running animation is stopped first, so only one runnable moves the layout at a time.
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}

		int oldScrollY = this.mToCollapseLayout.getScrollY();

		// If the layout is already at the target, nothing is posted and the finish listener is
		// never called.
		if (oldScrollY != scrollToY) {
			if (null == mScrollAnimationInterpolator) {
				// Default interpolator is a Decelerate Interpolator
				mScrollAnimationInterpolator = new DecelerateInterpolator();
			}
			// The runnable keeps the interpolator it was built with; a later
			// setScrollAnimationInterpolator affects only later animations.
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollY, scrollToY, duration, listener);

			if (delayMillis > 0) {
				postDelayed(mCurrentSmoothScrollRunnable, delayMillis);
			} else {
				post(mCurrentSmoothScrollRunnable);
			}
		}
	}

	@SuppressWarnings("unused")
	private final void smoothScrollToAndBack(int y) {
		this.smoothScrollTo(y, SMOOTH_SCROLL_DURATION_MS, 0, new OnSmoothScrollFinishedListener() {

			@Override
			public void onSmoothScrollFinished() {
				PullToCollapseBaseLayout.this.smoothScrollTo(0, SMOOTH_SCROLL_DURATION_MS, DEMO_SCROLL_INTERVAL, null);
			}
		});
	}

	private void pullEvent() {
		final int newScollValue;
		int itemDimension;
		final float initialMotionValue, lastMotionValue;

		initialMotionValue = mInitialMotionY;
		lastMotionValue = mLastMotionY;
		// A finger that moved from y=500 to y=380 gives a scroll value of 120.
		newScollValue = Math.round((initialMotionValue - lastMotionValue) / FRICTION);

		itemDimension = getMaximumPullScroll();

		setCollapseLayoutScroll(newScollValue);

		// Any nonzero pull marks the gesture as PULL_TO_EXCHANGE, which onTouchEvent checks on
		// release.
		if (newScollValue != 0 && Math.abs(newScollValue) > 0) {
			setState(State.PULL_TO_EXCHANGE);
		}
	}

	private void updateUIForMode() {

	}

	@Override
	public final boolean demo() {
		return false;
	}

	protected int getPullToCollapseScrollDuration() {
		return SMOOTH_SCROLL_DURATION_MS;
	}

	protected void handleStyledAttributes(TypedArray a) {
	}

	float getGapBetweenInit(float initialMotionValue, float lastMotionValue) {
		return initialMotionValue - lastMotionValue;
	}

	/**
	 * Drives one animation frame by frame on the view's animation timing until the layout reaches
	 * the target or stop is called.
	 */
	final class SmoothScrollRunnable implements Runnable {

		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private OnSmoothScrollFinishedListener mListener;

		private boolean mContinueRunning = true;
		private long mStartTime = -1;
		private int mCurrentY = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mInterpolator = mScrollAnimationInterpolator;
			mDuration = duration;
			mListener = listener;
		}

		@Override
		public void run() {

			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				// The elapsed time is mapped onto 0..1000 and held there, so frames after the
				// duration land exactly on the target.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// Animating from 120 to 300 over 200 ms, a frame at 100 ms gives normalizedTime
				// 500. The default decelerate curve maps 0.5 to 0.75, so deltaY = round(-180 ×
				// 0.75) = -135 and the layout scrolls to 255.
				final int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				PullToCollapseBaseLayout.this.setCollapseLayoutScroll(mCurrentY, true);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				// The first frame only records the start time, so it always schedules a second
				// frame.
				ViewCompat.postOnAnimation(PullToCollapseBaseLayout.this, this);
			} else if (null != mListener) {
				// The finish listener is called on the frame that reaches the target.
				mListener.onSmoothScrollFinished();
			}
		}

		public void stop() {
			mContinueRunning = false;
			// Clearing the flag and removing pending callbacks means no further frames run after
			// stop.
			removeCallbacks(this);
		}
	}

	static interface OnSmoothScrollFinishedListener {
		void onSmoothScrollFinished();
	}

	/**
	 * Controls how the parallax child follows the collapse layout: FIXED leaves it still, PARALLAX
	 * scales its scroll by the multiplier, and FOLLOW scrolls it by the same amount.
	 */
	public static enum CollapseMode {
		FIXED(0),
		PARALLAX(1),
		FOLLOW(2);

		private int mIntValue;

		// The modes enum mapping from int value
		static CollapseMode mapIntToValue(final int modeInt) {
			// Matching is by the integer given in XML, not by ordinal.
			for (CollapseMode value : CollapseMode.values()) {
				if (modeInt == value.getIntValue()) {
					return value;
				}
			}

			// If not, return default
			return getDefault();
		}

		static CollapseMode getDefault() {
			return FIXED;
		}

		private CollapseMode(int modeInt) {
			mIntValue = modeInt;
		}

		int getIntValue() {
			return mIntValue;
		}
	}

	/**
	 * Called for every drag move and every animation frame, including moves whose direction leaves
	 * the scroll unchanged.
	 */
	public static interface OnPullEventListener {

		/**
		 * Called whenever the collapse layout scrolls, with its current scroll
		 * offset and that offset as a ratio of the maximum pull scroll.
		 */
		void onPullEvent(PullToCollapseBaseLayout ptcLayout, State state, int scrollY, float ratio);
	}

	/**
	 * The manual flag is true only for the call made by setManualReset; transitions through
	 * onReset and onCollapsed report false.
	 */
	public static interface OnStateListener {

		/**
		 * 状态改变监听
		 *
		 * @param state
		 * @param manual
		 *            ,是否手动置为重置状态
		 */
		void onStateListener(State state, boolean manual);
	}

}
