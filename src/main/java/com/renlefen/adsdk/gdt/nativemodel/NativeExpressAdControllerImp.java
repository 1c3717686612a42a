/*
 * Adapts the com.qq.e NativeExpressAD SDK to the NativeAdExpressController interface so that one
 * request can return several ads. loadAd builds a NativeExpressAD sized from the host view, sets
 * video options and requests one to three ads. The SDK listener then wraps each returned
 * NativeExpressADView in a NativeExpressADDatas and forwards load, render, exposure, click, close
 * and no-ad events to the AdcdnNativeExpressAdListener. The list from the latest load is kept in
 * ads so that destroyAd can destroy those views, and createNativeContainer separately moves one ad
 * view into a new white FrameLayout.
 */
package com.renlefen.adsdk.gdt.nativemodel;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdExpressController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdControllerImp implements NativeAdExpressController {

    private String TAG = "NativeModelAdControllerImp";

    private NativeExpressAD nativeExpressAD;

    private NativeExpressADView nativeExpressADView;
    /**
     * Set from onADLoaded and replaced on each load. It is null until the first load, which
     * destroyAd checks for.
     */
    private List<NativeExpressADView> ads;
    private TextView adLogo;

    @Override
    public boolean loadAd(final Context context, final AdcdnNativeExpressView adView, ADIntent configuration, boolean isReqFail, final AdcdnNativeExpressAdListener adListener) {

        try {

            // The listener below is called after loadAd has returned, so a true result only means
            // the request was issued, not that an ad arrived.
            nativeExpressAD = new NativeExpressAD(context, getMyADSize(adView),
                    configuration.getAppId(), configuration.getAdPlaceId(), new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(final List<NativeExpressADView> list) {
                    // Kept before wrapping so that destroyAd can reach every view of this batch
                    // even if the caller never renders them.
                    ads = list;
                    List<NativeExpressADDatas> nativeExpressADDatas = new ArrayList<>();

                    for (int i=0;i<list.size();i++){
                        // The anonymous class needs an effectively final copy, because the loop
                        // variable i keeps changing.
                        final int finalI = i;
                        // Each wrapper returns and renders only the SDK view at its own index, so
                        // the caller renders each ad separately.
                        NativeExpressADDatas item = new NativeExpressADDatas() {
                            @Override
                            public View getADView() {
                                return list.get(finalI);
                            }

                            @Override
                            public void render() {
                                list.get(finalI).render();
                            }
                        };
                        nativeExpressADDatas.add(item);
                    }

                    // Called once with the whole batch after every view is wrapped, so an empty
                    // SDK list is passed on as an empty batch.
                    adListener.onADLoaded(nativeExpressADDatas);

                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    // A failed render is reported through the general error callback with a fixed
                    // message.
                    adListener.onADError("no ad");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                    // A null view is reported as an error instead of being passed to
                    // onRenderSuccess.
                    if (nativeExpressADView!=null){
                        adListener.onRenderSuccess(nativeExpressADView);
                    }else {
                        adListener.onADError("no ad");
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    adListener.onExposured(nativeExpressADView);
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    adListener.onClicked(nativeExpressADView);
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    adListener.onAdClose(nativeExpressADView);
                }

                // Leaving the app and overlay open or close events are not forwarded.
                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onNoAD(AdError adError) {  //没有广告的回调
                    adListener.onADError(adError.getErrorMsg());
                }
            });

            // Video ads start muted. The policy value is passed to the SDK as given.
            nativeExpressAD.setVideoOption(
                    new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build()
            );
            int adCount = adView.getAdCount();
            // Counts outside 1..3 fall back to one ad. For example, 0 or 5 becomes 1, while 2
            // stays 2.
            if (adCount<=0 || adCount>3){
                adCount=1;
            }

            nativeExpressAD.loadAD(adCount);

            return true;
        }catch (NumberFormatException e){
            Log.w(TAG, "ad size invalid.");
            return false;
        }

    }

    @Override
    public void destroyAd() {
        // Destroys only the views of the most recent batch.
        if (ads != null) {
            for (int i=0;i<ads.size();i++){
                ads.get(i).destroy();
            }
        }
    }

    /**
     * Uses the host view's explicit width and height when it has an ADSize, and otherwise full
     * width with automatic height.
     */
    private ADSize getMyADSize(AdcdnNativeExpressView adcdnNativeExpressView){

        if (adcdnNativeExpressView.getADSize() != null){
            int width = adcdnNativeExpressView.getADSize().getWidth();
            int height = adcdnNativeExpressView.getADSize().getHeight();
            return new ADSize(width, height);
        }else {
            return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }
    }

    public View createNativeContainer(AdcdnNativeExpressView adcdnNativeExpressView, NativeExpressADView nativeExpressADView, Context context) {
        // Returns null when there is no host view or it is already destroyed, so callers must
        // handle a null container.
        if (adcdnNativeExpressView == null || adcdnNativeExpressView.isDestroy()){
            return null;
        }else {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            // An Android view can have only one parent, so the ad view is detached from any
            // earlier container before addView.
            if (nativeExpressADView != null && nativeExpressADView.getParent() != null) {
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            }

            frameLayout.addView(nativeExpressADView);

            return frameLayout;
        }
    }

}
