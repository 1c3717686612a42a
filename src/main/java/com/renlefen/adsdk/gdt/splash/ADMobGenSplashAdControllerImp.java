/*
 * Drives a GDT splash ad. createSplashContainer builds a full-screen RelativeLayout, and loadAd
 * builds the SplashAD over the container passed in, together with a skip TextView.
 * GDTSplashADListener gets the same skip view and container so it can place the skip control when
 * the ad shows. destroyAd drops the SplashAD reference and empties the container that was created.
 * A new container must be created before the next load.
 */
package com.renlefen.adsdk.gdt.splash;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.renlefen.adsdk.gdt.R;
import com.renlefen.adsdk.gdt.listener.GDTSplashADListener;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenSplashAdController;

/**
 * 开屏广告控制器
 */
public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {
    private SplashAD splashAD;
    private RelativeLayout layout;

    /**
     * Must run before loadAd so the caller has a container to pass in. For a null or destroyed
     * view it returns the field unchanged, which is null on a fresh controller or after destroyAd.
     */
    @Override
    public RelativeLayout createSplashContainer(AdcdnSplashView splashView, boolean isMargin) {
        if (splashView != null && !splashView.isDestroy()) {
            layout = new RelativeLayout(splashView.getActivity());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    @Override
    public boolean loadAd(AdcdnSplashView splashView, RelativeLayout layout, ADIntent configuration, AdcdnSplashAdListener listener) {
        // Returns false without touching the SDK; true only means the SplashAD was constructed,
        // not that an ad was shown.
        if (splashView == null || splashView.isDestroy() || configuration == null) {
            return false;
        }
        TextView skipView = initSkipView(splashView.getActivity());
        // 拉取并在layout中展示广告，fetchDelay为0时用SDK默认超时
        splashAD = new SplashAD(splashView.getActivity(), layout, skipView, configuration.getAppId(), configuration.getAdPlaceId(),
                new GDTSplashADListener(listener, configuration, splashView, skipView, layout), 0);
        return true;
    }

    @Override
    public void destroyAd() {
        // The created container is emptied and forgotten, so the next createSplashContainer makes
        // a fresh one.
        splashAD = null;
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
        }
    }

    /** 初始化“跳过”控件，广告展示时由监听加到layout右上角 */
    private TextView initSkipView(Activity activity) {
        // Inflated with no parent, so the layout params are set explicitly below rather than taken
        // from the XML root.
        TextView skipText = (TextView) LayoutInflater.from(activity).inflate(R.layout.gdt_sp_default_jump, null);
        // 96dp wide; on a density of 3 that is 288px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(activity, 96f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // 16dp top and right margins, e.g. 48px each at density 3.
        layoutParams.setMargins(0, DensityUtils.dp2px(activity, 16f), DensityUtils.dp2px(activity, 16f), 0);
        skipText.setLayoutParams(layoutParams);
        return skipText;
    }
}
