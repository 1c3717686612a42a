// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTNativeAd: not the real SDK.
// A feed ad made from its request: title "ad <codeId> #i". The code id's last digit picks the image mode
// (2 small image, 4 group of three images, 5 video, any other digit large image); a video code id ending in
// "05" comes with no image, as a video-only ad can. Image URLs are
// <base><codeId>/<i>_<k>.jpg and <base><codeId>/icon.png, base = system property "toutiao.image.base"
// (default http://localhost/toutiao/), so a test can point them at a local server. A video ad's view is a
// plain black View. Registered views get real click listeners; the ad is shown (onAdShow) once its
// container is attached to a window. The ad logo is a plain light grey block.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String title;
    private final int imageMode;
    private final TTImage icon;
    private final List<TTImage> imageList = new ArrayList<>();
    private final View adView;
    private final Bitmap adLogo = Bitmap.createBitmap(38, 14, Bitmap.Config.ARGB_8888);

    TTNativeAd(Context context, AdSlot adSlot, int index) {
        adLogo.eraseColor(Color.LTGRAY);
        String codeId = adSlot.getCodeId();
        title = "ad " + codeId + " #" + index;
        int last = codeId.charAt(codeId.length() - 1) - '0';
        imageMode = last == TTAdConstant.IMAGE_MODE_SMALL_IMG || last == TTAdConstant.IMAGE_MODE_GROUP_IMG
                || last == TTAdConstant.IMAGE_MODE_VIDEO ? last : TTAdConstant.IMAGE_MODE_LARGE_IMG;
        String base = System.getProperty("toutiao.image.base", "http://localhost/toutiao/") + codeId + "/";
        icon = new TTImage(100, 100, base + "icon.png");
        int images = imageMode == TTAdConstant.IMAGE_MODE_GROUP_IMG ? 3 : codeId.endsWith("05") ? 0 : 1;
        for (int k = 0; k < images; k++) {
            imageList.add(new TTImage(adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight(),
                    base + index + "_" + k + ".jpg"));
        }
        if (imageMode == TTAdConstant.IMAGE_MODE_VIDEO) {
            adView = new View(context);
            adView.setBackgroundColor(Color.BLACK);
        } else {
            adView = null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "description of " + title;
    }

    public String getSource() {
        return "toutiao";
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    public int getImageMode() {
        return imageMode;
    }

    public View getAdView() {
        return adView;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        if (container.isAttachedToWindow()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(TTNativeAd.this);
                }
            });
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShow(TTNativeAd.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
