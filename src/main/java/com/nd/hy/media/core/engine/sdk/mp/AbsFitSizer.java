package com.nd.hy.media.core.engine.sdk.mp;

import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.media.core.engine.model.ScaleType;

/**
 * Sizes the video view inside its container for a scale type. The video's own size is given
 * through setSize once the player knows it.
 */
public abstract class AbsFitSizer {

    protected final View videoView;
    protected final ViewGroup root;
    protected ScaleType scaleType = ScaleType.FitVertical;
    protected int videoWidth;
    protected int videoHeight;

    public AbsFitSizer(View videoView, ViewGroup root) {
        this.videoView = videoView;
        this.root = root;
        if (root != null) {
            // The container is resized after a fit was asked (a desktop mode, a turn of the
            // screen): the video is fitted again once the container has its new size.
            root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (r - l != or - ol || b - t != ob - ot) {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                fit();
                            }
                        });
                    }
                }
            });
        }
    }

    public void setScaleType(ScaleType scaleType) {
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
        fit();
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * The decoded frame size and the part of it that is visible; the visible part is fitted.
     */
    public void setSize(int width, int height, int visibleWidth, int visibleHeight) {
        this.videoWidth = visibleWidth > 0 ? visibleWidth : width;
        this.videoHeight = visibleHeight > 0 ? visibleHeight : height;
        fit();
    }

    /**
     * Width and height for the video view in a container of the given size.
     */
    protected abstract int[] measure(int containerWidth, int containerHeight);

    public void fit() {
        if (root == null || videoView == null) {
            return;
        }
        int[] size = measure(root.getWidth(), root.getHeight());
        if (size == null) {
            return;
        }
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(size[0], size[1]);
        } else {
            lp.width = size[0];
            lp.height = size[1];
        }
        videoView.setLayoutParams(lp);
        videoView.requestLayout();
    }
}
