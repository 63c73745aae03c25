/*
 * Adds a pull-to-refresh header above a SmartListView and drives it from the touch events the list
 * forwards. The constructor inflates the header, measures its height and hides it with a negative
 * top padding of that height. onTouch runs a state machine from DONE through PULL_To_REFRESH to
 * RELEASE_To_REFRESH, moving the header with the finger and comparing the damped pull distance
 * with the header height. Lifting the finger past that height enters REFRESHING and asks the list
 * to notify its refresh listener, and the header stays open until refreshComplete is called.
 */
package com.nd.component.smartlist;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.component.swipelist.R;

public class PullDownListener implements View.OnTouchListener {
	public final static int RELEASE_To_REFRESH = 0;
	public final static int PULL_To_REFRESH = 1;
	public final static int REFRESHING = 2;
	public final static int DONE = 3;
	public final static int LOADING = 4;
	/**
	 * Y of the touch where the current pull began; every distance in onTouch is measured from it.
	 */
	int mStartY;
	/**
	 * Measured header height, used both as the hidden offset and as the damped distance needed to
	 * reach RELEASE_To_REFRESH.
	 */
	int mPullHeight;
	/**
	 * Divisor applied to raw finger travel, so the header moves a third as far as the finger; it
	 * is used in integer division, so it must not be zero.
	 */
	int mOffestRadio = 3;
	int mState = DONE;
	/**
	 * Set once mStartY is recorded for the current gesture and cleared on ACTION_UP, so the start
	 * point is taken only once per gesture.
	 */
	private boolean mIsRecored;
	/**
	 * Set on entering RELEASE_To_REFRESH so the next switch back to PULL_To_REFRESH plays the
	 * reverse arrow animation and restores the pull hint.
	 */
	private boolean mIsBack;
	private boolean mIsPush;
	private View mHeadView;
	private ImageView mArrowView;
	TextView mHintView;
	TextView mLoadView;
	ProgressBar mProgressBar;
	private Animation mArrowAnimation;
	private Animation mReverseAnimation;
	private SmartListView mListView;

	public PullDownListener(SmartListView listView) {
		mListView = listView;
		initPullDownView();
	}

	/**
	 * Reached through SmartListView.doneRefresh: DONE hides the header again, the list is redrawn
	 * and scrolled to its first row, and its touch state is reset so the next gesture is
	 * classified afresh.
	 */
	public void refreshComplete() {
		mState = DONE;
		changeHeaderViewByState();
		mListView.invalidateViews();
		mListView.setSelection(0);
		mListView.resetTouchState();
	}

	public int getState() {
		return mState;
	}

