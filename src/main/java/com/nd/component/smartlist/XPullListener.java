/*
 * Lets the user swipe a list row's front view left to reveal a fixed offset and swipe it right to
 * close it again, keeping one open/closed flag per adapter position in mOpenedList. On
 * ACTION_DOWN, isAllowSwipe picks the target row. ACTION_MOVE translates that row's front view
 * with the finger. ACTION_UP or ACTION_CANCEL decides whether the row opens, closes or springs
 * back. checkOpenList and the two animate helpers bring the visible rows in line with the flags,
 * and each finished animation writes its flag and clears the list's horizontal touch state.
 * resetItems must run once the adapter is set, before any flag is read.
 */
package com.nd.component.smartlist;

import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class XPullListener implements View.OnTouchListener{
	private SmartListView mListView;
	
	/**
	 * Distance in pixels the front view moves left when open; it also sets the release thresholds:
	 * a third of it to open, half of it to close.
	 */
	private float mLeftOffset;
	private int mTouchSlop;
    /**
     * Adapter position of the row under the current gesture; set back to -1 after every up or
     * cancel.
     */
    private int mDownPosition;
    private float mDownX;
    private int mViewWidth;
    private View mFrontView;
    private int mFrontViewID;
    private int mBackViewID;
    private View mBackView;
    /**
     * Open flags indexed by adapter position; get throws when the index is past the size, so the
     * list must first be filled by resetItems.
     */
    private List<Boolean> mOpenedList = new ArrayList<Boolean>();
    
    /**
     * True only when ACTION_DOWN landed on an enabled row; move and up handling do nothing
     * otherwise.
     */
    private boolean mIsInView = false;
	
	public XPullListener(SmartListView listView) {
        mListView = listView;
	}
	
	
	/**
	 * Refills with count*2+1 false entries, so five items give eleven closed flags and every row
	 * starts closed.
	 */
	public void resetItems() {
        mOpenedList.clear();
        if (mListView.getAdapter() != null) {
            int count = mListView.getAdapter().getCount();
            for (int i = 0; i <= count*2; i++) {
                mOpenedList.add(false);
            }
        }
    }

	
	public void setLeftOffset(float left){
		this.mLeftOffset = left;
	}
	
	public void setFrontViewID(int frontViewID) {
		this.mFrontViewID = frontViewID;
	}
	
	
	public void setBackViewID(int backViewID) {
		this.mBackViewID = backViewID;
	}
	
	public void setTouchSlop(int touchSlop) {
		this.mTouchSlop = touchSlop;
	}
	
	public boolean isOpen(int position) {
        return mOpenedList.get(position);
    }
	
	
	public boolean isCurrentItemOpened() {
        // Between gestures the position is -1, so no row counts as current.
        if(mDownPosition == -1) return false;
        return mOpenedList.get(mDownPosition);
    }
	
	
	public void closeItem(int position) {
        mOpenedList.set(position, false);
        // Only the flag changes here; checkOpenList then animates the visible rows to match it.
        checkOpenList();
    }
	
	
	
	public boolean hasOpenItem(){
		return mOpenedList.contains(true);
	}
	
	   private Rect rect = new Rect();
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Retried on each event while the width is below 2, since the list reports 0 before
		// layout.
		if(mViewWidth < 2) mViewWidth = mListView.getWidth();

        switch (MotionEventCompat.getActionMasked(event)) {
          case MotionEvent.ACTION_DOWN: {
        	  // Records the target row and start x when the touch hits an enabled row; onTouch
        	  // still returns false, so the list handles the down too.
        	  isAllowSwipe(event);
              break;
          }

          case MotionEvent.ACTION_UP: {
        	  float currentX = event.getRawX();
              // Example with offset 300: dragging left 120 px opens the row (more than 100), and
              // dragging right 120 px only snaps back (150 needed).
              int byScroll = Math.abs((int)(currentX-mDownX));
              if(byScroll > mTouchSlop && mIsInView){
                  if(event.getRawX()<mDownX){
                      if(byScroll > mLeftOffset/3){
                    	  // The flag is set before openAndCloseOther so that row is the one left
                    	  // open while all others are cleared.
                    	  mOpenedList.set(mDownPosition, true);
                          openAndCloseOther(mDownPosition);
                      }else{
                    	  snapBack(mDownPosition);
                      }
                  }else{
                      if(byScroll > mLeftOffset /2){
                    	  mOpenedList.set(mDownPosition, false);
                          toRightAnimate(mFrontView, mDownPosition);
                      }else{
                          snapBack(mDownPosition);
                      }
                  }
              }
              // Clearing these makes later move events ignored until a new down picks a row.
              mIsInView = false;
              mDownPosition = -1;
              mDownX = 0f;
              
              break;
          }

          case MotionEvent.ACTION_CANCEL: {
              // A cancelled drag returns the row to whatever its stored flag says.
              if(mIsInView && mDownPosition != -1) snapBack(mDownPosition);
              mIsInView = false;
              mDownPosition = -1;
              mDownX = 0f;
              break;
          }

          case MotionEvent.ACTION_MOVE: {
        	  if(mDownPosition == -1 || !mIsInView) break;
              // Offset relative to the touch-down point, so a closed row dragged 50 px left gets
              // translationX -50.
              float fraction = event.getRawX() - mDownX;
              if(mOpenedList.get(mDownPosition)){
            	  // An open row drags from its open position: offset 300 gives a base of -300 px.
            	  fraction += -mLeftOffset;
              }          
              move(fraction);
              // Returning true consumes the move, so the list's own touch handling does not
              // receive it.
              return true;
          }
        }
        return false;
	}
	
	 /**
     * Finds the enabled list item under the touch point and remembers it as the swipe target.
     */
	private boolean isAllowSwipe(MotionEvent event){
		int childCount = mListView.getChildCount();
        int[] listViewCoords = new int[2];
        mListView.getLocationOnScreen(listViewCoords);
        // Turns raw screen coordinates into list-local ones, the same space getHitRect uses for
        // child bounds.
        int x = (int) event.getRawX() - listViewCoords[0];
        int y = (int) event.getRawY() - listViewCoords[1];
        View child;
        for (int i = 0; i < childCount; i++) {
            child = mListView.getChildAt(i);
            child.getHitRect(rect);
            
            int position = mListView.getPositionForView(child);
            // Skips rows the adapter disables and rows with a negative view type, which ListView
            // uses for ignored and header or footer views.
            int isEnabled = (mListView.getAdapter().isEnabled(position)
                    && mListView.getAdapter().getItemViewType(position) >= 0) ? 1 : 0;
            if (isEnabled==1) {
                if (rect.contains(x, y)) {
                	mFrontView = child.findViewById(mFrontViewID);
                	mDownX = event.getRawX();
                    mDownPosition = position;
                    mIsInView = true;
                    return true;
                }
            }
         }
        return false;
	}
	
	
	private void snapBack(int position){
		// Animates back to whichever end matches the stored flag, undoing a drag that fell short
		// of its threshold.
		if(mOpenedList.get(position)){
			toLeftAnimate(mFrontView, position);
		}else{
			toRightAnimate(mFrontView, position);
		}
	}
	
	private void move(float dx){
		ViewHelper.getX(mFrontView);
		ViewHelper.setTranslationX(mFrontView, dx);
	}
	
	private void openAndCloseOther(int position){
		if(mOpenedList!=null){
			int len = mOpenedList.size();
	        // Makes the given position the only true flag, then animates every visible row to its
	        // new state.
	        for(int i = 0; i < len; i++) mOpenedList.set(i, i==position);
	        checkOpenList();
		}
	}
	
    public void checkOpenList(){
        if(mOpenedList!=null){
        	int first = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            for(int i=first;i<=last;i++){
            	// Visible child index is the position minus the first visible position; rows
            	// without a front view or past the flag list are left alone.
            	View parent = mListView.getChildAt(i - first);
            	View v = parent.findViewById(mFrontViewID);
            	if(v!=null && i<mOpenedList.size()){
        			if(mOpenedList.get(i)){
        		    	toLeftAnimate(v, i);
        			}else{
        		    	toRightAnimate(v, i);
        			}
            	}
            }
        }
    }
    
    public void closeAllItem(){
        if(mOpenedList!=null){
        	int len = mOpenedList.size();
            for(int i = 0; i < len; i++) mOpenedList.set(i, false);
            checkOpenList();
        }
    }
    
    
    
    private void toLeftAnimate(View child, final int position){
    	// Slides to -mLeftOffset and marks the row open when the animation ends; if the list is in
    	// a horizontal scrolling state, that state is reset.
    	ViewPropertyAnimator.animate(child).translationX(-mLeftOffset).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mOpenedList.set(position, true);
				if(mListView.getTouchState()==SmartListView.TOUCH_STATE_SCROLLING_TOLEFT
						||mListView.getTouchState()==SmartListView.TOUCH_STATE_SCROLLING_TORIGHT){
					mListView.resetTouchState();
				}
			}
		});
    }
    
    private void toRightAnimate(View child, final int position){
    	// Slides back to translation 0 and marks the row closed when the animation ends, with the
    	// same touch-state reset.
    	ViewPropertyAnimator.animate(child).translationX(0).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mOpenedList.set(position, false);
				if(mListView.getTouchState()==SmartListView.TOUCH_STATE_SCROLLING_TOLEFT
						||mListView.getTouchState()==SmartListView.TOUCH_STATE_SCROLLING_TORIGHT){
					mListView.resetTouchState();
				}
			}
		});
    }
    

}
