/*
 * Loads SDK template ("express") ads whose views the SDK renders itself, and hands them to the
 * caller as NativeExpressADDatas adapters. loadAd sets the app id and creates a loader, then
 * loadExpressAd works out the accepted view size from the view's ADSize and requests one to three
 * ads. Before the adapters are passed on, each ad gets an interaction listener and a dislike
 * callback, so render, show, click, error and close events go straight to the caller's listener.
 * The caller triggers rendering by calling render on an adapter. The ads from the latest load are
 * kept in mTTAds, which destroyAd walks.
 */
package com.renlefen.adsdk.toutiao.nativemodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdExpressController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdControllerImp implements NativeAdExpressController {
    private String TAG = "NativeExpressAdControllerImp";

    @Override
    public boolean loadAd(Context context, final AdcdnNativeExpressView nativeExpressView, ADIntent adIntent, boolean isVideoMuted, AdcdnNativeExpressAdListener nativeExpressADListener) {
        // Only NumberFormatException becomes a false return; any other exception thrown here, such
        // as one from a null adIntent, reaches the caller.
        try {
            SdkInitImp.initAppId(adIntent.getAppId());
            mTTAdNative = SdkInitImp.get().createAdNative(nativeExpressView.getApplicationContext());
            loadExpressAd(context, adIntent.getAdPlaceId(), nativeExpressView, nativeExpressADListener);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
            return false;
        }
        return true;
    }

    @Override
    public void destroyAd() {
        // Destroys each ad from the latest load. The list reference itself is kept.
        if (mTTAds != null && mTTAds.size() > 0) {
            for (int i = 0; i < mTTAds.size(); i++) {
                mTTAds.get(i).destroy();
            }
        }
    }

    /**
     * Returns null for a missing or destroyed view. Otherwise it wraps the ad view in a white,
     * full-width FrameLayout.
     */
    public FrameLayout createNativeContainer(Context context, final AdcdnNativeExpressView nativeExpressView, View nativeExpressADView) {
        if (nativeExpressView == null || nativeExpressView.isDestroy()) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A View can have only one parent, and addView throws IllegalStateException if it already
        // has one, so the view is detached first.
        if (nativeExpressADView != null && nativeExpressADView.getParent() != null) {
            ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
        }
        frameLayout.removeAllViews();
        frameLayout.addView(nativeExpressADView);
        return frameLayout;
    }

    private void loadExpressAd(Context context, final String adPlaceId,
                               final AdcdnNativeExpressView nativeExpressView,
                               final AdcdnNativeExpressAdListener nativeExpressADListener) {
        // MATCH_PARENT width becomes the screen width from DensityUtils, and WRAP_CONTENT height
        // becomes 0. For example, ADSize(MATCH_PARENT, WRAP_CONTENT) gives (screen width, 0), the
        // same as having no ADSize. The context is cast to Activity, so any other Context throws
        // ClassCastException.
        if (nativeExpressView.getADSize() != null) {
            if (nativeExpressView.getADSize().getWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
                expressViewWidth = DensityUtils.getWidth((Activity) context);
            } else {
                expressViewWidth = nativeExpressView.getADSize().getWidth();
            }
            if (nativeExpressView.getADSize().getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                expressViewHeight = 0;
            } else {
                expressViewHeight = nativeExpressView.getADSize().getHeight();
            }

        } else {
            expressViewWidth = DensityUtils.getWidth((Activity) context);
            expressViewHeight = 0;
        }

        // Same clamp as for feed ads: counts outside 1..3 become 1.
        int adCount = nativeExpressView.getAdCount();
        if (adCount <= 0 || adCount > 3) {
            adCount = 1;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //模板广告加载回调
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, message);
                // The error is logged and only its message is forwarded; the code is not passed
                // on.
                nativeExpressADListener.onADError(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    nativeExpressADListener.onADError("no ad");
                    return;
                }
                List<NativeExpressADDatas> list = new ArrayList<>();
                // Stored so destroyAd can destroy these ads; a later load replaces the list.
                mTTAds = ads;
                for (int i = 0; i < mTTAds.size(); i++) {
                    // Listeners are bound before the caller gets the adapters, so no render or
                    // show event can fire unobserved.
                    bindAdListener(context, mTTAds.get(i), nativeExpressView, nativeExpressADListener);

                    final int position = i;
                    list.add(new NativeExpressADDatas() {
                        @Override
                        public View getADView() {
                            return ads.get(position).getExpressAdView();
                        }

                        @Override
                        public void render() {
                            ads.get(position).render();
                        }
                    });
                }
                // No ad is rendered yet. Rendering starts only when the caller calls render on an
                // adapter, and its outcome comes back through the callbacks bound in
                // bindAdListener.
                nativeExpressADListener.onADLoaded(list);
            }
        });
    }

    /**
     * Recomputed on every load and passed to the ad slot.
     */
    private float expressViewWidth;
    private float expressViewHeight;
    private TTAdNative mTTAdNative;
    private List<TTNativeExpressAd> mTTAds;

    /**
     * Each callback passes the ad's own express view rather than the view argument the SDK
     * supplies. A render failure is reported through onADError, the same as a load error.
     */
    private void bindAdListener(final Context context, final TTNativeExpressAd ad, final AdcdnNativeExpressView nativeExpressView, final AdcdnNativeExpressAdListener adListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adListener.onClicked(ad.getExpressAdView());
            }

            @Override
            public void onAdShow(View view, int type) {
                adListener.onExposured(ad.getExpressAdView());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                adListener.onADError(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adListener.onRenderSuccess(ad.getExpressAdView());
            }
        });
        //dislike设置
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                ad.destroy();
                // The ad is destroyed before the listener is told. onCancel does nothing, so the
                // ad stays shown.
                adListener.onAdClose(ad.getExpressAdView());
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
