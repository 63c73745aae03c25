/*
 * Reports whether external storage is mounted and where the app keeps its downloads there. When no
 * storage is mounted it falls back to the app's internal files directory. init must run first;
 * before it, that fallback root is null and the folder name defaults.
 */
package com.nd.hy.android.educloud.util.sdcard;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储的状态与应用在外部存储上的下载/缓存目录
 */
public class SdCardStatus {

    private static Context sContext;
    private static String sCacheDirName;

    /** 应用启动时调用；cacheDirName 为外部存储上本应用目录的名字 */
    public static void init(Context context, String cacheDirName) {
        // Keeps the application context when there is one, so this static field holds no activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCacheDirName = cacheDirName;
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录；没有外部存储时用应用自己的文件目录 */
    public static String getSDPath() {
        if (hasSdCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Null when no storage is mounted and init has not run.
        return sContext == null ? null : sContext.getFilesDir().getAbsolutePath();
    }

    /** 下载文件所在目录（不存在则建好） */
    public static String getDefaulstCacheDirInSdCard() {
        // With a null root, File treats the name as a relative path. A missing name becomes
        // "educloud".
        File dir = new File(getSDPath(), sCacheDirName == null ? "educloud" : sCacheDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
