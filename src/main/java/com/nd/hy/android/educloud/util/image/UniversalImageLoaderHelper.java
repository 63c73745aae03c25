/*
 * Sets up the shared Universal Image Loader singleton and wraps its display calls, so callers pass
 * an ImageDisplayStrategy instead of raw options. initImageLoader must run once before showImage,
 * since both go through ImageLoader.getInstance().
 */
package com.nd.hy.android.educloud.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UniversalImageLoaderHelper {

    private static int DEFAULT_THREAD_POOL_SIZE = 3;

    public static void initImageLoader(Context context) {
        // Memory LRU capped at 10 * 1024 * 1024 = 10485760 bytes, keeping one cached size per
        // image. The disk cache holds up to 50 MB or 200 files, each named by the MD5 of its URI.
        // LIFO runs the newest requests first, on 3 threads at priority 5 - 2 = 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY-2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .memoryCacheSize(10 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(200)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .threadPoolSize(DEFAULT_THREAD_POOL_SIZE)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void showImage(String uri, ImageView imageView, ImageDisplayStrategy displayStrategy) {
        // The strategy must be non-null, since its options are read directly.
        ImageLoader.getInstance().displayImage(uri, imageView, displayStrategy.getDisplayOptions());
    }

    /**
     * Same call, plus a listener told when loading starts, completes, fails or is cancelled.
     */
    public static void showImage(String uri, ImageView imageView, ImageDisplayStrategy displayStrategy, ImageLoadingListener imageLister) {
        ImageLoader.getInstance().displayImage(uri, imageView, displayStrategy.getDisplayOptions(), imageLister);
    }
    
}
