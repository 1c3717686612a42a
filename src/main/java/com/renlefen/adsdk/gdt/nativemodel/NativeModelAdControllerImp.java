/*
 * Adapts the same NativeExpressAD SDK to NativeAdModelController, keeping one ad at a time. loadAd
 * requests a single full-width, auto-height ad. On load, the first returned view replaces and
 * destroys the previous one in the nativeExpressADView field. The NativeModelADDatas wrapper reads
 * that field, not a captured copy, for getADView, render and onExposured, so after a later load an
 * older wrapper acts on the newer view. getADView builds a container from the gdt_listitem_ad
 * layout through createNativeContainer, sized from the host view.
 */
package com.renlefen.adsdk.gdt.nativemodel;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.gdt.R;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdModelController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

import java.util.List;

public class NativeModelAdControllerImp implements NativeAdModelController {

    private String TAG = "NativeModelAdControllerImp";

    private NativeExpressAD nativeExpressAD;

    /**
     * This field is shared by the load callback, the wrapper and destroyAd.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * These three fields are overwritten on every createNativeContainer call, so they refer only
     * to the most recently built container.
     */
    private View resultView;
    private FrameLayout frameLayout;
    private TextView adLogo;

    @Override
    public boolean loadAd(final AdcdnNativeModelView adView, ADIntent configuration, boolean isReqFail, final AdcdnNativeModelAdListener adListener) {

        try {

            // The host view's activity serves as the SDK context, and the size is fixed rather
            // than taken from the host.
            nativeExpressAD = new NativeExpressAD(adView.getActivity(), getMyADSize(),
                    configuration.getAppId(), configuration.getAdPlaceId(), new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // A null or empty result is reported as "no ad" instead of reaching the
                    // wrapper.
                    if (list != null && list.size() > 0) {
                        Log.i(TAG, "onADLoaded: " + list.size());
                        // The old view is destroyed before being replaced, and only the first ad
                        // of the list is kept.
                        if (nativeExpressADView != null) {
                            nativeExpressADView.destroy();
                        }

                        nativeExpressADView = list.get(0);

                        NativeModelADDatas nativeModelADDatas = new NativeModelADDatas() {
                            @Override
                            public View getADView() {
                                // Each call inflates a new container and moves the ad view into
                                // it, which detaches the view from any container returned earlier.
                                return createNativeContainer(adView, nativeExpressADView);
                            }

                            @Override
                            public void onExposured(View view) {
                                // A caller-reported exposure triggers a render, the same as
                                // render().
                                nativeExpressADView.render();
                            }

                            @Override
                            public void onClicked(View view) {

                            }

                            @Override
                            public void render() {
                                nativeExpressADView.render();
                            }

                            // The wrapper's destroy does nothing. Views are released only through
                            // destroyAd.
                            @Override
                            public void destroy() {

                            }
                        };

                        adListener.onADReceiv(nativeModelADDatas);

                    } else {
                        adListener.onADError("no ad");
                    }

                }

                // Render results are ignored here, so a failed render produces no listener call.
                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    adListener.onExposured();
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    adListener.onClicked();
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    adListener.onAdClose();
                }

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

            nativeExpressAD.setVideoOption(
                    new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build()
            );

            // Requests exactly one ad, matching the single-view field above.
            nativeExpressAD.loadAD(1);

            return true;
        }catch (NumberFormatException e){
            Log.w(TAG, "ad size invalid.");
            return false;
        }

    }

    @Override
    public void destroyAd() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * The host view's ADSize is not used for the request. It sizes only the container built in
     * createNativeContainer.
     */
    private ADSize getMyADSize(){
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    public View createNativeContainer(AdcdnNativeModelView adcdnNativeModelView, NativeExpressADView nativeExpressADView) {
        if (adcdnNativeModelView == null || adcdnNativeModelView.isDestroy()){
            return null;
        }else {
            // Inflated without a root, so the view is not attached anywhere and its layout params
            // are set below.
            resultView = LayoutInflater.from(adcdnNativeModelView.getActivity()).inflate(R.layout.gdt_listitem_ad,null,false);
            frameLayout = resultView.findViewById(R.id.iv_listitem_video);
            adLogo = resultView.findViewById(R.id.tv_logo);

            // Clears whatever the layout declares inside the frame, so that it holds only the ad
            // view.
            frameLayout.removeAllViews();

            // This cast requires the frame's parent in the layout to give it
            // FrameLayout.LayoutParams. The same params object is resized and then also set on
            // resultView, so both views share it.
            FrameLayout.LayoutParams frameLayoutLayoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();

            // The host's width and height are used as layout sizes unchanged. For example, an
            // ADSize of 600 by 400 sets width 600 and height 400, and without an ADSize the
            // container fills the width and wraps its height.
            if (adcdnNativeModelView.getADSize() != null){
                frameLayoutLayoutParams.width = adcdnNativeModelView.getADSize().getWidth();
                frameLayoutLayoutParams.height = adcdnNativeModelView.getADSize().getHeight();
            }else {
                frameLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayoutLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            resultView.setLayoutParams(frameLayoutLayoutParams);
            // The view must leave its old parent first, because an Android view with a parent
            // cannot be added again.
            if (nativeExpressADView != null && nativeExpressADView.getParent() != null) {
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            }

            frameLayout.addView(nativeExpressADView);

            // Returns the whole inflated item, including the logo view, not just the frame that
            // holds the ad.
            return resultView;
        }
    }

}
