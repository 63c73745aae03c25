/*
 * Maps fling gestures to activity navigation: a rightward fling acts like pressing Back, and a
 * leftward fling is reported as unhandled.
 */
package com.nd.up91.core.view.gesture;

import android.app.Activity;

public class ActivityFlingListenerImpl implements OnFlingListener {
    private Activity mActivity;

    public ActivityFlingListenerImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onFlingRight() {
        mActivity.onBackPressed();
        return true;
    }

    @Override
    public boolean onFlingLeft() {
        return false;
    }

}
