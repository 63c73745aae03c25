/*
 * Zoomable PhotoView page that passes its own taps to an outside listener and, when touch is
 * enabled, gives every touch event to a MediaGestureDetector. Each constructor registers the view
 * as its own tap listener. onViewTap forwards taps to the listener set by setOnGestureConfirmed,
 * and setTouchEnabled builds the detector from that same listener.
 */
package com.nd.hy.screen.doc.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hy.screen.doc.widget.MediaGestureDetector;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DocumentView extends PhotoView implements PhotoViewAttacher.OnViewTapListener {

	private MediaGestureDetector mDetector;
	private OnViewTapListener mGestureListener;
	/**
	 * Set through setPageIndex and used only in the detach log line.
	 */
	private int mPageIndex;

	public DocumentView(Context context) {
		super(context);
		setOnViewTapListener(this);
	}

	public DocumentView(Context context, AttributeSet attr) {
		super(context, attr);
		setOnViewTapListener(this);
	}

	public DocumentView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setOnViewTapListener(this);
	}
	
	public void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

    @Override
    public void onViewTap(final View view, float x, float y) {
        if (mGestureListener != null)
            mGestureListener.onSingleTap(view, x, y);
    }
	
    /**
     * 将事件传递出去
     * 
     * @param l
     */
	public void setOnGestureConfirmed(OnViewTapListener l) {
		mGestureListener = l;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a detector exists, its result is returned and super.onTouchEvent is not called.
		if (mDetector != null)
			return mDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * 是否可触摸
	 * 
	 * @param enabled
	 */
	public void setTouchEnabled(boolean enabled) {
		// The detector captures the listener held at this moment, so setOnGestureConfirmed must
		// run before setTouchEnabled(true); a listener set later never reaches an existing
		// detector.
		if (enabled) {
    		mDetector = new MediaGestureDetector(getContext(), mGestureListener);
    	}
    	else {
    		mDetector = null;
    	}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.v("onDetachedFromWindow", "onDetachedFromWindow............................"+mPageIndex);
	}
}
