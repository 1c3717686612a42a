/*
 * Loads an interstitial ad for an AdcdnInsertView with the same fallback chain as the information
 * loader. Entries are tried from the index SDKUtil keeps, capped or failing entries hand off to
 * index + 1, and one full pass is retried from 0. Caps are counted under keys ending in "Insert".
 * adLoad does nothing for a missing or destroyed view and releases the previous controller before
 * starting. The view is cleared before each attempt and on each failure, and the next start index
 * is stored both when a controller accepts the load and when an ad is received.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.AdcdnInsertAdListenerImp;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInsertitailAdController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertConfig extends Config<AdcdnInsertView> {
    /**
     * Entries for the view's ad id, read with the same keys as the information list.
     */
    private JSONArray adList;//广告位列表
    private AdcdnInsertView view;
    private List<String> list;
    private Handler handler = new Handler();
    private Long currentTime;
    private Map<String, IADMobGenInsertitailAdController> controllerMap = new ConcurrentHashMap<>();
    private IADMobGenInsertitailAdController controller;
    /**
     * Set when the first pass overruns and the chain restarts at 0. It is cleared on the final
     * failure or when an ad is received.
     */
    private boolean isCheckChanel = false;//是否进入重试环节
    /**
     * Intent of the current entry; the callbacks read this field at report time.
     */
    private ADIntent adIntent;//当前广告位的请求信息
    /**
     * Priority of the entry last read, used by onADReceiv to pick the next start index.
     */
    private int priority = 0;
    /**
     * Preference key suffix, so interstitial caps are counted apart from the "Information" ones.
     */
    private String skey = "Insert";

    public InsertConfig(IADMobGenConfiguration config) {
        super(config);
    }

    @Override
    public void setView(AdcdnInsertView view) {
        this.view = view;
    }

    /**
     * 请求广告
     */
    @Override
    public void adLoad() {
        try {
            // A null or destroyed view stops the load with no callback at all.
            if (view == null) return;
            if (view.isDestroy()) return;

            // Releasing the old controller first means at most one is held between loads.
            destroryAll();
            currentTime = System.currentTimeMillis();

            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            // The index is read again for refreshConfig after loadAd returns, so an index this
            // attempt already stored is the one passed on.
            loadAd(SDKUtil.getInstance().getInterstialCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getInterstialCount());
            SDKDoSecret.load(3, view.getActivity());
        } catch (Exception e) {
            if (view.getListener() != null)
                view.getListener().onADFailed("get ad error：");
        }
    }

    /**
     * 按索引加载广告位
     *
     * @param index 广告位索引
     */
    private void loadAd(final int index) {
        try {
            if (adList != null && adList.length() > 0) {
                // Each attempt starts with an empty view, so a failed network's content is not
                // left behind.
                if (view != null) view.removeAllViews();
                // Example: with 2 entries, index 2 gives 2 + 1 > 2. The first overrun restarts at
                // 0; the second reports failure and sends the all-failed event carrying only the
                // control id.
                if (index + 1 > adList.length()) {//判断是否进入全通道重试
                    if (isCheckChanel) {
                        isCheckChanel = false;
                        //返回失败
                        if (view.getListener() != null) {
                            view.getListener().onADFailed("getALLConfiguration is empty");
                        }
                        ADIntent intent = new ADIntent();
                        intent.setControlId(view.getAdId());
                        //提交全通道失败
                        UpdataUtil.instance().httpRequestAllFailed(intent);
                    } else {
                        isCheckChanel = true;
                        loadAd(0);
                    }
                    return;
                }
                JSONObject adJb = adList.getJSONObject(index);
                String markName = adJb.getString("markName");
                priority = adJb.getInt("priority");
                adIntent = new ADIntent();
                adIntent.setAppId(adJb.getString("appId"));
                adIntent.setSdkName(adJb.getString("markName"));
                // On Android 9 (API 28) and above, one network matched by markName is always
                // skipped. Both branches go to index + 1, whose overrun check handles the end of
                // the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    //28及以上的机型不加载baiqingteng广告
                    if ("baiqingteng".equals(markName)) {
                        if (index + 1 >= adList.length()) {
                            loadAd(index + 1);
                        } else {
                            loadAd(index + 1);
                        }
                        return;
                    }
                }
                if (adIntent == null) {
                    loadAd(index + 1);
                } else {
                    // A playMax of 0 disables the play cap; for example, playMax 5 with playNow 5
                    // skips the entry.
                    long playMax = Long.valueOf(adJb.getString("playMax"));
                    long playNow = Long.valueOf(adJb.getString("playNow"));
                    if (playMax != 0 && playNow >= playMax) {
                        //playMax为0 代表该标示不启用
                        loadAd(index + 1);
                        return;
                    }
                    String frequencyMax = adJb.getString("frequencyMax");
                    String frequencyUnit = adJb.getString("frequencyUnit");
                    // Same per-day cap as the information loader: a date change clears the date
                    // and the counter, and the counter is raised before the attempt. Example:
                    // frequencyMax "2" with a stored 2 skips the entry.
                    if ("day".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                        //当天时间
                        String date = SPUtilsTJ.getString(view.getActivity(), "adcdn_today" + markName + skey, "");
                        if (!TextUtils.isEmpty(date) && !CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).equals(date)) {
                            //当天时间 不是当天时，重置广告位
                            SPUtilsTJ.remove(view.getActivity(), "adcdn_today" + markName + skey);
                            SPUtilsTJ.remove(view.getActivity(), markName + skey);
                        }
                        SPUtilsTJ.put(view.getActivity(), "adcdn_today" + markName + skey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        long frequency = SPUtilsTJ.getLong(view.getActivity(), markName + skey, 0);
                        if (frequency >= Long.valueOf(frequencyMax)) {
                            //代表该标识次数超额跳出
                            loadAd(index + 1);
                            return;
                        } else {
                            //代表该标识未超出
                            SPUtilsTJ.put(view.getActivity(), markName + skey, frequency + 1);
                        }
                    } else if ("hour".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                        //小时时间
                        long date = SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + markName + skey, 0);
                        // The hour window is cleared after more than 3600 seconds. It restarts
                        // only when no start is stored, so it counts from the first load of the
                        // window.
                        if (date != 0 && CalendarUtil.secondsBetween(System.currentTimeMillis(), date) > 60 * 60) {
                            //时间间隔超出时，重置广告位
                            SPUtilsTJ.remove(view.getActivity(), "adcdn_hour" + markName + skey);
                            SPUtilsTJ.remove(view.getActivity(), markName + skey);
                        }
                        if (SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + markName + skey, 0) == 0)//一小时从窗口内第一次加载算起
                            SPUtilsTJ.put(view.getActivity(), "adcdn_hour" + markName + skey, System.currentTimeMillis());
                        long frequency = SPUtilsTJ.getLong(view.getActivity(), markName + skey, 0);
                        if (frequency >= Long.valueOf(frequencyMax)) {
                            //代表该标识次数超额跳出
                            loadAd(index + 1);
                            return;
                        } else {
                            //代表该标识未超出
                            SPUtilsTJ.put(view.getActivity(), markName + skey, frequency + 1);
                        }
                    }
                    adIntent.setAdPlaceId(adJb.getString("adId"));
                    adIntent.setSource_id(adJb.getString("source_id"));
                    adIntent.setAdapter_id(adJb.getString("adapter_id"));
                    adIntent.setControlId(view.getAdId());
                    // The controller is chosen by markName; null means none is available, and the
                    // next entry is tried.
                    controller = (IADMobGenInsertitailAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getInsertAdControllerImp(markName));

                    if (controller == null) {
                        // 没有该SDK的配置类
                        loadAd(index + 1);
                    } else {
                        // loadAd gets the view, the intent and a listener whose overrides report
                        // events and drive the chain for this index.
                        boolean isAdReturn = controller.loadAd(view, adIntent, false, new AdcdnInsertAdListenerImp(view, adIntent, false) {
                            @Override
                            public void onADReceiv() {
                                super.onADReceiv();
                                // Uses the same start-index rule as the information loader. The
                                // last entry gives 0. A priority-1 entry passes to index + 1 only
                                // if that next entry is also priority 1, else 0. Any other entry
                                // gives index + 1.
                                InsertConfig.this.isCheckChanel = false;
                                if (index == InsertConfig.this.adList.length() - 1) {
                                    SDKUtil.getInstance().setInterstialCount(0);
                                } else {
                                    //判断高优先级
                                    if (InsertConfig.this.priority == 1) {
                                        try {
                                            JSONObject adJb = InsertConfig.this.adList.getJSONObject(index + 1);
                                            if (adJb.getInt("priority") == 1) {//代表下一个也是高优先级
                                                SDKUtil.getInstance().setInterstialCount(index + 1);
                                            } else {
                                                SDKUtil.getInstance().setInterstialCount(0);
                                            }
                                        } catch (JSONException e) {

                                        }
                                    } else {
                                        SDKUtil.getInstance().setInterstialCount(index + 1);
                                    }
                                }
                            }

                            @Override
                            public void onADExposure() {
                                super.onADExposure();
                                UpdataUtil.instance().httpRequestExposure(InsertConfig.this.adIntent);
                            }

                            @Override
                            public void onADClick() {
                                super.onADClick();
                                UpdataUtil.instance().httpRequestClick(InsertConfig.this.adIntent);
                            }

                            @Override
                            public void onADFailed(String exception) {
                                // On failure it logs, counts, clears the view, destroys the
                                // controller and tries index + 1.
                                AdcdnLogTool.show(sdkName + "'insert filed :" + exception);
                                UpdataUtil.instance().httpRequestCounts(InsertConfig.this.adIntent);
                                if (InsertConfig.this.view != null)
                                    InsertConfig.this.view.removeAllViews();
                                if (InsertConfig.this.controller != null)
                                    InsertConfig.this.controller.destroyAd();//销毁广告
                                InsertConfig.this.loadAd(index + 1);
                            }

                        });
                        // A true return stores index + 1, or 0 after the last entry, at once. When
                        // onADReceiv runs, it writes its own priority-based value. Example: with
                        // priorities [1, 0] and success at 0, this stores 1 and onADReceiv stores
                        // 0.
                        if (isAdReturn) {
                            if (index == adList.length() - 1) {
                                SDKUtil.getInstance().setInterstialCount(0);
                            } else {
                                SDKUtil.getInstance().setInterstialCount(index + 1);
                            }
                        }
                        // With no listener on the view, a false return ends the chain here.
                        if (!isAdReturn) {//判断当前的平台是否返回广告
                            if (view.getListener() != null) {
                                loadAd(index + 1);
                            }
                        }
                    }
                }
            } else {
                // An empty or missing list reports "adPlace is empty" and re-initialises the SDK.
                if (view.getListener() != null) {
                    view.getListener().onADFailed("adPlace is empty");
                }
                //重新初始化SDK
                AdcdnMobSDK.instance().reInitSdk();
            }
        } catch (Exception e) {
            //上报异常信息
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            // Unlike the information loader, an exception at any entry is not skipped past. It is
            // reported with its stack trace and ends the whole load with a "get ad error" failure.
            if (view.getListener() != null)
                view.getListener().onADFailed("get ad error：");
        }
    }


    /**
     * destroy and adLoad both go through destroryAll, which only releases the controller.
     */
    @Override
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
        } catch (Exception ex) {
            //none
        }
    }
}
