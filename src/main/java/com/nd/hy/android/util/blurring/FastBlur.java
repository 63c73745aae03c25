/*
 * Blurs a bitmap with three rounds of a horizontal, then vertical, box blur, each ARGB channel
 * averaged on its own. doBlur picks the given bitmap or a mutable copy, reads its pixels into an
 * array, and alternates between that and a scratch array of the same size. It then writes the
 * result back.
 */
package com.nd.hy.android.util.blurring;

import android.graphics.Bitmap;

/**
 * 位图模糊：水平、垂直各做一遍盒式模糊（重复三遍近似高斯模糊）
 */
public final class FastBlur {

    private FastBlur() {
    }

    /**
     * @param radius 模糊半径（像素），小于1时原样返回
     * @param canReuseInBitmap 为true时直接改写传入的位图（须可变），否则在副本上模糊
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The input is changed only when reuse is allowed and it is mutable; otherwise a copy is
        // made, in ARGB_8888 if its config is unknown.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        // Even here the result may be a copy rather than the input.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            // Each round goes pix to tmp horizontally and back vertically, so the result ends in
            // pix.
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 沿一个方向做半径为r的均值模糊，src -> dst */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Edge positions repeat the edge pixel: for r=2 the first window sums pixels
            // 0,0,0,1,2, so count is always 2r+1.
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
                // Slides the window one step: the pixel at i-r leaves and the one at i+r+1 enters,
                // both clamped at the edges.
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
