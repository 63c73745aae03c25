/*
 * Stores and reads the current ShowMode in shared preferences through SharedPrefCache. The
 * ShowMode class name serves as both the store name and the key, so every caller shares one value.
 */
package com.nd.hy.screen.plugins.document.page;

import android.content.Context;

import com.nd.hy.media.core.common.SharedPrefCache;
import com.nd.hy.screen.common.ShowMode;

/**
 * function
 * 现显示模式的引用
 *
 */
public class ShowModeRef {

    private static SharedPrefCache<String, ShowMode> sharedPrefCache;

    public static void setShowMode(Context context, ShowMode showMode) {
        // SharePref保存
        sharedPrefCache = new SharedPrefCache<String, ShowMode>(context,
                ShowMode.class.getName(), ShowMode.class);
        sharedPrefCache.put(ShowMode.class.getName(), showMode);
    }

    public static ShowMode getShowMode(Context context) {
        // SharePref读取
        sharedPrefCache = new SharedPrefCache<String, ShowMode>(context,
                ShowMode.class.getName(), ShowMode.class);
        return sharedPrefCache.get(ShowMode.class.getName());
    }
}
