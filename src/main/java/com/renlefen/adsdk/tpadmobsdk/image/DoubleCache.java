/*
 * Bitmap cache that puts a context-bound MemoryCache in front of a DiskCahe behind the ImageCache
 * interface; put writes to memory only.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import android.content.Context;
import android.graphics.Bitmap;

public class DoubleCache implements ImageCache {

    Context context;
    MemoryCache mMemoryCache;
    DiskCahe mDiskCache = new DiskCahe();

    public DoubleCache(Context context) {
        this.context = context;
        mMemoryCache = new MemoryCache(context);
    }

    @Override
    public void put(String key, Bitmap bitmap) {

        mMemoryCache.put(key,bitmap);
    }

    @Override
    public Bitmap get(String key) {

        // A memory hit returns at once; a null miss returns the disk cache's result, which may
        // also be null, and does not copy it into memory.
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap == null){
            //获取sdcard缓存
          return   mDiskCache.get(key);

        }else{
           //缓存命中
            return  bitmap;
        }
    }

    @Override
    public void clear() {
    }
}
