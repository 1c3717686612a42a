/*
 * String-keyed bitmap cache backed by an LruCache whose budget is counted in bytes. A key that is
 * missing or was evicted returns null from get.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存缓存，占应用可用内存的1/8
 */
public class MemoryCache {

    private LruCache<String, Bitmap> mCache;

    public MemoryCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // memoryClass is in megabytes, so this gives an eighth of it in bytes. For example, a 64
        // MB class gives 64*1024*1024/8 = 8388608.
        int cacheSize = memoryClass * 1024 * 1024 / 8;
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            // Each bitmap is counted by its byte size to match the byte budget. Without this,
            // LruCache counts entries, and cacheSize would then allow millions of bitmaps.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public void put(String key, Bitmap bitmap) {
        mCache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return mCache.get(key);
    }
}
