/*
 * Turns the SDK's splash-ad callbacks into calls on an AdcdnSplashAdListener and drives a
 * countdown skip label. The full constructor keeps the skip TextView and its parent layout. It
 * also fills an UploadDataBean with ids, ad type, SDK name and package name. On present the label
 * is added to the layout, each tick rewrites its remaining seconds, and clicks and exposures are
 * passed to the listener and also reported through UpdataUtil.
 */
package com.renlefen.adsdk.gdt.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.gdt.R;
import com.renlefen.adsdk.mine.business.UploadDataBean;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

public class GDTSplashADListener implements SplashADListener {

    /**
     * May be null; each forwarding call checks it with checkNotNull first.
     */
    private final AdcdnSplashAdListener listener;

    private TextView skipView;

    private IADMobGenAd ad;

    private ADIntent configuration;

    private RelativeLayout relativeLayout;

    private UploadDataBean bean;

    private final static String SKIP_TEXT = "点击跳过 %d";

    /**
     * Keeps only the listener; the view, ad, configuration and bean fields stay null.
     */
    public GDTSplashADListener(AdcdnSplashAdListener listener) {
        this.listener = listener;
    }

    public GDTSplashADListener(AdcdnSplashAdListener listener, ADIntent configuration, IADMobGenAd ad, View container, RelativeLayout relativeLayout) {
        this.listener = listener;
        this.ad = ad;
        this.configuration = configuration;
        // container is cast to TextView, so passing any other view throws ClassCastException.
        this.skipView = (TextView) container;

        this.relativeLayout = relativeLayout;

        // Filled once here; the click and exposure handlers later change only its action.
        bean = new UploadDataBean();
        bean.setAdId(configuration.getAdPlaceId());
        bean.setAdType("open");
        bean.setAppId(configuration.getAppId());
        bean.setAppType(AdcdnMobSDK.instance().getAppId());
        bean.setSdkName("GDT");
        bean.setSdkVersion("1.0.5");
        bean.setPackageName(ad.getApplicationContext().getPackageName());
    }

    @Override
    public void onADDismissed() {
        if (checkNotNull()) {
            listener.onAdClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (checkNotNull()) {
            listener.onADFailed(adError.getErrorMsg());
        }
    }

    @Override
    public void onADPresent() {
        // The skip label is attached when the ad presents, not at construction.
        relativeLayout.addView(skipView);
        if (checkNotNull()) {
            listener.onADReceiv();
        }
    }

    @Override
    public void onADClicked() {
        if (checkNotNull()) {
            listener.onADClick();
        }

        bean.setSdkAction("click");
        // The action is stored on the bean, while the request itself is built from configuration.
        UpdataUtil.instance().httpRequestClick(configuration);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Milliseconds are rounded to whole seconds: 4600 gives 4.6f, which rounds to 5, and 4400
        // rounds to 4.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        if (checkNotNull()) {
            listener.onADExposure();
        }

        bean.setSdkAction("show");
        UpdataUtil.instance().httpRequestExposure(configuration);
    }

    private boolean checkNotNull() {
        return listener == null ? false : true;
    }

    /** 初始化“跳过”控件 */
    private TextView initSlipView(Context context) {
        // Inflated with a null root, so layout params are not applied from the resource and are
        // set below.
        TextView skipText = (TextView) LayoutInflater.from(context).inflate(R.layout.gdt_sp_default_jump, null);
        // 96 dp wide with wrapped height, pinned to the parent's top-right corner with 16 dp top
        // and right margins; dp values are converted to pixels for this context.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 96f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.setMargins(0, DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f), 0);
        skipText.setLayoutParams(layoutParams);
        return skipText;
    }
}
