/*
 * Loads native feed ads from the ad SDK and hands each one to the caller as a NativeADDatas
 * adapter. loadAd sets the app id, creates a loader and requests one to three ads; the request is
 * asynchronous, so results and errors arrive only through the caller's listener. On load, each
 * adapter reads its fields from the SDK ad on every call and maps the SDK image mode to an
 * AdcdnNativeView pattern constant. Its registerViewForInteraction routes SDK clicks and shows
 * back to the caller and reports them through UpdataUtil. Exposure reporting is limited by the
 * isExpo flag and the adCount field, which all adapters from this controller share.
 */
package com.renlefen.adsdk.toutiao.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenNativeAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import java.util.ArrayList;
import java.util.List;

public class ADMobNativeAdControllerImp implements IADMobGenNativeAdController {
    /**
     * Once set, onAdShow stops sending exposure reports for this controller; nothing here resets
     * it, not even destroyAd or a new loadAd.
     */
    private boolean isExpo = false;
    /**
     * Counts exposure reports sent so far. The local adCount in loadAd shadows this field, which
     * is why onAdShow uses the ADMobNativeAdControllerImp.this qualifier.
     */
    private int adCount = 0;

    @Override
    public boolean loadAd(final AdcdnNativeView adMobNativeView, final ADIntent adIntent, boolean isVideoMuted, final AdcdnNativeAdListener nativeADListener) {
        // Returns false without requesting anything. A true result only means the request was
        // sent; ads or errors arrive later through the listener.
        if (adMobNativeView == null || adMobNativeView.isDestroy() || adIntent == null) {
            return false;
        }
        SdkInitImp.initAppId(adIntent.getAppId());
        nativeAD = SdkInitImp.get().createAdNative(adMobNativeView.getApplicationContext());
        // Counts outside 1..3 fall back to 1, e.g. 0 becomes 1, 5 becomes 1, and 2 stays 2.
        int adCount = adMobNativeView.getAdCount();
        if (adCount <= 0 || adCount > 3) {
            adCount = 1;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adIntent.getAdPlaceId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adCount)
                .build();
        nativeAD.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                // Only the message is forwarded; the numeric error code is not passed on.
                nativeADListener.onADError(errMsg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty result is reported as the "no ad" error in the else branch.
                if (ads != null && ads.size() > 0) {
                    final List<NativeADDatas> nativeADDatas = new ArrayList<>();
                    // Kept so destroyAd can clear it. The adapters index the same list object
                    // through ads, so clearing it also affects them.
                    ttFeedAds = ads;
                    for (int i = 0; i < ttFeedAds.size(); i++) {
                        // Captured per iteration so each adapter and its interaction callbacks
                        // always refer to the ad at the same index.
                        final int position = i;
                        nativeADDatas.add(new NativeADDatas() {
                            @Override
                            public String getTitle() {
                                return ads.get(position).getTitle();
                            }

                            @Override
                            public String getDesc() {
                                return ads.get(position).getDescription();
                            }

                            @Override
                            public String getIconUrl() {
                                // Returns an empty string when the ad has no icon or the icon is
                                // not valid.
                                TTImage ttImage = ads.get(position).getIcon();
                                if (ttImage != null && ttImage.isValid()) {
                                    return ttImage.getImageUrl();
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            public String getImgUrl() {
                                // Only the first image is used. An empty image list or an invalid
                                // first image gives an empty string.
                                TTImage ttImage = ads.get(position).getImageList().isEmpty() ? null : ads.get(position).getImageList().get(0);
                                if (ttImage != null && ttImage.isValid()) {
                                    return ttImage.getImageUrl();
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            public String getSource() {
                                return ads.get(position).getSource();
                            }

                            @Override
                            public List<String> getImgList() {
                                // Null and invalid images are skipped, so the result can be
                                // shorter than the SDK list, or empty.
                                List<String> list = new ArrayList<>();
                                for (TTImage ttImage : ads.get(position).getImageList()) {
                                    if (ttImage != null && ttImage.isValid()) {
                                        list.add(ttImage.getImageUrl());
                                    }
                                }
                                return list;
                            }

                            @Override
                            public View getAdView() {
                                return ads.get(position).getAdView();
                            }

                            @Override
                            public int getAdPatternType() {
                                // Large, small, group and video modes map to the matching
                                // AdcdnNativeView constants; any other mode returns 0.
                                int mode = ads.get(position).getImageMode();
                                if (mode == TTAdConstant.IMAGE_MODE_LARGE_IMG) {
                                    return AdcdnNativeView.NATIVE_2IMAGE_2TEXT;
                                } else if (mode == TTAdConstant.IMAGE_MODE_SMALL_IMG) {
                                    return AdcdnNativeView.NATIVE_1IMAGE_2TEXT;
                                } else if (mode == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
                                    return AdcdnNativeView.NATIVE_3IMAGE;
                                } else if (mode == TTAdConstant.IMAGE_MODE_VIDEO) {
                                    return AdcdnNativeView.NATIVE_VIDEO;
                                } else {
                                    return 0;
                                }
                            }

                            @Override
                            public void registerViewForInteraction(final ViewGroup adContainer, final AdInteractionListener inListener) {
                                // The container is used as both the click view and the creative
                                // view, so a tap anywhere in it counts as an interaction.
                                List<View> mClickViews = new ArrayList<>();
                                mClickViews.add(adContainer);
                                List<View> mCreativeViews = new ArrayList<>();
                                mCreativeViews.add(adContainer);
                                ads.get(position).registerViewForInteraction(adContainer, mClickViews, mCreativeViews, new TTNativeAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, TTNativeAd ad) {
                                        if (ad != null) {
                                            // The caller receives this controller's adapter at the
                                            // same position, not the SDK ad object.
                                            inListener.onAdClicked(nativeADDatas.get(position));
                                            // Only this ordinary click is reported through
                                            // UpdataUtil; a creative click below only notifies the
                                            // caller's listener.
                                            UpdataUtil.instance().httpRequestClick(adIntent);
                                        }
                                    }

                                    @Override
                                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                                        if (ad != null) {
                                            inListener.onAdClicked(nativeADDatas.get(position));
                                        }
                                    }

                                    @Override
                                    public void onAdShow(TTNativeAd ad) {
                                        if (ad != null) {
                                            inListener.onAdShow(nativeADDatas.get(position));
                                            // The counter rises once per show event, not once per
                                            // distinct ad. For example, with three adapters, the
                                            // first three shows send reports (count 1, 2, 3), and
                                            // at 3 >= 3 the flag is set, so later shows send none.
                                            if (!isExpo) {
                                                UpdataUtil.instance().httpRequestExposure(adIntent);
                                                ADMobNativeAdControllerImp.this.adCount++;
                                                if (ADMobNativeAdControllerImp.this.adCount>=nativeADDatas.size()){
                                                    isExpo = true;
                                                }
                                            }
                                        }
                                    }
                                });

                            }
                        });
                    }
                    // Called synchronously after every adapter is built, in the order the SDK
                    // returned the ads.
                    nativeADListener.onADLoaded(nativeADDatas);
                } else {
                    nativeADListener.onADError("no ad");
                }
            }
        });
        return true;
    }

    /**
     * Adds a hidden ImageView holding the bitmap, pinned to the bottom-right. The alignment rules
     * only take effect if adLayout is a RelativeLayout.
     */
    private void addLogo(ViewGroup adLayout, Bitmap bimBitmap, Activity activity) {
        ImageView imageView = new ImageView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imageView.setLayoutParams(params);
        imageView.setVisibility(View.GONE);
        imageView.setImageBitmap(bimBitmap);
        adLayout.addView(imageView);
        adLayout.notify();
    }

    private boolean isVisible(View view) {
        // getLocalVisibleRect returns true when at least part of the view is visible; the Rect is
        // only scratch space.
        return view.getLocalVisibleRect(new Rect());
    }

    @Override
    public void destroyAd() {
        // Drops the loader and empties the shared ad list. isExpo and the exposure counter are
        // left as they are.
        nativeAD = null;
        if (ttFeedAds != null) {
            ttFeedAds.clear();
        }
        ttFeedAds = null;
    }

    /**
     * Replaced on every loadAd call.
     */
    private TTAdNative nativeAD;
    private List<TTFeedAd> ttFeedAds;

    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 4;
    private static final int ITEM_VIEW_TYPE_VIDEO = 5;
}
