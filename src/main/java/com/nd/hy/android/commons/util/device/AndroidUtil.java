/*
 * Static helpers that read screen size and configuration, the app's own version and label, and
 * connectivity from a Context. Both version getters share one PackageManager lookup and fall back
 * to an empty string or 0 when it fails.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 设备与应用信息
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /**
     * @return {屏幕宽, 屏幕高}（像素）
     */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 最小边不小于600dp的设备视为平板
     */
    public static boolean isTabletDevice(Context context) {
        // smallestScreenWidthDp ignores rotation, so a device is classed the same in either
        // orientation; exactly 600dp counts as a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Either a null ApplicationInfo or a null label gives an empty string instead of null.
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * @return 当前是否有已连通的网络
     */
    public static boolean networkStatusOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is only connecting, or a missing ConnectivityManager, yields false.
        return info != null && info.isConnected();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details; a NameNotFoundException becomes null,
            // which the version getters turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
