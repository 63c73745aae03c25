/*
 * Computes a size correction for a video view on devices whose model string matches a fixed list;
 * on every other device both size helpers return zero.
 */
package com.nd.hy.media.core.engine.widget;

import android.os.Build;

/**
 * Description：机型兼容同一管理类
 */
public class VideoViewCompat {

    /**
     * 设置控件背景色（当前不做处理）
     * @param videoView
     */
    public static void setBackgroundColor(VideoView videoView) {
    }

    /**
     * 调整VideoView View高度
     * @param height
     * @return
     */
    public static int getViewHeight(int height, int surfaceHeight) {
        // On a matching model the correction is the absolute gap. For example, height 720 with
        // surface 700 gives 20, and so do 700 and 720.
        if (isZTE()) {
            return Math.abs(height - surfaceHeight);
        }
        return 0;
    }

    /**
     * 调整VideoView View宽度
     * @param width
     * @return
     */
    public static int getViewWidth(int width, int surfaceWidth) {
        if (isZTE()) {
            return Math.abs(width - surfaceWidth);
        }
        return 0;
    }

    /**
     * 需要兼容处理的机型（中兴、HTC、华为T8950）
     * @return
     */
    public static boolean isZTE() {
        // This is a substring match on Build.MODEL, so any model name that contains one of the
        // three strings counts.
        return (Build.MODEL.contains("ZTE") //中兴
                || Build.MODEL.contains("HTC") //HTC
                || Build.MODEL.contains("HUAWEI T8950") //华为T8950
        );
    }
}
