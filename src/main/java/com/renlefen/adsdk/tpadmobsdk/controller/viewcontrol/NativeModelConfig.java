/*
 * Runs a waterfall over the ad sources configured for a native-model ad slot. It starts at an
 * index remembered in SDKUtil and tries each entry in turn, skipping any entry that has reached
 * its total play cap or its per-day or per-hour load cap. The first usable entry is handed to a
 * controller picked by its markName. The controller's callbacks forward results to the view's load
 * listener and report exposure, click and failure counts, and a failure moves on to the next
 * entry. After one full pass finds nothing it restarts once from index 0, then reports that every
 * source failed.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.text.TextUtils;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdModelController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合模式view控制
 */

public class NativeModelConfig {

    /**
     * Owner of this config: supplies the ad id and the activity used for preference storage, and
     * its load listener receives all results.
     */
    private AdcdnNativeModelView view;
    /**
     * Controller for the source currently being tried; it is replaced on each attempt and
     * destroyed before a new load or after an error.
     */
    private NativeAdModelController controller;
    /**
     * True while the wrap-around second pass from index 0 is running; it is cleared on success or
     * when that pass also runs off the end.
     */
    private boolean isCheckChanel = false;
    /**
     * Priority of the entry last read by loadAd; onADReceiv reads it to pick the next start index.
     */
    private int priority = 0;
    private ADIntent adIntent;
    private JSONArray adList;

    /**
     * Suffix on every preference key, so these counters stay apart from counters kept under the
     * same markName by other ad types.
     */
    private String sKey = "NativeModel";

    public NativeModelConfig(AdcdnNativeModelView view) {
        this.view = view;
    }

