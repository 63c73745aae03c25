/*
 * Scrolls a ScrollView so the edit text's top sits at the top of the view, each time any message
 * is handled; message contents are ignored.
 */
package com.nd.hy.android.educloud.view.login;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.nd.hy.android.commons.ui.CustomEditText;

/**
 * Scrolls the ScrollView to the edit text's position when a message arrives.
 */
public class ResizeChangeStateHandler extends Handler {

    private ScrollView mScrollView;
    private CustomEditText mEditText;

    /**
     * Leaves both fields null, and handleMessage dereferences both, so only the two-argument form
     * can handle messages.
     */
    public ResizeChangeStateHandler() {}

    public ResizeChangeStateHandler(ScrollView scrollView, CustomEditText customEditText) {
        this.mScrollView = scrollView;
        this.mEditText = customEditText;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int[] location = new int[2];
        // location[1] is the y offset in window coordinates, which is used directly as the scroll
        // target.
        mEditText.getLocationInWindow(location);
        mScrollView.smoothScrollTo(0,location[1]);
    }
}
