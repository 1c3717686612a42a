/*
 * Builds, loads and tears down a banner ad inside a reusable RelativeLayout container. The
 * controller holds two pieces of state, the container and the current UnifiedBannerView.
 * createBannerContainer builds the container lazily. loadAd detaches the container, destroys any
 * earlier banner and creates a new banner from the intent's app and placement ids. It then places
 * the banner in the container, attaches the container to the host view and starts the request. The
 * SDK's callbacks are forwarded to the caller's listener, and destroyAd releases the banner and
 * removes it from its parent.
 */
package com.renlefen.adsdk.gdt.banner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenBannerAdController;

/**
 * Banner广告控制器
 */
public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {
    /**
     * Current banner; null until loadAd creates one and again after destroyAd.
     */
    private UnifiedBannerView bannerView;
    /**
     * Container reused across loads, either built by createBannerContainer or replaced by the
     * layout passed to loadAd.
     */
    private RelativeLayout layout;
    private boolean isClick = false;

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd iadMobGenAd) {
        // The container is built only once; later calls, or calls with a null or destroyed ad,
        // return the existing field, which may still be null.
        if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && layout == null) {
            layout = new RelativeLayout(iadMobGenAd.getActivity());
            layout.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            // Setting a listener, even an empty one, makes the container clickable, so taps on its
            // blank area are consumed rather than passed to views beneath it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        return layout;
    }

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, RelativeLayout layout, ADIntent aDIntent, boolean b, final AdcdnBannerAdListener listener) {
        // A null layout returns false without touching the current banner or container.
        if (layout != null) {
            if (layout != this.layout) {
                this.layout = layout;
            }
            // Detaching first lets the container be added to the host again below without Android
            // rejecting a child that already has a parent.
            ViewParent viewParent = this.layout.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(this.layout);
            }
            // The old banner is destroyed before a new one is created, so at most one banner is
            // held at a time.
            destroyAd();
            // When the ad is null or destroyed, or the intent is missing, the container stays
            // detached and the old banner stays destroyed, yet the method returns false.
            if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && aDIntent != null) {
                bannerView = new UnifiedBannerView(iadMobGenAd.getActivity(), aDIntent.getAppId(), aDIntent.getAdPlaceId(), new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        //广告请求失败回调
                        if (listener != null) {
                            listener.onADFailed(adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADReceive() {
                        //广告数据请求成功
                        if (listener != null) {
                            listener.onADReceiv();
                        }
                    }

                    @Override
                    public void onADExposure() {
                        //广告曝光回调
                        if (listener != null) {
                            listener.onADExposure();
                        }
                    }

                    @Override
                    public void onADClosed() {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (listener != null) {
                            if (!isClick) {
                                isClick = true;
                            }
                            listener.onADClick();
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADOpenOverlay() {
                    }

                    @Override
                    public void onADCloseOverlay() {
                    }
                });

                // Clearing the container leaves the new banner as its only child.
                layout.removeAllViews();
                layout.addView(bannerView, getUnifiedBannerLayoutParams(iadMobGenAd.getActivity()));
                // The container becomes child 0 of the host view group; if the param is not a
                // ViewGroup, the container stays unattached.
                if (iadMobGenAd.getParam() instanceof ViewGroup) {
                    ((ViewGroup) iadMobGenAd.getParam()).addView(layout, 0);
                }

                // The request starts only after the views are attached; true means the load began,
                // and the outcome arrives through the listener.
                bannerView.loadAD();
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroyAd() {
        if (bannerView != null) {
            bannerView.destroy();
            ViewParent viewParent = bannerView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(bannerView);
            }
            // Nulling the field makes repeated destroyAd calls do nothing.
            bannerView = null;
        }
    }

    /**
     * 获取 FrameLayout.LayoutParams
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height keeps a 6.4:1 width-to-height ratio; on a 1080-pixel-wide screen it is
        // round(1080 / 6.4) = round(168.75) = 169 pixels.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }
}
