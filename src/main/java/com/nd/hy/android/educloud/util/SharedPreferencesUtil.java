/*
 * Reads and writes one int setting in a private preferences file, and maps it to a theme style
 * when it is written.
 */
package com.nd.hy.android.educloud.util;

import android.content.Context;

import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;

/**
 * 用户设置：字体大小（0 正常，1 大号）。保存即生效：EduCloudApp.mFontStyle 随之改变，页面的 checkStyle 据此重建。
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "edu_settings";
    private static final String KEY_FONT_STYLE = "font_style";

    public static void commitFontStyle(Context context, int fontStyle) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_FONT_STYLE, fontStyle).commit();
        // Any value other than 1 selects the normal theme; for example, 2 maps to
        // AppTheme_Font_Normal.
        EduCloudApp.mFontStyle = fontStyle == 1 ? R.style.AppTheme_Font_Large : R.style.AppTheme_Font_Normal;
    }

    public static int getFontStyle(Context context) {
        // Returns 0 when nothing was ever saved; reading does not change mFontStyle.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_FONT_STYLE, 0);
    }
}
