/*
 * An overlay that switches between a loading state, with a spinner and a message, and a failed
 * state in which a tap triggers a retry. It inflates its layout into itself, so rootView is this
 * view and its click listener covers the whole overlay. setWait makes it visible and not
 * clickable, setFail hides the spinner and makes it clickable, and setSuccess hides it entirely.
 * Each handled tap is counted in retryTimes.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.R;

public class WaitView extends RelativeLayout implements View.OnClickListener {

    View.OnClickListener retryListener;
    ProgressBar pbLoading;
    View rootView;
    TextView tvShowMsg;
    Context context;
    int retryTimes = 0;

    public WaitView(Context context) {
        super(context);
        initView(context);
    }

    public WaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setWait() {
        setWait(null);
    }

    public void setWait(String message) {
        this.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        if (message == null) {
            message = context.getString(R.string.wait_for_loading);
        }
        tvShowMsg.setText(message);
        // Not clickable while loading, so taps do nothing until setFail is called.
        rootView.setClickable(false);
    }

    public void setSuccess() {
        this.setVisibility(View.GONE);
    }

    public void setFail(View.OnClickListener retryListener) {
        setFail(null, retryListener);
    }

    public void setFail(String message, View.OnClickListener retryListener) {
        // The overlay's own visibility is left as it is, so setFail after setSuccess shows
        // nothing.
        pbLoading.setVisibility(View.GONE);
        if (message == null) {
            message = context.getString(R.string.request_fail_retry);
        }
        tvShowMsg.setText(message);
        rootView.setClickable(true);
        this.retryListener = retryListener;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.include_waitview, this);
        pbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        tvShowMsg = (TextView) rootView.findViewById(R.id.tv_loading_title);
        // setOnClickListener makes the view clickable; the setWait call afterwards clears that, so
        // a new WaitView starts in the non-retry state.
        rootView.setOnClickListener(this);
        setWait();
    }

    @Override
    public void onClick(View v) {
        // A retry restores the spinner but keeps the failure text and clickability until setWait
        // or setFail; retryTimes counts taps, not successful retries.
        if (retryListener != null) {
            this.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            retryListener.onClick(v);
            retryTimes++;
        }
    }
}
