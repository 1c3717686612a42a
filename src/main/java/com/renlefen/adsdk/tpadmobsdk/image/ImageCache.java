/*
 * Contract for a string-keyed bitmap cache: store, look up and clear.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import android.graphics.Bitmap;

public interface ImageCache {

    void put(String key, Bitmap bitmap);
    Bitmap get(String key);
    void clear();
}
