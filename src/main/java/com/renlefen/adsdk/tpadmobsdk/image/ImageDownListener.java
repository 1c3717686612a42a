/*
 * Callback that receives a loaded bitmap with its target ImageView, or a failure signal with no
 * details.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDownListener {

    void finished(ImageView view, Bitmap bitmap);

    void onError();

}
