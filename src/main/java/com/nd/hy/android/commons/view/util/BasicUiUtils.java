/*
 * Small UI helpers: dp and px conversion that rounds by adding 0.5 before truncating, and hiding
 * the soft keyboard of an Activity's window.
 */
package com.nd.hy.android.commons.view.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面常用工具
 */
public final class BasicUiUtils {

    private BasicUiUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // At density 1.5, 3 dp gives 4.5 plus 0.5, truncated to 5 px; negatives truncate toward
        // zero, so -1 dp at density 2 gives -1, not -2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 收起activity当前焦点视图的软键盘
     *
     * @param caller 调用者（仅用于日志区分）
     */
    public static void hiddenKeyboard(Class<?> caller, Context context, Activity activity) {
        if (context == null || activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's window token still identifies the window
            // whose keyboard should close.
            focus = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or view ends the call quietly.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
