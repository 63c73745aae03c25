/*
 * Forwards each touch event on a view to a GestureDetector and reports the event consumed exactly
 * when the detector handled it.
 */
package com.nd.up91.core.view.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ViewTouchListenerImpl implements View.OnTouchListener {
    private GestureDetector mDetector;

    public ViewTouchListenerImpl(GestureDetector detector) {
        mDetector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return mDetector.onTouchEvent(event) ? true : false;
    }
}
