/*
 * Bitmap memory cache keyed by string, built on the support-library LruCache and usable wherever
 * BitmapMemoryCache.BitmapLruCache is expected.
 */
package com.nd.up91.core.image.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

//memory cache
public class SupportBitmapLruCache extends LruCache<String, Bitmap> implements BitmapMemoryCache.BitmapLruCache {

    /**
     * maxMemory goes straight to LruCache as its max size; since sizeOf is not overridden here,
     * each entry counts as one.
     */
    public SupportBitmapLruCache(int maxMemory) {
        super(maxMemory);
    }
}
