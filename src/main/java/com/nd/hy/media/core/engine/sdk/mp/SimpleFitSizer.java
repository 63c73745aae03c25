/*
 * measure turns the scale type into a width and height within the container, and AbsFitSizer.fit
 * applies them as the video view's layout size.
 */
package com.nd.hy.media.core.engine.sdk.mp;

import android.view.ViewGroup;

import com.nd.hy.media.core.engine.widget.VideoView;

/**
 * Fits the video inside the container, centred by the container's layout.
 */
public class SimpleFitSizer extends AbsFitSizer {

    public SimpleFitSizer(VideoView videoView, ViewGroup root) {
        super(videoView, root);
    }

    @Override
    protected int[] measure(int cw, int ch) {
        // An unlaid container reports 0. Returning null makes fit skip until the container's
        // layout listener calls it again.
        if (cw <= 0 || ch <= 0) {
            return null;
        }
        switch (scaleType) {
            case FitFill:
                return new int[]{cw, ch};
            case Fit16_9:
                return inside(cw, ch, 16, 9);
            case Fit4_3:
                return inside(cw, ch, 4, 3);
            case FitOriginal:
                // Until the video's size is known, the view fills the container.
                if (videoWidth <= 0 || videoHeight <= 0) {
                    return new int[]{cw, ch};
                }
                // A video that fits keeps its own pixel size, so 640x360 in 1920x1080 stays
                // 640x360.
                if (videoWidth <= cw && videoHeight <= ch) {
                    return new int[]{videoWidth, videoHeight};
                }
                return inside(cw, ch, videoWidth, videoHeight);
            case FitVertical:
            default:
                if (videoWidth <= 0 || videoHeight <= 0) {
                    return new int[]{cw, ch};
                }
                return inside(cw, ch, videoWidth, videoHeight);
        }
    }

    /** the largest size of ratio rw:rh inside cw x ch */
    private static int[] inside(int cw, int ch, int rw, int rh) {
        // Compares the ratios cw/ch and rw/rh by multiplying across in long, so large sizes cannot
        // overflow int. For 1920x1200 at 16:9, 1920*9=17280 is not above 1200*16=19200, so the
        // width is kept and the result is 1920x1080.
        if ((long) cw * rh > (long) ch * rw) {
            // The container is wider than the ratio, so the full height is used and the width is
            // scaled down. Integer division truncates.
            return new int[]{(int) ((long) ch * rw / rh), ch};
        }
        return new int[]{cw, (int) ((long) cw * rh / rw)};
    }
}
