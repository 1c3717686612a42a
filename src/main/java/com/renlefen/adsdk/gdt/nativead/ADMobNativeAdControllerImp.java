/*
 * Adapts the GDT NativeAD SDK to IADMobGenNativeAdController: loadAd requests one ad and wraps
 * each returned NativeADDataRef in an anonymous NativeADDatas that reads its fields live from that
 * entry. The wrappers, or an error message, go to the AdcdnNativeAdListener. When a container is
 * registered, the wrapper reports exposure to GDT, wires click reporting and fires a one-time show
 * callback once the container is on screen, polling each second through laterHandler otherwise.
 * isExpo and the now* fields are shared between registration and laterRunnable, and destroyAd
 * cancels any pending poll.
 */
package com.renlefen.adsdk.gdt.nativead;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenNativeAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import java.util.ArrayList;
import java.util.List;

public class ADMobNativeAdControllerImp implements IADMobGenNativeAdController {

    private NativeAD nativeAD;

    private List<NativeADDatas> nativeADDatas;

    private List<NativeADDataRef> gdtList;
    private NativeADDataRef adItem;

    /**
     * Set once a show has been reported; shared by every wrapper of this controller, so after the
     * first visible registration no further shows are reported.
     */
    private boolean isExpo = false;

    /**
     * Arguments of the latest registration whose container was off screen, read by laterRunnable;
     * a newer registration overwrites them.
     */
    private View nowView = null;
    private NativeADDatas.AdInteractionListener nowListener;
    private NativeADDatas nowNativeADDatas;
    private ADIntent nowConfiguration;


    @Override
    public boolean loadAd(AdcdnNativeView adView, ADIntent configuration, boolean isReqFail, AdcdnNativeAdListener adMobAdListener) {

        // False means nothing was requested; true only means the request started, and the result
        // arrives through the listener.
        if (adView==null || adView.isDestroy() || configuration==null){
            return false;
        }
        nativeAD = new NativeAD(adView.getActivity(), configuration.getAppId(), configuration.getAdPlaceId(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(final List<NativeADDataRef> list) {    //获得广告数据的回调
                if (list!=null && list.size()>0){
                    nativeADDatas = new ArrayList<>();
                    gdtList = list;
                    for (int i = 0;i<gdtList.size();i++){
                        // Each wrapper captures its own index, so its getters read that entry of
                        // list on every call.
                        final int finalI = i;

                        NativeADDatas item = new NativeADDatas() {
                            @Override
                            public String getTitle() {
                                return list.get(finalI).getTitle();
                            }

                            @Override
                            public String getDesc() {
                                return list.get(finalI).getDesc();
                            }

                            @Override
                            public String getIconUrl() {
                                return list.get(finalI).getIconUrl();
                            }

                            @Override
                            public String getImgUrl() {
                                return list.get(finalI).getImgUrl();
                            }

                            @Override
                            public List<String> getImgList() {
                                return list.get(finalI).getImgList();
                            }

                            @Override
                            public View getAdView() {
                                return null;
                            }

                            @Override
                            public int getAdPatternType() {
                                return list.get(finalI).getAdPatternType();
                            }

                            @Override
                            public String getSource() {
                                return null;
                            }

                            @Override
                            public void registerViewForInteraction(ViewGroup container, final AdInteractionListener interactionListener) {
                                // GDT exposure is reported on every registration, independent of
                                // isExpo.
                                list.get(finalI).onExposured(container);
                                // Replaces any click listener already on the container; every
                                // click calls onAdClicked and sends a click report, with no
                                // de-duplication.
                                container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        interactionListener.onAdClicked(nativeADDatas.get(finalI));
                                        UpdataUtil.instance().httpRequestClick(configuration);
                                    }
                                });

                                if (!isExpo){
                                    // Cancels a poll left by an earlier registration, so only the
                                    // newest container is tracked.
                                    laterHandler.removeCallbacks(laterRunnable); // 再次注册：停掉上次注册的轮询
                                    if (isVisible(container)){
                                        interactionListener.onAdShow(nativeADDatas.get(finalI));
                                        isExpo = true;
                                        UpdataUtil.instance().httpRequestExposure(configuration);
                                    }else {
                                        nowView = container;
                                        nowListener = interactionListener;
                                        nowNativeADDatas = nativeADDatas.get(finalI);
                                        nowConfiguration = configuration;
                                        // Example: a container registered off screen and scrolled
                                        // in 2.5 s later fails the polls at 1 s and 2 s, and the
                                        // poll at 3 s reports the show.
                                        laterHandler.postDelayed(laterRunnable,1000);
                                    }
                                }
                            }
                        };

                        nativeADDatas.add(item);
                    }


                    // The listener gets every wrapper built above, in the order GDT returned them.
                    adMobAdListener.onADLoaded(nativeADDatas);

                }else {
                    // A null or empty list is reported as an error, not as an empty load.
                    adMobAdListener.onADError("gdt no ad");
                }

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {  //拉取广告失败的回调

                adMobAdListener.onADError(adError.getErrorMsg());

            }

            @Override
            public void onNoAD(AdError adError) { //没有广告的回调

                adMobAdListener.onADError(adError.getErrorMsg());

            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {  //广告状态改变的回调

            }
        });

        // Requests a single ad.
        nativeAD.loadAD(1);

        return true;

    }

    @Override
    public void destroyAd() {
        // Stops pending polling; wrappers already handed out still delegate to their GDT data.
        nativeAD = null;
        laterHandler.removeCallbacks(laterRunnable);
    }


    private boolean isVisible(View view){
        // True when any part of the view is visible on screen.
        return view.getLocalVisibleRect(new Rect());
    }

    Handler laterHandler = new Handler();
    Runnable laterRunnable = new Runnable() {
        @Override
        public void run() {

            if (isVisible(nowView)){
                if (nowListener != null){
                    nowListener.onAdShow(nowNativeADDatas);

                    UpdataUtil.instance().httpRequestExposure(nowConfiguration);
                }

                // Marked exposed even when no listener was stored, so later registrations do not
                // report again.
                isExpo = true;
            }else {
                // Reposts itself every 1000 ms until the view becomes visible, a new registration
                // cancels it, or destroyAd runs.
                laterHandler.postDelayed(laterRunnable,1000);
            }
        }
    };


}
