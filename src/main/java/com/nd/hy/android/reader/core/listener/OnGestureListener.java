package com.nd.hy.android.reader.core.listener;

import android.view.MotionEvent;

public interface OnGestureListener {

    /** a tap on the page; the event may be null */
    void onGestureSingleTapUp(MotionEvent e);
}
