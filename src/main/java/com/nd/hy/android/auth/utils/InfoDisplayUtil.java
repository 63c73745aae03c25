package com.nd.hy.android.auth.utils;

import android.widget.TextView;

/**
 * 文字输出功能的帮助工具类
 * 
 */
public class InfoDisplayUtil {

    private static TextView tv_Info;

    /**
     * 构造函数，初始化
     * @param textView
     */
    public InfoDisplayUtil(TextView textView){
        tv_Info = textView;
    }

    public static void appendInfo(String info) {
        if (tv_Info != null) {
            tv_Info.append(">>" + info + "\n");
            final int scrollAmount = tv_Info.getLayout().getLineTop(tv_Info.getLineCount()) - tv_Info.getHeight();
            if (scrollAmount > 0) {
                tv_Info.scrollTo(0, scrollAmount);
            } else {
                tv_Info.scrollTo(0, 0);
            }
        }
    }
}
