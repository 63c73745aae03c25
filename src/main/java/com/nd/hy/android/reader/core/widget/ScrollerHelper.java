package com.nd.hy.android.reader.core.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

public class ScrollerHelper {

    /**
     * View poster used to post the task.
     */
    protected final View mPoster;

    /**
     * Task to be run.
     */
    protected final Runnable mTask;

    /**
     * Whether a run of the task is already posted.
     */
    protected boolean mPending;

    public ScrollerHelper(View poster, Runnable task) {
        mPoster = poster;
        mTask = task;
        mPending = false;
    }

    /**
     * Post the task to run on the view. You may call this
     * multiple times, but it is only posted once until it has run.
     */
    @SuppressLint("NewApi")
    public void prod() {
        // Repeated calls while a post is pending add nothing, so the task runs once per post.
        if (!mPending) {
            mPending = true;
            // From Jelly Bean on, the task runs with the next animation frame. Older versions use
            // a plain post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mPoster.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the task runs, so the task itself can call prod() and be
                        // scheduled again.
                        mPending = false;
                        mTask.run();
                    }
                });
            } else {
                mPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        mPending = false;
                        mTask.run();
                    }
                });
            }
        }
    }
}
