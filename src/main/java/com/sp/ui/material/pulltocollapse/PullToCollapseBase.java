package com.sp.ui.material.pulltocollapse;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.support.v4.view.ViewCompat;

/**
 * A FrameLayout that stacks an inflated bottom layer and top layer, plus an optional extra layer.
 * A vertical drag scrolls the bottom layer between 0 and getMaximumPullScroll(). On release it
 * settles into RESET or COLLAPSED.
 */
public abstract class PullToCollapseBase extends FrameLayout
        implements IPullToCollapse {

    public static final int SMOOTH_SCROLL_DURATION_MS = 200;
    public static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;
    static final int DEMO_SCROLL_INTERVAL = 225;
    static final String STATE_STATE = "ptr_state";
    static final String STATE_MODE = "ptr_mode";
    static final String STATE_SUPER = "ptr_super";
    /**
     * The finger distance is divided by this. At 1.0 the scroll follows the finger one to one.
     */
    public static final float FRICTION = 1.0f;

    static final boolean USE_HW_LAYERS = false;

    static final String LOG_TAG = "PullToCollapse";

    static final boolean DEBUG = true;

    /**
     * Constants for the footer states
     */
    public enum State {

        /**
         * The view is not currently PullToExchangeing, neither is he footer overscrolled.
         */
        RESET(0x0),

        /**
         * The view is currently undergonging the pull to exchange animetion;
         * tracking while the user pull.
         */
        PULL_TO_EXCHANGE(0x1),

        /**
         * after pull to exchange to bottom, we switche to COLLAPSED
         */
        COLLAPSED(0x03);

        /**
         * COLLAPSED is 0x03, not its ordinal 2. Persisted values go through
         * getIntValue/mapIntToValue, never ordinal().
         */
        private int mIntValue;
        // The Ordinal values cannot be changed
        // in case they are persisted.
        // So we'll just map the int values
        // manually.

        static State mapIntToValue(int value) {
            for (State value2State : State.values()) {
                if (value == value2State.getIntValue()) {
                    return value2State;
                }
            }
            // Unknown ints fall back to RESET.
            return RESET;
        }

        State(int intValue) {
            mIntValue = intValue;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    /**
     * for ease of use,
     * the user could set a implementation of this Listener to this
     * {@link PullToCollapseBase}.
     */
    public interface OnPullEventListener {

        /**
         * update the progress for pull to collapse.
         * 
         * @param pullToCollapseBase
         * @param state
         * @param scrollY scrolly
         * @param percentToCollapsed the percent relative to height that has
         *            collapsed
         */
        public void onPullEvent(final PullToCollapseBase pullToCollapseBase, State state, int scrollY,
                float percentToCollapsed);

    }

    /**
     * Called when the state becomes RESET or COLLAPSED. animateFlg is false from
     * onReset/onCollapsed and true from setManualReset.
     */
    public static interface OnStateListener {

        public void onStateListener(State state, boolean animateFlg);
    }

    public enum Mode {

        /**
         * Disable all Pull-to-Collapse.
         */
        DISABLED(0x0),

        /**
         * Allow the user to Pull to Exchange.
         */
        ENABLE(0x1);

        private int mIntValue;

        // The Ordinal values cannot be changed, in case they are persisted.
        // So we'll just map the int values manually.

        static Mode mapIntToValue(final int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }

            // If we get here then something is wrong. Return default
            return getDefault();
        }

        static Mode getDefault() {
            return ENABLE;
        }

        Mode(int modeInt) {
            mIntValue = modeInt;
        }

        /**
         * @return true if the mode permits Pull-to-Collapse.
         */
        boolean permitsPullToCollapse() {
            return this != DISABLED;
        }

        int getIntValue() {
            return mIntValue;
        }

    }

    private int bottomLayoutId;
    private int topLayoutId;
    public ViewGroup bottomLayer;
    // used as refresh view
    public ViewGroup topLayer;

    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private State mInitState = State.RESET;
    protected Mode mMode = Mode.getDefault();

    private float mInitialMotionX, mLastMotionX;
    private float mInitialMotionY, mLastMotionY;

    private boolean mFilterTouchEvents = true;
    private boolean mLayoutVisibilityChangesEnabled = true;

    // Touch slop used to determine if the user is actually drag-scrolling
    private int mTouchSlop;

    private Interpolator mScrollAnimationInterpolator;
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
    private OnPullEventListener mOnPullEventListener;
    private OnStateListener mOnStateListener;

    public PullToCollapseBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToCollapseBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToCollapseBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        /**
         * get layout.XML
         */
        try {
            // Both layer layouts must be given in XML. A zero id means the attribute is absent.
            TypedArray a =
                    context.obtainStyledAttributes(attrs, R.styleable.PullToCollapse);
            bottomLayoutId = a.getResourceId(R.styleable.PullToCollapse_ptcBottomLayout, 0);
            topLayoutId = a.getResourceId(R.styleable.PullToCollapse_ptcTopLayout, 0);
            if (bottomLayoutId == 0) {
                a.recycle();
                throw new IllegalArgumentException("----------- layout.XML does not have a 'ptcBottomLayout' attribute");
            }

            if (topLayoutId == 0) {
                a.recycle();
                throw new IllegalArgumentException("----------- layout.XML does not have a 'ptcTopLayout' attribute");
            }

            handleStyledAttributes(a);
            // The array is recycled here. handleStyledAttributes must read everything it needs
            // before returning.
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.toString());
            if (e instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) e;
            }
        }

        // The layers must exist before the padding step reads bottomLayer. Both steps call
        // subclass hooks from the superclass constructor, before subclass field initializers have
        // run.
        addLayout2FrameWork(context);
        refreshBottomMainViewViewsSize();

    }

    /**
     * Inflates the bottom and top layers and adds them, plus the optional
     * additional layer, to this view.
     * <p>
     * This bottom layer is the main view that holds all of the children the
     * developer has added to this view.
     */
    private void addLayout2FrameWork(Context context) {

        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null root drops the XML root's layout params. The shared MATCH_PARENT
        // params below replace them.
        bottomLayer = (ViewGroup) inflater.inflate(bottomLayoutId, null);
        topLayer = (ViewGroup) inflater.inflate(topLayoutId, null);

        findViewInBottomLayer(bottomLayer);
        findViewInTopLayer(topLayer);

        /** Layer WidgetParms, shared by all layers */
        android.widget.FrameLayout.LayoutParams layerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Adding order sets z-order: the bottom layer goes first, and the top layer is drawn over
        // it.
        addLayerViewInternal(bottomLayer, layerLayoutParams);
        addLayerViewInternal(topLayer, layerLayoutParams);

        addAddtionalLayer(inflater, layerLayoutParams);
    }

    protected void addAddtionalLayer(final LayoutInflater inflater,
            android.widget.FrameLayout.LayoutParams layoutParams) {

        ViewGroup addtionalLayout = inflaterAddtionalLO(inflater);
        int index = getAddLOPosition();
        if (addtionalLayout != null) {

            // With the default index 0, the extra layer sits beneath both layers.
            addView(addtionalLayout, index, layoutParams);

        }

    }

    /**
     * Whether Pull-to-Collapse is enabled for this View.
     * 
     * @return true if enabled, false if not.
     */
    @Override
    public final boolean isPullToCollapseEnabled() {
        return mMode.permitsPullToCollapse();
    }

    /**
     * @return the current state
     */
    @Override
    public final State getState() {
        return mState;
    }

    /**
     * @return Whether horizontal touch events are filtered out.
     */
    @Override
    public final boolean getFilterTouchEvents() {
        return mFilterTouchEvents;
    }

    @Override
    public final Mode getMode() {
        return mMode;
    }

    /**
     * get ScrollDuration default = 200, subClass could overwrite this method to
     * customize the Duration value
     * 
     */
    protected int getPullToCollapseScrollDuration() {
        return SMOOTH_SCROLL_DURATION_MS;
    }

    /**
     * get AddLOPosition default = 0, subClass could overwrite this method to
     * customize the Position value
     * 
     */
    protected int getAddLOPosition() {
        return 0;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        if (!isPullToCollapseEnabled()) {
            return false;
        }

        final int action = event.getAction();

        // UP and CANCEL always end a drag and are never intercepted.
        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }

        // Once a drag has started, every later event is intercepted without re-checking.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isBottomMainViewReadyForPull()) {

                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff, absDiff;

                    // mLastMotionY only changes when a drag starts, so before that this difference
                    // is measured from the DOWN point.
                    diff = y - mLastMotionY;
                    oppositeDiff = x - mLastMotionX;

                    absDiff = Math.abs(diff);

                    // The move must exceed the touch slop. When filtering is on, it must also be
                    // more vertical than horizontal.
                    if (absDiff > mTouchSlop
                            && (!mFilterTouchEvents || absDiff > Math.abs(oppositeDiff))) {

                        float gap = getGapBetweenInit(mInitialMotionY, y);
                        Log.d(LOG_TAG, "[onInterceptTouchEvent MOVE] gap = mInitialMotionY - mLastMotionX : "
                                + gap
                                + " = " + mInitialMotionY + "- " + y);
                        // The gap is initial minus current, so a positive gap means the finger
                        // moved up. A drag starts only upward from RESET or downward from
                        // COLLAPSED. The opposite direction is left to the children.
                        if ((gap > 0 && mInitState == State.RESET)
                                || (gap < 0 && mInitState == State.COLLAPSED)) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                        }
                    }

                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {

                if (isBottomMainViewReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    Log.d(LOG_TAG, "[onInterceptTouchEvent DOWN] mInitState bottomLayer.getScrollY() : "
                            + bottomLayer.getScrollY());
                    // A scrollY of 0 counts as RESET. Any other offset is treated as COLLAPSED.
                    mInitState = (bottomLayer.getScrollY() == 0) ? State.RESET : State.COLLAPSED;
                    mIsBeingDragged = false;
                }
                break;
            }
        }

        return mIsBeingDragged;

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Log.d(LOG_TAG, "[onTouchEvent]  mInitialMotionY = " + mInitialMotionY + "current event Y = "
                + event.getY());
        if (!isPullToCollapseEnabled()) {
            return false;
        }

        // Ignore touches that start on a screen edge
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Returning true on DOWN keeps the following MOVE/UP events here when no child
                // consumed the DOWN.
                if (isBottomMainViewReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    Log.d(LOG_TAG, "[onTouchEvent DOWN] mInitState bottomLayer.getScrollY() : " + bottomLayer.getScrollY());
                    mInitState = (bottomLayer.getScrollY() == 0) ? State.RESET : State.COLLAPSED;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (mIsBeingDragged || onInterceptTouchEvent(event)) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // An upward gap settles to COLLAPSED and anything else to RESET. So a downward
                    // drag that began collapsed returns to RESET.
                    float gap = getGapBetweenInit(mInitialMotionY, mLastMotionY);

                    if (mState == State.PULL_TO_EXCHANGE) {
                        if (gap > 0) {
                            setState(State.COLLAPSED, true);
                        } else {
                            setState(State.RESET, true);
                        }
                        return true;
                    }
                    // If the drag never moved the scroll, the state was not PULL_TO_EXCHANGE, and
                    // the view snaps back to RESET.
                    setState(State.RESET);
                    return true;

                }
                break;
        }

        return false;
    }

    /**
     * use gesture to update view's UI
     */
    private void pullEvent() {

        final int newScrollValue;

        int itemDimension;
        final float initialMotionValue, lastMotionValue, scrollValue;

        initialMotionValue = mInitialMotionY;
        lastMotionValue = mLastMotionY;

        // Example: initial Y 500 and last Y 380 give 120, an upward scroll of 120 px before
        // clamping.
        scrollValue = initialMotionValue - lastMotionValue;
        newScrollValue = Math.round(scrollValue / FRICTION);

        itemDimension = getMaximumPullScroll();

        setBottomFrameViewScroll(newScrollValue);

        if (newScrollValue != 0) {

            // If the inital and current motion values are not the same:
            // we've PullToExchangeed
            // so set the state and send the call to the listener
            if (Math.abs(newScrollValue) > 0) {
                setState(State.PULL_TO_EXCHANGE);
            }
        }
    }

    float getGapBetweenInit(float initalY, float currentY) {
        return initalY - currentY;
    }

    /**
     * the main layout for this pulltoCollapseLayout, most common used is the
     * list-view ,but other view is OK
     * 
     * @param parent
     */
    protected abstract void findViewInBottomLayer(final ViewGroup parent);

    /**
     * the view that holds the Logo Or Drawbar or other views
     * 
     * @param parent
     */
    protected abstract void findViewInTopLayer(final ViewGroup parent);

    /**
     * the value determined how long should we scroll to collapse .
     * 
     * @return the collapse distance, or -1 to keep the bottom layer's current
     *         bottom padding.
     */
    protected abstract int getMaximumPullScroll();

    /**
     * Sets the state and scrolls the bottom layer for RESET or COLLAPSED.
     * 
     * @param state - State to be set.
     * @param params - unused
     */
    final void setState(State state, final boolean... params) {
        // PULL_TO_EXCHANGE only records the state. RESET and COLLAPSED also start a smooth scroll
        // and notify the state listener. params is ignored.
        mState = state;
        Log.d(LOG_TAG, "State: " + mState.name());

        switch (mState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_EXCHANGE:
                break;
            case COLLAPSED:
            // Any other value is handled as COLLAPSED.
            default:
                onCollapsed();
                break;
        }

    }

    /**
     * Children added through these go into bottomLayer. addLayerViewInternal uses super.addView to
     * place a layer directly on this frame.
     */
    protected final void addViewInternal(View child, int index,
            android.view.ViewGroup.LayoutParams params) {
        bottomLayer.addView(child, index, params);
    }

    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        bottomLayer.addView(child, -1, params);
    }

    protected final void addLayerViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    protected void onCollapsed() {
        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;

        // Scroll the bottom layer to its fully collapsed position
        smoothScrollTo(getMaximumPullScroll());

        onSetStateListener(State.COLLAPSED, false);
    }

    protected void onReset() {
        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;

        // Scroll the bottom layer back to its original position
        smoothScrollTo(0);

        onSetStateListener(State.RESET, false);
    }

    private void onSetStateListener(State state, boolean flg) {
        if (null != mOnStateListener) {
            mOnStateListener.onStateListener(state, flg);
        }
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Absent keys read as 0, which maps to Mode.DISABLED and State.RESET.
            setMode(Mode.mapIntToValue(bundle.getInt(STATE_MODE, 0)));
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));

            // Restoring a state re-runs setState, so the bottom layer animates to 0 or to the
            // maximum pull scroll.
            setState(State.mapIntToValue(bundle.getInt(STATE_STATE, 0)), true);

            // Let subclasses restore their state...
            onPtcRestoreInstanceState(bundle);
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    /**
     * @param bundle - Bundle which we can restore state from
     */
    protected void onPtcRestoreInstanceState(final Bundle bundle) {

    }

    /**
     * @param bundle - Bundle where the view's state will be saved to
     */
    protected void onPtcSaveInstanceState(final Bundle bundle) {

    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        // Let subclasses save their state...
        Bundle bundle = new Bundle();
        // The subclass hook runs first. Any of its keys named ptr_state, ptr_mode or ptr_super are
        // overwritten below.
        onPtcSaveInstanceState(bundle);
        bundle.putInt(STATE_STATE, mState.getIntValue());
        bundle.putInt(STATE_MODE, mMode.getIntValue());
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (DEBUG) {
            Log.d(LOG_TAG, String.format("onSizeChanged. W: %d, H: %d", w, h));
        }

        super.onSizeChanged(w, h, oldw, oldh);

        // Request a new layout once the current layout pass is done.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Updates the bottom padding of the bottom layer
     */
    protected final void refreshBottomMainViewViewsSize() {

        // Set the padding to the inverse of the maximum pull scroll, unless it
        // is -1

        final int maximumPullScroll;
        final int pLeft = bottomLayer.getPaddingLeft();
        final int pTop = bottomLayer.getPaddingTop();
        final int pRight = bottomLayer.getPaddingRight();
        final int pBottom;

        maximumPullScroll = getMaximumPullScroll();
        // The bottom padding becomes the negative of the collapse distance. For example, 300 gives
        // -300, which extends the content so scrolling by 300 stays filled. A value of -1 keeps
        // the current padding.
        pBottom = maximumPullScroll != -1 ? -maximumPullScroll : bottomLayer.getPaddingBottom();

        if (DEBUG) {
            Log.d(LOG_TAG, String.format("Bottom Layer Setting Padding. L: %d, T: %d, R: %d, B: %d",
                    pLeft, pTop, pRight, pBottom));
        }
        bottomLayer.setPadding(pLeft, pTop, pRight, pBottom);
    }

    protected void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // The height is EXACTLY only for a positive size. Otherwise it is UNSPECIFIED, so the
        // child reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * a trick for develope use
     * 
     * @return
     */
    @Override
    public final boolean demo() {
        return false;
    }

    private void setBottomFrameViewScroll(final int newScroll, final boolean smootScroll) {
        if (smootScroll) {
            int maximumScrollDistance = getMaximumPullScroll();
            // The value is clamped to [-max, max]. A negative value maps to max + value; for
            // example, max 300 and -120 give scrollY 180. This path ignores mInitState.
            int beValue = Math.min(maximumScrollDistance, Math.max(-maximumScrollDistance, newScroll));
            if (beValue < 0) {
                bottomLayer.scrollTo(0, maximumScrollDistance + beValue);
            } else if (beValue > 0) {
                bottomLayer.scrollTo(0, beValue);
            } else if (beValue == 0) {
                bottomLayer.scrollTo(0, 0);
            }
            if (mOnPullEventListener != null) {
                // The percent is scrollY / max; for example, 150 / 300 gives 0.5. This is float
                // division, so a zero max yields NaN or Infinity instead of throwing.
                mOnPullEventListener.onPullEvent(this, mState, bottomLayer.getScrollY(),
                        (float) bottomLayer.getScrollY() / getMaximumPullScroll());
            }
        } else {
            setBottomFrameViewScroll(newScroll);
        }
    }

    /**
     * Scrolls the bottom layer to the given value, clamped to the maximum pull
     * scroll
     * 
     * @param newScrollY - Position to scroll to
     */
    protected final void setBottomFrameViewScroll(final int newScrollY) {
        int maximumScrollY = getMaximumPullScroll();
        int beValue = Math.min(maximumScrollY, Math.max(-maximumScrollY, newScrollY));
        Log.d(LOG_TAG, "setBottomFrameViewScroll currentScrollY: " + bottomLayer.getScrollY());
        Log.d(LOG_TAG, "setBottomFrameViewScroll value: " + beValue);
        // Negative offsets apply only when the drag began COLLAPSED, and positive ones only when
        // it began RESET. Otherwise the scroll stays as is, but the listener is still called.
        if (beValue < 0 && mInitState == State.COLLAPSED) {
            int negativeValue = maximumScrollY + beValue;
            Log.d(LOG_TAG, "setBottomFrameViewScroll (negative): " + negativeValue);
            bottomLayer.scrollTo(0, negativeValue);
        } else if (beValue > 0 && mInitState == State.RESET) {
            bottomLayer.scrollTo(0, beValue);
            Log.d(LOG_TAG, "setBottomFrameViewScroll (positive): " + beValue);
        } else if (beValue == 0) {
            bottomLayer.scrollTo(0, 0);
            Log.d(LOG_TAG, "setBottomFrameViewScroll (to 0): " + beValue);
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, bottomLayer.getScrollY(),
                    (float) bottomLayer.getScrollY() / getMaximumPullScroll());
        }

    }

    /**
     * Smooth Scroll to position using the duration of
     * {@link #getPullToCollapseScrollDuration()}.
     * 
     * @param scrollValue - Position to scroll to
     */
    protected final void smoothScrollTo(final int scrollValue) {
        smoothScrollTo(scrollValue, getPullToCollapseScrollDuration());
    }

    /**
     * Smooth Scroll to position using the duration of
     * {@link #getPullToCollapseScrollDuration()}.
     * 
     * @param scrollValue - Position to scroll to
     * @param listener - Listener for scroll
     */
    protected final void smoothScrollTo(final int scrollValue,
            final OnSmoothScrollFinishedListener listener) {
        smoothScrollTo(scrollValue, getPullToCollapseScrollDuration(), 0, listener);
    }

    protected final void smoothScrollToLonger(final int scrollValue) {
        smoothScrollTo(scrollValue, SMOOTH_SCROLL_LONG_DURATION_MS);
    }

    /**
     * Smooth Scroll to position using the given duration.
     * 
     * @param scrollValue - Position to scroll to
     * @param duration - Length of scroll
     */
    private final void smoothScrollTo(final int scrollValue, final long duration) {
        smoothScrollTo(scrollValue, duration, 0, null);
    }

    /**
     * Smooth Scroll to position
     * 
     * @param newScrollValue - Position to scroll to
     * @param duration - Length of scroll
     * @param delayMillis - Delay before scroll
     */
    private final void smoothScrollTo(final int newScrollValue, final long duration,
            long delayMillis, final OnSmoothScrollFinishedListener listener) {

        // Stopping the running animation first keeps two runnables from scrolling the same layer.
        if (null != mCurrentSmoothScrollRunnable) {
            mCurrentSmoothScrollRunnable.stop();
        }

        final int oldScrollValue = bottomLayer.getScrollY();

        // If the layer is already at the target, nothing is posted, and the finished listener is
        // never called.
        if (oldScrollValue != newScrollValue) {
            if (null == mScrollAnimationInterpolator) {
                // Default interpolator is a Decelerate Interpolator
                mScrollAnimationInterpolator = new DecelerateInterpolator();
            }
            // The runnable captures the interpolator now. A later setScrollAnimationInterpolator
            // affects only the next scroll.
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue,
                    duration, listener);

            if (delayMillis > 0) {
                postDelayed(mCurrentSmoothScrollRunnable, delayMillis);
            } else {
                post(mCurrentSmoothScrollRunnable);
            }
        }
    }

    private final void smoothScrollToAndBack(int y) {
        smoothScrollTo(y, SMOOTH_SCROLL_DURATION_MS, 0, new OnSmoothScrollFinishedListener() {

            @Override
            public void onSmoothScrollFinished() {
                // The demo bounce returns to 0 after a 225 ms pause once the first scroll
                // finishes.
                smoothScrollTo(0, SMOOTH_SCROLL_DURATION_MS, DEMO_SCROLL_INTERVAL, null);
            }
        });
    }

    @Override
    public void setManualReset(boolean manual) {
        
        // The manual flag is ignored. onReset already notifies with false, so the state listener
        // receives RESET twice, the second time with true.
        setState(State.RESET);
        onSetStateListener(State.RESET, true);      
    }

    @Override
    public void setOnPullEventListener(OnPullEventListener listener) {
        mOnPullEventListener = listener;
    }

    public OnPullEventListener getOnPullEventListener() {
        return mOnPullEventListener;
    }

    public OnStateListener getOnStateListener() {
        return mOnStateListener;
    }

    public void setOnStateListener(OnStateListener mOnStateListener) {
        this.mOnStateListener = mOnStateListener;
    }

    /**
     * @param enable Whether Pull-to-Collapse should be used
     */
    public final void setPullToCollapseEnabled(boolean enable) {
        // Enabling selects the default mode, ENABLE.
        setMode(enable ? Mode.getDefault() : Mode.DISABLED);
    }

    public void setScrollAnimationInterpolator(Interpolator interpolator) {
        mScrollAnimationInterpolator = interpolator;
    }

    @Override
    public final void setMode(Mode listenerMode) {
        // Setting the current mode again is a no-op.
        if (listenerMode != mMode) {
            Log.d(LOG_TAG, "Setting mode to: " + listenerMode);
            mMode = listenerMode;
            updateUIForMode();
        }
    }

    private void updateUIForMode() {

    }

    interface OnSmoothScrollFinishedListener {

        void onSmoothScrollFinished();
    }

    final class SmoothScrollRunnable implements Runnable {

        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private OnSmoothScrollFinishedListener mListener;

        private boolean mContinueRunning = true;
        private long mStartTime = -1;
        private int mCurrentY = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration,
                OnSmoothScrollFinishedListener listener) {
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
                // The first frame only records the start time and does not move. mCurrentY stays
                // -1, so the runnable reposts unless the target is -1.
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math
                        .round((mScrollFromY - mScrollToY)
                                * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                // The smooth path scrolls regardless of mInitState, so animations work in either
                // direction.
                setBottomFrameViewScroll(mCurrentY, true);
            }

            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                {
                    // The runnable reposts every animation frame until it reaches the target. The
                    // finished listener fires only when it gets there.
                    ViewCompat.postOnAnimation(PullToCollapseBase.this, this);
                }
            } else {
                if (null != mListener) {
                    mListener.onSmoothScrollFinished();
                }
            }
        }

        public void stop() {
            mContinueRunning = false;
            // This drops any pending frame, so a stopped scroll never calls its listener.
            PullToCollapseBase.this.removeCallbacks(this);
        }
    }

    protected void handleStyledAttributes(TypedArray a) {
    }

    /**
     * Every pull is gated on this. Returning false leaves the touches to the children.
     */
    protected abstract boolean isBottomMainViewReadyForPull();

    protected abstract ViewGroup inflaterAddtionalLO(LayoutInflater inflater);

}
