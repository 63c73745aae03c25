/*
 * Copies the activity's whole window, as currently drawn, into a new bitmap.
 */
package com.nd.up91.module.exercise.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取当前窗口的界面
 */
public final class ScreenShot {

    private ScreenShot() {
    }

    /** 截取 activity 的整个窗口内容; 窗口尚未布局时返回 null */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        // Before the first layout the decor view has zero size, and createBitmap would reject a
        // zero width or height.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, for example about 8.3 MB for 1080 by 1920.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
