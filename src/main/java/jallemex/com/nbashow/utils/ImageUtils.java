/*
 * Loads a URL into an ImageView as a bitmap through Glide; a null or empty URL is skipped, leaving
 * the view unchanged.
 */
package jallemex.com.nbashow.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    public static void loadNetImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        Glide.with(context).asBitmap().load(url).into(imageView);
    }
}
