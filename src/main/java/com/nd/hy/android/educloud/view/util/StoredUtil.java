/*
 * Static storage helpers. sizeOf walks a file tree recursively, adding file lengths; it backs both
 * the cache size and the PackageStats report. deleteContents empties a directory depth first,
 * formatSize2Str renders byte counts, and getAvailaleSize asks StatFs about the download
 * directory's filesystem. Cache paths come from AppContextUtil's context, except in
 * getPackageStats, which takes a Context from its caller.
 */
package com.nd.hy.android.educloud.view.util;

import android.content.Context;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.StatFs;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.util.sdcard.SdCardStatus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 存储空间与缓存：缓存目录大小、清理缓存、下载目录的可用空间
 */
public class StoredUtil {

    public static boolean isSDCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 如 1536 得 "1.50KB" */
    public static String formatSize2Str(long size) {
        // Units step by 1024 with two decimals: 5767168 bytes gives "5.50MB". Below 1024 whole
        // bytes are shown without decimals, as in "500B".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /** 应用缓存目录（内部与外部）里所有文件的大小 */
    public static long getCacheDirSize() {
        Context context = AppContextUtil.getContext();
        // getExternalCacheDir returns null when external storage is unavailable; sizeOf counts
        // null as 0, so only the internal cache is counted then.
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    /** 清空应用缓存目录（内部与外部）的内容 */
    public static void cleanCacheDirectory() {
        Context context = AppContextUtil.getContext();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * 统计应用的缓存大小，结果作为 PackageStats 由事件 callbackKey 发出
     */
    public static void getPackageStats(Context context, String callbackKey) {
        PackageStats stats = new PackageStats(context.getPackageName());
        // Only the two cache fields are filled; the event carries the stats under callbackKey, so
        // each caller picks the event it listens for.
        stats.cacheSize = sizeOf(context.getCacheDir());
        stats.externalCacheSize = sizeOf(context.getExternalCacheDir());
        EventBus.postEvent(callbackKey, stats);
    }

    /** 下载目录所在存储的可用字节数，减去要留出的 reserved 字节（不小于 0） */
    public static long getAvailaleSize(long reserved) {
        File dir = new File(SdCardStatus.getDefaulstCacheDirInSdCard());
        StatFs stat = new StatFs(dir.getAbsolutePath());
        // Free blocks times block size, in long: 1000 blocks of 4096 bytes with reserved 1,000,000
        // gives 3,096,000. When reserved exceeds the free space, the result is 0.
        long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong() - reserved;
        return available < 0 ? 0 : available;
    }

    public static String getAvailaleSizeFormat(long reserved) {
        return formatSize2Str(getAvailaleSize(reserved));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // A file counts its length. A directory adds up its children; when listFiles returns
            // null the directory counts as 0.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because File.delete cannot remove a
            // non-empty directory. Failed deletes are skipped, and the top directory itself is
            // kept.
            deleteContents(child);
            child.delete();
        }
    }
}
