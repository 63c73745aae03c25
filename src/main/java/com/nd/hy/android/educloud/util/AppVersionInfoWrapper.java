/*
 * Stores the installed version code and name in a private preferences file so that a later launch
 * can compare against them. Read getBeforeVersionCode before calling cacheVersionCode, because
 * caching overwrites the earlier value with the current one.
 */
package com.nd.hy.android.educloud.util;

import android.content.Context;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 上次运行时的版本号与版本名，用来判断是首次安装还是升级后第一次打开
 */
public enum AppVersionInfoWrapper {
    INSTANCE;

    private static final String PREFS_NAME = "edu_app_version";
    private static final String KEY_CODE = "version_code";
    private static final String KEY_NAME = "version_name";

    private Context context() {
        return AppContextUtil.getContext();
    }

    /** 上次记下的版本号；从未记过为 0 */
    public int getBeforeVersionCode() {
        // For example, a first install reads 0; after an upgrade from 12 to 13 it reads 12 until
        // cacheVersionCode writes 13.
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_CODE, 0);
    }

    /**
     * commit writes to disk synchronously, on the calling thread.
     */
    public void cacheVersionCode() {
        context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_CODE, AndroidUtil.getVerCode(context())).commit();
    }

    public void cacheVersionName() {
        context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_NAME, AndroidUtil.getVerName(context())).commit();
    }
}