    /**
     * Destroys any previous controller, fetches the source list for the view's ad id and starts
     * the waterfall at the stored index; any exception thrown here reaches the listener as an
     * error.
     */
    public void adLoad() {
        try {
            if (view == null || view.isDestroy())
                return;
            destroryAll();

            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            loadAd(SDKUtil.getInstance().getNativeModel());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getNativeModel());
            SDKDoSecret.load(4, view.getActivity());
        } catch (Exception e) {
            if (view.getLoadListener() != null) {
                view.getLoadListener().onADError("get ad error：");
            }
        }
    }


    /**
     * index is the entry to try; a failed or skipped entry recurses with index + 1. With 3
     * entries, loadAd(3) on the first pass sets isCheckChanel and restarts at 0; reaching 3 again
     * reports "getALLConfiguration is empty" and sends the all-failed request.
     */
    private void loadAd(int index) {
        try {
            if (adList != null && adList.length() > 0) {
                int nextIndex = index + 1;
                if (nextIndex > adList.length()) {
                    if (isCheckChanel) {
                        isCheckChanel = false;
                        if (view.getLoadListener() != null) {
                            view.getLoadListener().onADError("getALLConfiguration is empty");
                        }
                        ADIntent intent = new ADIntent();
                        intent.setControlId(view.getAdId());
                        UpdataUtil.instance().httpRequestAllFailed(intent);
                    } else {
                        isCheckChanel = true;
                        loadAd(0);
                    }
                    return;
                }
                JSONObject jsonObject = adList.getJSONObject(index);
                String markName = jsonObject.getString("markName");
                priority = jsonObject.getInt("priority");
                adIntent = new ADIntent();
                adIntent.setAppId(jsonObject.getString("appId"));
                adIntent.setSdkName(jsonObject.getString("markName"));
                if (adIntent == null) {
                    loadAd(nextIndex);
                } else {
                    // playMax 0 means no total cap; otherwise the entry is skipped once playNow
                    // reaches it, e.g. playMax 5 and playNow 5 skips. Non-numeric values throw and
                    // end in the outer catch.
                    long playMax = Long.valueOf(jsonObject.getString("playMax"));
                    long playNow = Long.valueOf(jsonObject.getString("playNow"));
                    if (playMax != 0) {
                        if (playNow >= playMax) {
                            loadAd(nextIndex);
                            return;
                        }
                    }
                    String frequencyMax = (jsonObject.getString("frequencyMax"));
                    String frequencyUnit = jsonObject.getString("frequencyUnit");
                    // frequencyMax "0" means no daily cap. The stored date is compared with today,
                    // and on a mismatch both the date and the count are cleared so the count
                    // restarts. With frequencyMax "3" and a count of 3 the entry is skipped;
                    // otherwise the count goes up before the load, so attempts are counted, not
                    // successes.
                    if ("day".equals(frequencyUnit) && !"0".equals(frequencyMax)) { // 每一天设置的加载次数
                        String todayValue = SPUtilsTJ.getString(view.getActivity(), "adcdn_today" + markName + sKey, "");
                        if (!TextUtils.isEmpty(todayValue) && !CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).equals(todayValue)) {
                            SPUtilsTJ.remove(view.getActivity(), "adcdn_today" + markName + sKey);
                            SPUtilsTJ.remove(view.getActivity(), markName + sKey);
                        }
                        SPUtilsTJ.put(view.getActivity(), "adcdn_today" + markName + sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));

                        long dayCount = SPUtilsTJ.getLong(view.getActivity(), markName + sKey, 0);
                        if (dayCount >= Long.valueOf(frequencyMax)) {
                            loadAd(nextIndex);
                            return;
                        }
                        SPUtilsTJ.put(view.getActivity(), markName + sKey, (dayCount + 1));
                    } else if ("hour".equals(frequencyUnit) && !"0".equals(frequencyMax)) { // 每小时设置的加载次数
                        long hourStart = SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + markName + sKey, 0);
                        // The hourly window starts at the first load inside it; once more than
                        // 3600 seconds have passed since the stored start, the start and the count
                        // are cleared and a new window begins now.
                        if (hourStart != 0 && CalendarUtil.secondsBetween(System.currentTimeMillis(), hourStart) > 3600) {
                            SPUtilsTJ.remove(view.getActivity(), "adcdn_hour" + markName + sKey);
                            SPUtilsTJ.remove(view.getActivity(), markName + sKey);
                        }
                        if (SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + markName + sKey, 0) == 0)//一小时从窗口内第一次加载算起
                            SPUtilsTJ.put(view.getActivity(), "adcdn_hour" + markName + sKey, System.currentTimeMillis());

                        long hourCount = SPUtilsTJ.getLong(view.getActivity(), markName + sKey, 0);
                        if (hourCount >= Long.valueOf(frequencyMax)) {
                            loadAd(nextIndex);
                            return;
                        }
                        SPUtilsTJ.put(view.getActivity(), markName + sKey, (hourCount + 1));
                    }
                    adIntent.setAdPlaceId(jsonObject.getString("adId"));
                    adIntent.setSource_id(jsonObject.getString("source_id"));
                    adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                    adIntent.setControlId(view.getAdId());
                    // The controller is created from the name ControllerImpTool returns for
                    // markName; a null instance means this source can't be used here, so the next
                    // entry is tried.
                    String nativeModelAdControllerImp = ControllerImpTool.getNativeModelAdControllerImp(markName);
                    controller = (NativeAdModelController) ControllerImpTool.getClassInstance(nativeModelAdControllerImp);
                    if (controller == null) {
                        loadAd(nextIndex);
                        return;
                    }
                    // A true return means the request started, and the next start index is stored
                    // right away: nextIndex, or 0 after the last entry. A false return moves
                    // straight on to the next entry.
                    if (controller.loadAd(view, adIntent, false, new AdcdnNativeModelAdListener() {
                        @Override
                        public void onADReceiv(NativeModelADDatas list) {
                            view.getLoadListener().onADReceiv(list);
                            isCheckChanel = false;
                            if (index == adList.length() - 1) {
                                SDKUtil.getInstance().setNativeModel(0);
                            } else if (priority == 1) {
                                try {
                                    JSONObject jsonObject = adList.getJSONObject(index + 1);
                                    int tempPriority = jsonObject.getInt("priority");
                                    if (tempPriority == 1) {
                                        SDKUtil.getInstance().setNativeModel(index + 1);
                                    } else {
                                        SDKUtil.getInstance().setNativeModel(0);
                                    }
                                } catch (JSONException e) {
                                }
                            } else {
                                SDKUtil.getInstance().setNativeModel(index + 1);
                            }

                        }

                        @Override
                        public void onADError(String message) {
                            AdcdnLogTool.show("'startup filed :" + message);
                            UpdataUtil.instance().httpRequestCounts(adIntent);
                            if (controller != null)
                                controller.destroyAd();
                            loadAd(index + 1);
                        }

                        @Override
                        public void onExposured() {
                            // Exposure and click are reported with this attempt's adIntent before
                            // being forwarded to the view's listener.
                            UpdataUtil.instance().httpRequestExposure(adIntent);
                            view.getLoadListener().onExposured();
                        }

                        @Override
                        public void onClicked() {
                            UpdataUtil.instance().httpRequestClick(adIntent);
                            view.getLoadListener().onClicked();
                        }

                        @Override
                        public void onAdClose() {
                            view.getLoadListener().onAdClose();
                        }
                    })) {
                        if (index == adList.length() - 1) {
                            SDKUtil.getInstance().setNativeModel(0);
                        } else {
                            SDKUtil.getInstance().setNativeModel(nextIndex);
                        }
                    } else {
                        loadAd(nextIndex);
                    }
                }
            } else {
                // A null or empty list ends the load at once and asks the SDK to initialise again.
                if (view.getLoadListener() != null) {
                    view.getLoadListener().onADError("adPlace is empty");
                }
                AdcdnMobSDK.instance().reInitSdk();
            }
        } catch (Exception e) {
            // Missing JSON keys or bad numbers in any entry end up here: the stack trace is
            // reported and the waterfall stops, with no further entries tried.
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (view.getLoadListener() != null) {
                view.getLoadListener().onADError("get ad error：");
            }
        }
    }

    /**
     * Releases the current controller; a second call does nothing because the field is nulled.
     */
    public void destroy() {
        destroryAll();
    }

    private void destroryAll() {
        destroryView();
    }

    /**
     * Exceptions thrown by the controller's destroyAd are ignored so that teardown always
     * finishes.
     */
    private void destroryView() {
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {

        }
    }
}
