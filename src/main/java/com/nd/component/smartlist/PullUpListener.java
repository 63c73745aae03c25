/*
 * Adds a footer with a more button and a progress bar to a SmartListView. Clicking the button
 * swaps it for the progress bar and calls the list's callSmartMore; moreComplete, reached through
 * SmartListView.doneMore, shows the button again and resets the list's touch state.
 */
package com.nd.component.smartlist;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.nd.component.swipelist.R;

public class PullUpListener implements View.OnTouchListener, View.OnClickListener {
	private SmartListView mListView;
	private View mView;
	private Rect rect = new Rect();
	private Button mMore;
	private ProgressBar mProgressBar;

	public PullUpListener(SmartListView listView) {
		mListView = listView;
		initView();
	}

	public void moreComplete() {
		mMore.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mListView.resetTouchState();
	}

	@Override
	public boolean onTouch(View p_view, MotionEvent p_MotionEvent) {
		if (p_MotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			int childCount = mListView.getChildCount();
			int[] arrayOfInt = new int[2];
			mListView.getLocationOnScreen(arrayOfInt);
			// Raw screen coordinates minus the list's screen position put the touch in the list's
			// own space, where child hit rects are expressed.
			int x = (int) p_MotionEvent.getRawX() - arrayOfInt[0];
			int y = (int) p_MotionEvent.getRawY() - arrayOfInt[1];
			// Returns true at the first child that is disabled, has a negative view type or does
			// not contain the point; all other cases, including every non-DOWN event, return
			// false.
			for (int i = 0; i < childCount; i++) {
				View localView = mListView.getChildAt(i);
				localView.getHitRect(rect);
				int index = mListView.getPositionForView(localView);
				boolean isItemEnable = mListView.getAdapter().isEnabled(index)
						&& mListView.getAdapter().getItemViewType(index) >= 0;
				if (!isItemEnable || !rect.contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View p_view) {
		if (p_view.getId() == R.id.btn_more) {
			mMore.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mListView.callSmartMore();
		}
	}

	private void initView() {
		mView = LayoutInflater.from(mListView.getContext()).inflate(
				R.layout.smartlist_footer, null);
		mMore = (Button) mView.findViewById(R.id.btn_more);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.footer_progressBar);
		mMore.setOnClickListener(this);
		mListView.addFooterView(mView);
	}

}
