/*
 * Wraps a platform GestureDetector so that every touch passed to onTouchEvent is consumed. Only
 * confirmed single taps reach the listener, with their coordinates and no view.
 */
package com.nd.hy.screen.doc.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nd.hy.screen.doc.base.OnViewTapListener;

/**
 * Takes all touches of a document view whose zoom is off and reports only its single taps.
 */
public class MediaGestureDetector {

    private final GestureDetector mDetector;

    public MediaGestureDetector(Context context, final OnViewTapListener listener) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector following the gesture. Without it,
                // no tap would ever be confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    // The view argument is always null here, so listeners get only the
                    // coordinates.
                    listener.onSingleTap(null, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
