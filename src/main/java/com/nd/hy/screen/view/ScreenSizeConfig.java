/*
 * Computes a two-screen layout from the full size and stores it in public static fields that every
 * reader shares, so initConfig must run before they are read; until then they are zero. The
 * document takes the full height at a 4:3 ratio, the video takes the remaining width, and the left
 * panel takes that same width below the video.
 */
package com.nd.hy.screen.view;

import android.content.Context;
import android.util.Log;

import com.nd.hy.screen.R;

public class ScreenSizeConfig {
    private static final String TAG = ScreenSizeConfig.class.getName();

    /** 双屏模式下文档高 */
    public static int sDocHeightInTwoScreen;
    /** 双屏模式下文档宽 */
    public static int sDocWidthInTwoScreen;
    /** 视频高 */
    public static int sVideoHeightInTwoScreen;
    /** 视频宽 */
    public static int sVideoWidthInTwoScreen;
    public static int sFullHeight;
    public static int sFullWidth;
    /** 左侧面板宽 */
    public static int sLeftPanelWidth;
    /** 左侧面板高 */
    public static int sLeftPanelHeight;

    /**
     * A null context returns early and keeps the earlier values. For example, 1920x1080 gives a
     * document 1440 wide, a video 480 wide and 360 plus the mini control bar high, and a left
     * panel 720 minus the control and title bars high, since the mini bar cancels out.
     */
    public static void initConfig(Context context, int fullWidth, int fullHeight){
        if(context == null){
            return;
        }
        sFullWidth = fullWidth;
        sFullHeight = fullHeight;
        sDocHeightInTwoScreen = fullHeight;
        sDocWidthInTwoScreen = (int) (sDocHeightInTwoScreen / 0.75f);
        sVideoWidthInTwoScreen = sFullWidth - sDocWidthInTwoScreen;
        sVideoHeightInTwoScreen = (int) (sVideoWidthInTwoScreen * 0.75f) + context.getResources().getDimensionPixelSize(R.dimen.screen_video_mini_ctrl_height);
        sLeftPanelWidth = sVideoWidthInTwoScreen;
        int ctrlBar = context.getResources().getDimensionPixelSize(R.dimen.plugin_ctrl_bar_height);
        int titleBar = context.getResources().getDimensionPixelSize(R.dimen.plugin_title_bar_height);
        int miniCtrlBar = context.getResources().getDimensionPixelSize(R.dimen.screen_video_mini_ctrl_height);
        sLeftPanelHeight = sFullHeight - sVideoHeightInTwoScreen - ctrlBar + miniCtrlBar - titleBar;

        Log.v(TAG, " sFullWidth = " + sFullWidth + " sFullHeight = " + sFullHeight
                + " sDocHeightInTwoScreen = " + sDocHeightInTwoScreen
                + " sDocWidthInTwoScreen = " + sDocWidthInTwoScreen
                + " sVideoWidthInTwoScreen = " + sVideoWidthInTwoScreen
                + " sVideoHeightInTwoScreen = " + sVideoHeightInTwoScreen
                + " sLeftPanelWidth = " + sLeftPanelWidth
                + " sLeftPanelHeight = " + sLeftPanelHeight);
    }
}
