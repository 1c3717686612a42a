/*
 * Loads a single feed ad and builds its own view for it from the tt_listitem_ad layout, accepting
 * only large-image and video ads. loadAd sets the app id, creates a loader and requests one ad. On
 * load, the ad is stored in the ad field and the caller gets a NativeModelADDatas. Its getADView
 * builds the view through createNativeContainer, and its onExposured registers the given view with
 * the SDK, so SDK clicks and shows reach the caller's listener. The ad, the built views and the
 * isShow flag are instance fields, so each load or build replaces the earlier one.
 */
package com.renlefen.adsdk.toutiao.nativemodel;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.toutiao.R;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdModelController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;
import com.renlefen.adsdk.tpadmobsdk.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class NativeModelAdControllerImp implements NativeAdModelController {
    private String TAG = "NativeModelAdControllerImp";

    @Override
    public boolean loadAd(final AdcdnNativeModelView nativeExpressView, final ADIntent adIntent, boolean isVideoMuted, final AdcdnNativeModelAdListener nativeExpressADListener) {
        // Returns false only when the view or intent is missing or the view is destroyed. A true
        // result means the request was sent; the outcome arrives asynchronously.
        if (nativeExpressView == null || nativeExpressView.isDestroy() || adIntent == null) {
            return false;
        }
        SdkInitImp.initAppId(adIntent.getAppId());
        nativeAD = SdkInitImp.get().createAdNative(nativeExpressView.getApplicationContext());
        // Asks for exactly one ad with 640x320 images.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adIntent.getAdPlaceId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        nativeAD.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                nativeExpressADListener.onADError(errMsg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads != null && ads.size() > 0) {
                    // Overwrites the field, and the adapter methods read that field, so an adapter
                    // from an earlier load also sees the newest ad.
                    ad = ads.get(0);
                } else {
                    nativeExpressADListener.onADError("no ad");
                    return;
                }
                if (ad == null) {
                    nativeExpressADListener.onADError("no ad");
                    return;
                }

                // only large image (3) and video (5) are supported
                if (ad.getImageMode() != TTAdConstant.IMAGE_MODE_LARGE_IMG
                        && ad.getImageMode() != TTAdConstant.IMAGE_MODE_VIDEO) {
                    // Unsupported image modes are reported with the same "no ad" message as an
                    // empty result, before onADReceiv is ever called.
                    nativeExpressADListener.onADError("no ad");
                    return;
                }

                nativeExpressADListener.onADReceiv(new NativeModelADDatas() {
                    @Override
                    public View getADView() {
                        // Each call inflates a fresh view and overwrites the stored view fields.
                        // It returns null when the model view is destroyed or the ad mode is
                        // unsupported.
                        return createNativeContainer(nativeExpressView, ad);
                    }

                    @Override
                    public void render() {

                    }

                    @Override
                    public void onClicked(View view) {

                    }

                    // Clicks and shows are reported only after the caller calls this method. The
                    // view must be a ViewGroup, because it is cast and used as both the click view
                    // and the creative view.
                    @Override
                    public void onExposured(View view) {
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(view);
                        List<View> creativeViews = new ArrayList<>();
                        creativeViews.add(view);
                        ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                if (ad != null) {
                                    Log.e("toutiao", "广告" + ad.getTitle() + "被点击");
                                    nativeExpressADListener.onClicked();
                                }
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                if (ad != null) {
                                    Log.e("toutiao", "广告" + ad.getTitle() + "被创意按钮被点击");
                                    nativeExpressADListener.onClicked();
                                }
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (ad != null) {
                                    Log.e("toutiao", "广告" + ad.getTitle() + "展示");
                                    // isShow is never reset, so the caller's onExposured fires at
                                    // most once per controller, even across several loads or show
                                    // events.
                                    if (!isShow) {
                                        isShow = true;
                                        nativeExpressADListener.onExposured();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void destroy() {

                    }
                });
            }
        });
        return true;
    }

    public View createNativeContainer(AdcdnNativeModelView nativeExpressView, TTFeedAd ad) {
        if (nativeExpressView == null || nativeExpressView.isDestroy()) {
            return null;
        }

        // Inflated with a null root, so the layout params set on resultView at the end decide its
        // size.
        resultView = LayoutInflater.from(nativeExpressView.getActivity()).inflate(R.layout.tt_listitem_ad, null, false);
        frameLayout = resultView.findViewById(R.id.iv_listitem_video);
        imageView = resultView.findViewById(R.id.iv_listitem_image);
        adlogo = resultView.findViewById(R.id.iv_logo);

        // For a large image, the video frame is hidden and the first valid image is loaded into
        // the image view. That view is cast to GifImageView, so the layout must declare one at
        // that id.
        if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG) {
            frameLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (!ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageLoader.getInstance().show(image.getImageUrl(), (GifImageView) resultView.findViewById(R.id.iv_listitem_image));
                }
            }

        } else if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {//视频
            frameLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            View adView = ad.getAdView();
            // The SDK view is attached only when it has no parent. If it is already in another
            // parent, it is left there and the frame stays empty.
            if (adView != null) {
                //视频广告添加到视频容器中
                if (adView.getParent() == null) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }

            }
        } else {
            // Other modes return null; loadAd has already filtered them out.
            return null;
        }

        adlogo.setImageBitmap(ad.getAdLogo());
        // The params are read from the image view, so its parent in the layout must be a
        // FrameLayout. They are adjusted below and then set on the root view.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (nativeExpressView.getADSize() != null) {
            lp.width = nativeExpressView.getADSize().getWidth();
            lp.height = nativeExpressView.getADSize().getHeight();
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // WRAP_CONTENT height becomes a 16:9 height based on the width. For example, a width of
        // 320 gives 180. With MATCH_PARENT width, the screen width is used instead, so 1080 gives
        // (int) 607.5 = 607.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = (int) (lp.width * 9.0 / 16);
            } else {
                lp.height = (int) (DensityUtils.getWidth(nativeExpressView.getActivity()) * 9.0 / 16);
            }
        }
        resultView.setLayoutParams(lp);
        return resultView;
    }

    /**
     * Hold the most recently built view and its parts; each createNativeContainer call replaces
     * them.
     */
    private View resultView;
    private FrameLayout frameLayout;
    private ImageView imageView;
    private ImageView adlogo;

    @Override
    public void destroyAd() {

    }

    private TTAdNative nativeAD;
    /**
     * Written on each load and read by the adapter handed to the caller.
     */
    private TTFeedAd ad;
    private boolean isShow = false;
}
