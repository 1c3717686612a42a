/*
 * Loads a video ad for an AdcdnVideoView by walking a JSON list of ad-source entries, one at a
 * time, until an adapter controller takes the load. adLoad fetches the list for the view's ad id
 * and starts at the index saved in SDKUtil. For each entry, loadAd checks the play and frequency
 * caps, builds an ADIntent, resolves a controller by markName, and moves to the next index when a
 * step refuses or fails. The loaded controller stays in a field so that showAd, isReady, pauseAd
 * and resumeAd can delegate to it. A download success writes the next start index back to SDKUtil.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConfig {
    private Handler handler = new Handler();
    /**
     * Adapter for the entry loaded most recently. It is null before the first load and after
     * destroy; then showAd only logs and isReady returns false.
     */
    private IADMobGenVideoAdController controller;
    private AdcdnVideoView view;
    /**
     * Ordered ad-source entries for the view's ad id. loadAd reads markName, priority, appId,
     * playMax, playNow, frequencyMax, frequencyUnit, adId, source_id and adapter_id from each one.
     */
    private JSONArray adList;
    private Long currentTime;
    private Map<String, IADMobGenVideoAdController> controllerMap = new ConcurrentHashMap<String, IADMobGenVideoAdController>();
    private AdVideoSlot adVideoSlot;
    /**
     * Set once the waterfall has run past the end and restarted at index 0. A second overrun while
     * it is set ends the attempt with a failure.
     */
    private boolean isCheckChanel=false;

    private List<String> list;
    /**
     * Priority of the entry that loadAd read last. The download-success callback reads this field,
     * not a copy.
     */
    private int priority = 0;
    /**
     * Intent of the entry attempted last. The listener callbacks read this field when they fire,
     * so their reports use whichever entry loadAd reached last.
     */
    private ADIntent adIntent;
    /**
     * Suffix for the preference keys of the frequency counters, so one markName keeps separate
     * counts here and in the full-screen flow.
     */
    private String sKey = "Video";

    public VideoConfig(AdcdnVideoView view, AdVideoSlot adVideoSlot) {
        this.view = view;
        this.adVideoSlot = adVideoSlot;
    }

    public void adLoad() {
        try {
            if (view == null) return;
            if (view.isDestroy()) return;
            // Destroys the previous adapter before a new waterfall replaces the field.
            destroryAll();
            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            // Starts from the index that an earlier download success saved, so later calls do not
            // always begin at the top.
            loadAd(SDKUtil.getInstance().getVideoCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getVideoCount());
        } catch (Exception e) {
            // Any exception here, including one from getAdPlace, becomes onAdFailed.
            if (view.getListener() != null)
                view.getListener().onAdFailed("get ad error：");
        }
    }

    public void showAd() {
        if (controller != null) {
            controller.showAd();
        } else {
            Log.e("message", "controller is none");
        }

    }

    public boolean isReady() {
        if (controller != null)
            return controller.isReady();
        else
            return false;
    }

    public void pauseAd() {
        if (controller != null)
            controller.pause();
    }

    public void resumeAd() {
        if (controller != null)
            controller.resume();
    }

    /**
     * Tries entry index, then later entries by recursing with index + 1. Example with three
     * entries and start index 2: entry 2 fails, and loadAd(3) finds 3 + 1 > 3 with the flag clear,
     * so it sets the flag and calls loadAd(0). If entries 0, 1 and 2 then fail, loadAd(3) finds
     * the flag set, clears it and reports the failure. The start entry is therefore tried twice.
     */
    private void loadAd(final int index) {
        try {
            if (adList != null && adList.length() > 0) {
                if (view != null) view.removeAllViews();
                if (index + 1 > adList.length()) {
                    if (isCheckChanel) {
                        isCheckChanel = false;
                        if (view.getListener() != null)
                            view.getListener().onAdFailed("getALLConfiguration is empty");
                        ADIntent adIntent = new ADIntent();
                        adIntent.setControlId(view.getAdId());
                        // This report carries only the control id, because no single entry
                        // applies.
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
                    // Both caps are parsed from strings, and a non-numeric value throws into the
                    // outer catch. A playMax of 0 means no overall cap.
                    long playMax = Long.valueOf(jb.getString("playMax"));
                    long playNow = Long.valueOf(jb.getString("playNow"));
                    if (playMax != 0 && playNow >= playMax) {
                        loadAd(index + 1);
                        return;
                    }
                    String frequencyMax = jb.getString("frequencyMax");
                    String frequencyUnit=jb.getString("frequencyUnit");
                    // Daily cap, not applied when frequencyMax is "0". On a new day the stored
                    // date and the counter are cleared, then today is stored again. The count
                    // rises before the load is tried, so a failed load still counts. Example: with
                    // frequencyMax "3", a count of 3 skips this entry, while a count of 2 becomes
                    // 3 and the load goes ahead.
                    if ("day".equals(frequencyUnit)&& !"0".equals(frequencyMax)){
                        String date= SPUtilsTJ.getString(view.getActivity(),"adcdn_today"+markName+sKey,"");
                        if (!TextUtils.isEmpty(date) && !CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).equals(date)) {
                            SPUtilsTJ.remove(view.getActivity(), "adcdn_today"+markName+sKey);
                            SPUtilsTJ.remove(view.getActivity(), markName+sKey);
                        }
                        SPUtilsTJ.put(view.getActivity(), "adcdn_today"+markName+sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        long count= SPUtilsTJ.getLong(view.getActivity(),markName+sKey,0);
                        if (count >= Long.valueOf(frequencyMax)){
                            loadAd(index + 1);
                            return;
                        }else{
                            SPUtilsTJ.put(view.getActivity(),markName+sKey,count+1);
                        }
                    }else if ("hour".equals(frequencyUnit)&& !"0".equals(frequencyMax)){
                        long time=SPUtilsTJ.getLong(view.getActivity(),"adcdn_hour"+markName+sKey,0);
                        // Clears the window start and the counter once CalendarUtil.secondsBetween
                        // reports more than 3600 seconds since the stored start.
                        if (time!=0 && CalendarUtil.secondsBetween(System.currentTimeMillis(), time)>3600){
                            SPUtilsTJ.remove(view.getActivity(), "adcdn_hour"+markName+sKey);
                            SPUtilsTJ.remove(view.getActivity(), markName+sKey);
                        }
                        if (SPUtilsTJ.getLong(view.getActivity(),"adcdn_hour"+markName+sKey,0) == 0)//一小时从窗口内第一次加载算起
                            SPUtilsTJ.put(view.getActivity(),"adcdn_hour"+markName+sKey,System.currentTimeMillis());
                        // Counts the same way as the daily cap.
                        long count=SPUtilsTJ.getLong(view.getActivity(),markName+sKey,0);
                        if (count>=Long.valueOf(frequencyMax)){
                            loadAd(index + 1);
                            return;
                        }else{
                            SPUtilsTJ.put(view.getActivity(),markName+sKey,count+1);
                        }
                    }


                    adIntent.setAdPlaceId(jb.getString("adId"));
                    adIntent.setSource_id(jb.getString("source_id"));
                    adIntent.setAdapter_id(jb.getString("adapter_id"));
                    adIntent.setControlId(view.getAdId());
                    // A null adapter for this markName moves on to the next entry.
                    controller = (IADMobGenVideoAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getVideoAdControllerImp(markName));
                    if (controller != null) {
                        if (!controller.loadAd(view, adIntent, adVideoSlot, false, new AdcdnVideoAdListener() {
                            @Override
                            public void onAdShow() {
                                if (view.getListener() != null)
                                    view.getListener().onAdShow();
                            }

                            @Override
                            public void onAdClick() {
                                if (view.getListener() != null)
                                    view.getListener().onAdClick();
                                UpdataUtil.instance().httpRequestClick(adIntent);
                            }

                            @Override
                            public void onAdClose() {
                                if (view.getListener() != null)
                                    view.getListener().onAdClose();
                            }

                            @Override
                            public void onAdFailed(String message) {
                                // Reports the failed request, clears the view, destroys this
                                // adapter and continues with the next entry.
                                AdcdnLogTool.show(message);
                                UpdataUtil.instance().httpRequestCounts(adIntent);
                                if (view != null) view.removeAllViews();
                                if (controller != null) controller.destroyAd();
                                loadAd(index + 1);
                            }

                            @Override
                            public void onVideoDownloadSuccess() {
                                if (view.getListener() != null)
                                    view.getListener().onVideoDownloadSuccess();
                                isCheckChanel=false;
                                // Sets the index where the next adLoad starts. After the last
                                // entry it is 0. A priority-1 entry advances only if the next
                                // entry is also priority 1, and otherwise resets to 0; any other
                                // priority advances. Example with priorities 1, 1, 0: success at 0
                                // stores 1, success at 1 stores 0, success at 2 stores 0.
                                if (index==(adList.length()-1)){
                                    SDKUtil.getInstance().setVideoCount(0);
                                }else if (priority==1){
                                    try {
                                        // If the next entry has no readable priority, the stored
                                        // index stays as it was.
                                        JSONObject jsonObject = adList.getJSONObject((index + 1));
                                        int pro=jsonObject.getInt("priority");
                                        if (pro==1){
                                            SDKUtil.getInstance().setVideoCount(index+1);
                                        }else{
                                            SDKUtil.getInstance().setVideoCount(0);
                                        }
                                    } catch (JSONException e) {}
                                }else {
                                    SDKUtil.getInstance().setVideoCount(index+1);
                                }
                            }

                            @Override
                            public void onVideoDownloadFailed() {
                                if (view.getListener() != null)
                                    view.getListener().onVideoDownloadFailed();
                            }

                            @Override
                            public void playCompletion() {
                                if (view.getListener() != null)
                                    view.getListener().playCompletion();
                                // Exposure is reported when playback completes, not when the ad
                                // shows.
                                UpdataUtil.instance().httpRequestExposure(adIntent);

                            }

                            @Override
                            public void onRewardVerify(boolean verify, AdVideoSlot adVideoSlot) {
                                if (view.getListener() != null)
                                    view.getListener().onRewardVerify(verify,adVideoSlot);
                            }
                        })) {
                            // A false return means the adapter refused the load. The waterfall
                            // then moves on, but only when the view has a listener.
                            if (view.getListener() != null)
                                loadAd(index + 1);
                        }
                    } else {
                        loadAd(index + 1);
                    }

                }

            } else {
                // With no entries for this ad id, it reports the failure and asks the SDK to
                // initialise again.
                if (view.getListener() != null)
                    view.getListener().onAdFailed("adPlace is empty");
                AdcdnMobSDK.instance().reInitSdk();
                return;
            }
        } catch (Exception e) {
            // A missing JSON key or a bad number in any entry ends the whole waterfall here,
            // without trying later entries.
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (view.getListener() != null)
                view.getListener().onAdFailed("get ad error：");
        }
    }

    protected void destroy() {
        destroryAll();
    }

    private void destroryAll() {
        destroryView();
    }

    private void destroryView() {
        // Exceptions from destroyAd are dropped; if it throws, the field keeps its reference.
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {

        }
    }
}
