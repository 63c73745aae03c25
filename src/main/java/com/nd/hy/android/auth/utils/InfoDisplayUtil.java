/*
 * Appends log lines to a TextView registered through the constructor and keeps the newest line in
 * view. The view sits in a static weak reference, so the last constructed instance wins and
 * appends do nothing once it is collected.
 */
package com.nd.hy.android.auth.utils;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 文字输出功能的帮助工具类
 * 
 */
public class InfoDisplayUtil {

    private static WeakReference<TextView> tv_InfoRef;

    /**
     * 构造函数，初始化
     * @param textView
     */
    public InfoDisplayUtil(TextView textView){
        tv_InfoRef = new WeakReference<TextView>(textView);
    }

    public static void appendInfo(String info) {
        TextView tv_Info = tv_InfoRef != null ? tv_InfoRef.get() : null;
        if (tv_Info != null) {
            tv_Info.append(">>" + info + "\n");
            if (tv_Info.getLayout() == null) return;
            // Offset is the bottom of the last line minus the view height; if the content fits,
            // the view scrolls back to the top.
            final int scrollAmount = tv_Info.getLayout().getLineTop(tv_Info.getLineCount()) - tv_Info.getHeight();
            if (scrollAmount > 0) {
                tv_Info.scrollTo(0, scrollAmount);
            } else {
                tv_Info.scrollTo(0, 0);
            }
        }
    }
}
