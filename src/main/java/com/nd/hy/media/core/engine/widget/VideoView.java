/*
 * All three constructors (from code, from XML, and from XML with a style) run the same init, so
 * every instance gets the compat background and keeps the screen on. addCallback and setFormat
 * forward to the SurfaceHolder that engines draw through.
 */
package com.nd.hy.media.core.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the engines draw the video on.
 */
public class VideoView extends SurfaceView {

    public static final String TAG = "VideoView";

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        VideoViewCompat.setBackgroundColor(this);
        // The screen is held on only while this view is attached and visible in its window.
        setKeepScreenOn(true);
    }

    public void addCallback(SurfaceHolder.Callback callback) {
        getHolder().addCallback(callback);
    }

    public void setFormat(int format) {
        getHolder().setFormat(format);
    }
}
