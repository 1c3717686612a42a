/*
 * Loads a full-screen video ad for an AdcdnFullVideoView by trying the JSON ad-source entries for
 * its ad id in order, starting at the index saved in SDKUtil. loadAd skips entries whose play or
 * frequency caps are reached, builds an ADIntent, and gets a VideoFullAdController for the entry's
 * markName. It passes that controller the context and orientation given to the constructor.
 * Refusals, errors and missing adapters move on to the next entry, with one wrap back to the top
 * before reporting onError. When a video is cached, the index for the next adLoad is written back,
 * and showAd later hands the caller's context to the kept controller.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.VideoFullAdController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFullConfig {
    private Handler handler = new Handler();
    /**
     * Adapter for the entry loaded last. showAd only logs while it is null.
     */
    private VideoFullAdController controller;
    private AdcdnFullVideoView view;
    private JSONArray adList;
    private Long currentTime;
    private Map<String, IADMobGenVideoAdController> controllerMap = new ConcurrentHashMap<String, IADMobGenVideoAdController>();
    /**
     * Marks that the list has already wrapped back to index 0 once; the next overrun reports
     * onError instead of wrapping again.
     */
    private boolean isCheckChanel=false;
    private int orientation;
    /**
     * Used for the preference-backed frequency counters and passed to each adapter's loadAd.
     */
    private Context context;

    private List<String> list;
    /**
     * Priority of the entry read last, which the cached callback reads when it fires.
     */
    private int priority = 0;
    /**
     * Shared with the listener callbacks, which read it at callback time, so they report the entry
     * attempted last.
     */
    private ADIntent adIntent;
    /**
     * Keeps these counters apart from those of the rewarded flow for the same markName.
     */
    private String sKey = "FullVideo";

    public VideoFullConfig(AdcdnFullVideoView view, Context context, int orientation) {
        this.view = view;
        this.context = context;
        this.orientation = orientation;
    }

    public void adLoad() {
        try {
            if (view == null) return;
            if (view.isDestroy()) return;
            // Releases the old controller before a new load replaces the field.
            destroryAll();
            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            // The start index rotates, following what the last cached callback stored.
            loadAd(SDKUtil.getInstance().getFullVideoCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getFullVideoCount());
        } catch (Exception e) {
            // Any exception while fetching or starting becomes onError on the view's listener.
            if (view.getListener() != null)
                view.getListener().onError("get ad error：");
        }
    }

    public void showAd(Context activity) {
        if (controller != null) {
            controller.showAd(activity);
        } else {
            Log.e("message", "controller is none");
        }

    }

    /**
     * Recursive waterfall over adList. Each skip or failure calls loadAd(index + 1). Running past
     * the end restarts once at 0, and a second overrun ends with onError and an all-failed report.
     */
    private void loadAd(final int index) {
        try {
            if (adList != null && adList.length() > 0) {
                if (view != null) view.removeAllViews();
                if (index + 1 > adList.length()) {
                    if (isCheckChanel) {
                        isCheckChanel = false;
                        if (view.getListener() != null)
                            view.getListener().onError("getALLConfiguration is empty");
                        ADIntent adIntent = new ADIntent();
                        adIntent.setControlId(view.getAdId());
                        UpdataUtil.instance().httpRequestAllFailed(adIntent);
                    } else {
                        isCheckChanel = true;
                        loadAd(0);
                    }
                    return;
                }

                JSONObject jb=adList.getJSONObject(index);
                String markName = jb.getString("markName");
                priority=jb.getInt("priority");

                adIntent=new ADIntent();
                adIntent.setAppId(jb.getString("appId"));
                adIntent.setSdkName(jb.getString("markName"));

                if (adIntent == null) {
                    loadAd(index + 1);
                } else {
                    // A playMax of 0 disables the overall cap. Otherwise the entry is skipped once
                    // playNow reaches playMax, for example playMax 5 and playNow 5.
                    long playMax = Long.valueOf(jb.getString("playMax"));
                    long playNow = Long.valueOf(jb.getString("playNow"));
                    if (playMax != 0 && playNow >= playMax) {
                        loadAd(index + 1);
                        return;
                    }
                    String frequencyMax = jb.getString("frequencyMax");
                    String frequencyUnit=jb.getString("frequencyUnit");
                    // Per-day cap: a stored date other than today resets the counter. The counter
                    // is then checked against frequencyMax and raised before loading, so an
                    // attempt counts even if it later fails.
                    if ("day".equals(frequencyUnit)&& !"0".equals(frequencyMax)){
                        String date= SPUtilsTJ.getString(context,"adcdn_today"+markName+sKey,"");
                        if (!TextUtils.isEmpty(date) && !CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).equals(date)) {
                            SPUtilsTJ.remove(context, "adcdn_today"+markName+sKey);
                            SPUtilsTJ.remove(context, markName+sKey);
                        }
                        SPUtilsTJ.put(context, "adcdn_today"+markName+sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        long count= SPUtilsTJ.getLong(context,markName+sKey,0);
                        if (count >= Long.valueOf(frequencyMax)){
                            loadAd(index + 1);
                            return;
                        }else{
                            SPUtilsTJ.put(context,markName+sKey,count+1);
                        }
                    }else if ("hour".equals(frequencyUnit)&& !"0".equals(frequencyMax)){
                        long time=SPUtilsTJ.getLong(context,"adcdn_hour"+markName+sKey,0);
                        // The hourly window is cleared once more than 3600 seconds have passed
                        // since the stored start, per CalendarUtil.secondsBetween.
                        if (time!=0 && CalendarUtil.secondsBetween(System.currentTimeMillis(), time)>3600){
                            SPUtilsTJ.remove(context, "adcdn_hour"+markName+sKey);
                            SPUtilsTJ.remove(context, markName+sKey);
                        }
                        if (SPUtilsTJ.getLong(context,"adcdn_hour"+markName+sKey,0) == 0)//一小时从窗口内第一次加载算起
                            SPUtilsTJ.put(context,"adcdn_hour"+markName+sKey,System.currentTimeMillis());
                        // Example: with frequencyMax "2", counts 0 and 1 load and become 1 and 2,
                        // and a count of 2 skips to the next entry.
                        long count=SPUtilsTJ.getLong(context,markName+sKey,0);
                        if (count>=Long.valueOf(frequencyMax)){
                            loadAd(index + 1);
                            return;
                        }else{
                            SPUtilsTJ.put(context,markName+sKey,count+1);
                        }
                    }


                    adIntent.setAdPlaceId(jb.getString("adId"));
                    adIntent.setSource_id(jb.getString("source_id"));
                    adIntent.setAdapter_id(jb.getString("adapter_id"));
                    adIntent.setControlId(view.getAdId());
                    // Picks the full-screen adapter class for this markName; a null result moves
                    // on to the next entry.
                    controller = (VideoFullAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getFullVideoAdControllerImp(markName));
                    if (controller != null) {
                        if (!controller.loadAd(context, view, adIntent, orientation, new AdcdnVideoFullAdListener() {
                            @Override
                            public void onAdShow() {
                                view.getListener().onAdShow();
                                // Unlike the rewarded flow, exposure is reported when the ad is
                                // shown.
                                UpdataUtil.instance().httpRequestExposure(adIntent);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                view.getListener().onAdVideoBarClick();
                                UpdataUtil.instance().httpRequestClick(adIntent);
                            }

                            @Override
                            public void onAdClose() {
                                view.getListener().onAdClose();
                            }

                            @Override
                            public void onError(String message) {
                                // Counts the failure, clears the view and destroys this adapter
                                // before trying the next entry.
                                UpdataUtil.instance().httpRequestCounts(adIntent);
                                if (view != null) view.removeAllViews();
                                if (controller != null) controller.destroyAd();
                                loadAd(index + 1);
                            }

                            @Override
                            public void onFullScreenVideoCached() {
                                view.getListener().onFullScreenVideoCached();
                                // Clearing the flag lets a later overrun wrap once more.
                                isCheckChanel=false;
                                // Stores the next start index: 0 after the last entry. A
                                // priority-1 entry advances only to another priority-1 entry, and
                                // other priorities advance. Example with priorities 1, 0: caching
                                // at 0 stores 0.
                                if (index==(adList.length()-1)){
                                    SDKUtil.getInstance().setFullVideoCount(0);
                                }else if (priority==1){
                                    try {
                                        JSONObject jsonObject = adList.getJSONObject((index + 1));
                                        int pro=jsonObject.getInt("priority");
                                        if (pro==1){
                                            SDKUtil.getInstance().setFullVideoCount(index+1);
                                        }else{
                                            SDKUtil.getInstance().setFullVideoCount(0);
                                        }
                                    } catch (JSONException e) {}
                                }else {
                                    SDKUtil.getInstance().setFullVideoCount(index+1);
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                view.getListener().onSkippedVideo();
                            }

                            @Override
                            public void onVideoComplete() {
                                view.getListener().onVideoComplete();

                            }
                        })) {
                            // A false return from the adapter moves on only when the view has a
                            // listener.
                            if (view.getListener() != null)
                                loadAd(index + 1);
                        }
                    } else {
                        loadAd(index + 1);
                    }

                }

            } else {
                // No entries: report onError and ask the SDK to initialise again.
                if (view.getListener() != null)
                    view.getListener().onError("adPlace is empty");
                AdcdnMobSDK.instance().reInitSdk();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from any entry, such as a missing key, end the waterfall here and are
            // reported.
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (view.getListener() != null)
                view.getListener().onError("get ad error：");
        }
    }

    protected void destroy() {
        destroryAll();
    }

    private void destroryAll() {
        destroryView();
    }

    private void destroryView() {
        // Errors from destroyAd are ignored, and the field is nulled only when it returns
        // normally.
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {

        }
    }
}
