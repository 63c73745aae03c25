/*
 * Formats durations and scores as Chinese text and measures a window's visible height.
 * setTimeForPaper and genTimeString follow the same minute and second rules. Whole minutes get 分,
 * or 分钟 when no seconds remain. Seconds appear when they are nonzero or when there is no full
 * minute. setTimeForPaper also records the offsets of each number and, when asked, enlarges those
 * numbers 1.5 times with spans.
 */
package com.nd.up91.module.exercise.utils;

import android.graphics.Rect;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View 相关的辅助类
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * 获取可用高度.
     */
    public static int getRealDisplayHeight(Window dialogWindow) {
        Rect frame = new Rect();
        dialogWindow.getDecorView().getWindowVisibleDisplayFrame(frame);
        // This is the height of the visible display frame, which leaves out areas such as the
        // status bar when they cover the window.
        return frame.height();
    }
    
    public static void setTimeForPaper(TextView textView, int sceond) {
        // Uses enlarged numbers by default.
        setTimeForPaper(textView, sceond, true);
    }
    
    private static String SUFFIX_MINUTE_ENDING = "分钟";
    private static String SUFFIX_MINUTE = "分";
    private static String SUFFIX_SECOND = "秒";
    /**
     * 设置时间.
     * @param textView 文本框 View
     * @param sceond 秒
     * @param enlarge 是否放大数字
     */
    public static void setTimeForPaper(TextView textView, int sceond, boolean enlarge) {
        // For 125 seconds this gives 2 and 5, which produces "2分5秒". 120 seconds gives "2分钟", and
        // 45 seconds gives "45秒".
        int totalMinutes = sceond / 60;
        int extractSceondPart = sceond % 60;
        StringBuilder sb = new StringBuilder();
        List<Integer> pieceIndexLs = new ArrayList<Integer>();
        if (totalMinutes > 0) {
            sb.append(totalMinutes);
            pieceIndexLs.add(0);
            // Offsets are stored in start/end pairs, and the span end is exclusive. The number
            // ends where its suffix starts, so "2分" spans [0,1).
            pieceIndexLs.add(sb.length());
            sb.append(extractSceondPart == 0 ? SUFFIX_MINUTE_ENDING : SUFFIX_MINUTE);
        }
        
        if (extractSceondPart > 0 || totalMinutes == 0 /* 一分钟都没有 */) {
            int lengBackup = sb.length();
            sb.append(extractSceondPart);
            sb.append(SUFFIX_SECOND);
            pieceIndexLs.add(lengBackup);
            // Subtracting one leaves out the single-character 秒 suffix, so for "2分5秒" the seconds
            // span is [2,3).
            pieceIndexLs.add(sb.length() - 1);
        }
        
        if (enlarge) {
            Spannable display = new Spannable.Factory().newSpannable(sb.toString());
            // Walks the list two entries at a time and adds one span for each number.
            for (int pos = 0; pos < pieceIndexLs.size(); pos += 2) {
                display.setSpan(new RelativeSizeSpan(1.5f), pieceIndexLs.get(pos), pieceIndexLs.get(pos + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(display);
        } else {
            textView.setText(sb.toString());
        }
        
    }
    
    /**
     * 生成时间 text.
     * @param sceond 时间 秒
     * @return 生成的文本
     */
    public static String genTimeString(int sceond) {
        // Uses the same rules as setTimeForPaper but without spans: 0 gives "0秒" and 60 gives
        // "1分钟".
        int totalMinutes = sceond / 60;
        int extractSceondPart = sceond % 60;
        StringBuilder sb = new StringBuilder();
        if (totalMinutes > 0) {
            sb.append(totalMinutes);
            sb.append(extractSceondPart == 0 ? SUFFIX_MINUTE_ENDING : SUFFIX_MINUTE);
        }
        
        if (extractSceondPart > 0 || totalMinutes == 0 /* 一分钟都没有 */) {
            sb.append(extractSceondPart);
            sb.append(SUFFIX_SECOND);
        }

        return sb.length() == 0 ? "0秒" : sb.toString();
    }
    
    /**
     * 通过 分数 生成最短的文本.
     * @param score 分数
     * @return 文本
     */
    public static String genScoreString(float score) {
        int intScore = (int) score;
        String scoreStr = String.valueOf(intScore);
        // Fractional scores keep one decimal, truncated rather than rounded. For example, 85.5
        // gives "85.5分" and 85.25 gives "85.2分", while 90.0 gives "90分".
        if (intScore != score) {
            String tempStr = String.valueOf(score);
            scoreStr = tempStr.substring(0, scoreStr.length() + 2);
        }
        return scoreStr + "分";
    }
}
