/*
 * Stores the chosen download network mode as one int in a private SharedPreferences file, with
 * file and key both named by TAG, and reads it back with AUTO_SWITCH as the default. Saving also
 * pushes a wifi-only flag to DownloadManagerPro.
 */
package com.nd.up91.downloadcenter.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载的相关配置
 */
public class DownloadEnvironmentSettings {

    public static final int AUTO_SWITCH = 3;
    public static final int WIFY_ONLY = 2;
    private static final String TAG = "DownloadEnvironmentSettings";

    /**
     * 获取当前的下载设置
     */
    public static int getCurrentUserDownloadSettings(Context context){
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sp.getInt(TAG, AUTO_SWITCH); //默认自动模式
    }
    /**
     * 设置 当前的下载设置
     */
    public static void setDownloadSettings(Context context, int settings){
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // commit() writes synchronously before the manager is told. Any value other than WIFY_ONLY
        // passes false.
        sp.edit().putInt(TAG, settings).commit();
        DownloadManagerPro.getInstance(context).changeDownloadNetSetting(context, settings == WIFY_ONLY);
    }
    
    // 判断能否移动网络下载
	public static boolean isAllowedMobileDownload(Context context) 
	{
		int nDownloadConfig = getCurrentUserDownloadSettings(context);
		// 是否只在wifi情况下下载
		boolean bIsWifiOnly = false;
		// Only AUTO_SWITCH allows mobile data; WIFY_ONLY or any other stored value counts as
		// wifi-only.
		if (nDownloadConfig == AUTO_SWITCH) {
			bIsWifiOnly = false;
		} else {
			bIsWifiOnly = true;
		}

		return !bIsWifiOnly;
	}
}