	@Override
	public boolean onTouch(View p_view, MotionEvent p_MotionEvent) {
		int tempY;
		switch (p_MotionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mIsRecored && mListView.isFirstItem()) {
					mIsRecored = true;
					mIsPush = true;
					mStartY = (int) p_MotionEvent.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release while refreshing leaves the state alone. The PULL branch sets DONE
				// first, so the RELEASE check cannot also fire for the same release.
				if (mState != REFRESHING && mState != LOADING) {
					if (mState == PULL_To_REFRESH) {
						mState = DONE;
						changeHeaderViewByState();
					}
					if (mState == RELEASE_To_REFRESH) {
						mState = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}
				mIsRecored = false;
				mIsBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) p_MotionEvent.getY();
				// Covers gestures that reach the top of the list only while moving, when
				// ACTION_DOWN could not record a start.
				if (!mIsRecored && mListView.isFirstItem()) {
					mIsRecored = true;
					mStartY = y;
				}
				if (mState != REFRESHING && mIsRecored && mState != LOADING) {
					// The state checks below are separate ifs, so a state set by one block is
					// handled by the next within the same move; setSelection(0) keeps the list
					// pinned at its top.
					if (mState == RELEASE_To_REFRESH) {
						mListView.setSelection(0);
						if (((y - mStartY) / mOffestRadio < mPullHeight)
								&& (y - mStartY) > 0) {
							mState = PULL_To_REFRESH;
							changeHeaderViewByState();
						} else if (y - mStartY <= 0) {
							mState = DONE;
							changeHeaderViewByState();
						}
					}
					if (mState == PULL_To_REFRESH) {
						mListView.setSelection(0);
						// With a 60 px header and a divisor of 3, a 150 px drag gives 50 and keeps
						// pulling; 180 px gives 60 and reaches RELEASE_To_REFRESH.
						if ((y - mStartY) / mOffestRadio >= mPullHeight) {
							mState = RELEASE_To_REFRESH;
							mIsBack = true;
							changeHeaderViewByState();
						} else if (y - mStartY <= 0) {
							mState = DONE;
							changeHeaderViewByState();
							mIsPush = false;
						}
					}
					if (mState == DONE) {
						if (y - mStartY > 0) {
							mState = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
						// Runs even when this move just switched to PULL_To_REFRESH, putting the
						// list's touch state back to rest.
						mListView.resetTouchState();
					}
					// Move the header down with the finger, damped by mOffestRadio
					if (mState == PULL_To_REFRESH) {
						// Padding is damped distance minus header height: with a 60 px header,
						// divisor 3 and a 90 px drag, -60 + 30 = -30, so half the header shows.
						tempY = PullDownListener.this.mPullHeight * -1
								+ (y - mStartY) / mOffestRadio;
						mHeadView.setPadding(0, tempY, 0, 0);
					}
					if (mState == RELEASE_To_REFRESH) {
						// Same formula; past the threshold the padding turns positive, so a 240 px
						// drag gives 80 - 60 = 20 px above the header content.
						tempY = (y - mStartY) / mOffestRadio
								- PullDownListener.this.mPullHeight;
						mHeadView.setPadding(0, tempY, 0, 0);
					}
				}
				break;
		}
		return true;
	}

	private void initPullDownView() {
		mHeadView = LayoutInflater.from(mListView.getContext()).inflate(
				R.layout.smartlist_header, null);
		mArrowView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHintView = (TextView) mHeadView.findViewById(R.id.head_hintTextView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mLoadView = (TextView) mHeadView.findViewById(R.id.head_loadTextView);
		// Measured by hand because the height is needed before any layout pass, both to hide the
		// header and to set the pull threshold.
		measureView(mHeadView);
		mPullHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, PullDownListener.this.mPullHeight * -1, 0, 0);
		mHeadView.invalidate();
		mListView.addHeaderView(mHeadView, null, false);
		initAnimation();
	}

	private void initAnimation() {
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so both rotations turn the arrow about its
		// own centre; fillAfter holds the final angle until clearAnimation.
		mArrowAnimation = new RotateAnimation(0, -180f, 1, 0.5f, 1, 0.5f);
		mArrowAnimation.setInterpolator(new LinearInterpolator());
		mArrowAnimation.setDuration(250);
		mArrowAnimation.setFillAfter(true);
		mReverseAnimation = new RotateAnimation(-180f, 0, 1, 0.5f, 1, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; other heights are measured unconstrained so
		// the content decides.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void changeHeaderViewByState() {
		switch (mState) {
			case RELEASE_To_REFRESH:
				mArrowView.setVisibility(View.VISIBLE);
				mArrowView.clearAnimation();
				mArrowView.startAnimation(mArrowAnimation);
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(mListView.getResources().getString(R.string
						.listview_loosen));
				mProgressBar.setVisibility(View.GONE);
				mLoadView.setVisibility(View.GONE);
				break;
			case PULL_To_REFRESH:
				mProgressBar.setVisibility(View.GONE);
				mLoadView.setVisibility(View.GONE);
				mHintView.setVisibility(View.VISIBLE);
				mArrowView.setVisibility(View.VISIBLE);
				mArrowView.clearAnimation();
				// The hint text changes only when returning from RELEASE_To_REFRESH; on a fresh
				// pull it keeps the text set under DONE.
				if (mIsBack) {
					mIsBack = false;
					mArrowView.startAnimation(mReverseAnimation);
					mHintView.setText(mListView.getResources().getString(R.string
							.listview_getdown));
				}
				break;
			case REFRESHING:
				// Zero padding shows the whole header while the refresh runs.
				mHeadView.setPadding(0, 0, 0, 0);
				mProgressBar.setVisibility(View.VISIBLE);
				mLoadView.setVisibility(View.VISIBLE);
				mArrowView.clearAnimation();
				mArrowView.setVisibility(View.GONE);
				mHintView.setVisibility(View.GONE);
				mLoadView.setVisibility(View.VISIBLE);
				break;
			case DONE:
				mProgressBar.setVisibility(View.GONE);
				mLoadView.setVisibility(View.GONE);
				mArrowView.setVisibility(View.VISIBLE);
				mArrowView.clearAnimation();
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(mListView.getResources().getString(R.string
						.listview_getdown));
				mHeadView.setPadding(0, PullDownListener.this.mPullHeight * -1,
						0, 0);
				break;
		}
	}

	private void onRefresh() {
		mListView.callSmartRefresh();
	}
}
