package com.nd.up91.core.image.cache;

import android.graphics.Bitmap;

/**
 * The memory level of the image cache.
 */
public final class BitmapMemoryCache {

    private BitmapMemoryCache() {
    }

    /** A memory cache of bitmaps by key. */
    public interface BitmapLruCache {

        Bitmap get(String key);

        Bitmap put(String key, Bitmap bitmap);

        Bitmap remove(String key);

        void evictAll();
    }
}
