/*
 * Loads a native information ad by walking a JSON list of ad-place entries for the ad id, starting
 * at an index kept by SDKUtil. loadAd calls itself with index + 1 whenever an entry is capped, has
 * no controller, returns false, throws, or later fails through its callback, so the entries form a
 * fallback chain. Per-day and per-hour caps are counted in preferences under keys built from
 * markName plus "Information". Running past the end restarts once from index 0 before the listener
 * gets a failure, and a received ad stores the index the next adLoad starts from.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.information.AdcdnInformation;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.entity.information.ADMobGenInformationImp;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.IADMobGenInformationAdCallBackIml;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationConfig extends Config<AdcdnInformation> {
    /**
     * Entries for the current ad id. Each must carry markName, priority, appId, adId, source_id,
     * adapter_id, playMax, playNow, frequencyMax and frequencyUnit, because a missing key throws
     * and the entry is skipped.
     */
    private JSONArray adList;//广告位列表
    private List<String> list;
    /**
     * Must be set through setView before adLoad, since its ad id, activity and listener drive
     * every step.
     */
    private AdcdnInformation information;
    private Map<String, IADMobGenInformationAdController> map = new ConcurrentHashMap<>();
    /**
     * True after the first pass ran off the end and restarted at 0. A second overrun then reports
     * failure, and both that failure and a received ad clear it, so the next run again gets one
     * retry.
     */
    private boolean isCheckChanel = false;//是否进入重试环节
    /**
     * Controller of the entry being tried. It is replaced on each attempt and destroyed on failure
     * and by destroy.
     */
    private IADMobGenInformationAdController controller;
    /**
     * Rebuilt for each entry. The callbacks read this field at report time rather than a captured
     * copy.
     */
    private ADIntent adIntent;//当前广告位的请求信息
    /**
     * Priority of the entry last read. onADReceiv reads it to decide where the next run starts.
     */
    private int priority = 0;
    /**
     * Suffix for preference keys, which keeps these caps apart from the "Insert" counters kept for
     * the same markName.
     */
    private String skey = "Information";

    public InformationConfig(IADMobGenConfiguration config) {
        super(config);
    }

    @Override
    public void setView(AdcdnInformation information) {
        this.information = information;
    }


    /**
     * 请求广告
     */
    @Override
    public void adLoad() {
        // An exception thrown by these calls reaches the listener as "get ad error".
        try {

            adList = SDKUtil.getInstance().getAdPlace(information.getAdId());
            loadAd(SDKUtil.getInstance().getInfoCount());
            // The count is read again after loadAd returns, so refreshConfig sees an index stored
            // by any callback that already ran.
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getInfoCount());
            SDKDoSecret.load(4, information.getActivity());
        } catch (Exception ex) {
            if (information.getListener() != null) {
                information.getListener().onADFailed("get ad error");
            }
        }
    }

    /**
     * 按索引加载广告位
     *
     * @param index 广告位索引
     */
    private void loadAd(final int index) {
        if (adList != null && adList.length() > 0) {
            // Example: with 3 entries, index 3 gives 3 + 1 > 3. The first time, this starts a
            // second full pass at 0. The second time, it reports failure to the listener and sends
            // the all-failed report with only the control id set.
            if (index + 1 > adList.length()) {//判断是否进入全通道重试
                if (isCheckChanel) {
                    isCheckChanel = false;
                    //返回失败
                    if (information.getListener() != null) {
                        information.getListener().onADFailed("getALLConfiguration is empty");
                    }
                    ADIntent intent = new ADIntent();
                    intent.setControlId(information.getAdId());
                    //提交全通道失败
                    UpdataUtil.instance().httpRequestAllFailed(intent);
                } else {
                    isCheckChanel = true;
                    loadAd(0);
                }
                return;
            }
            // Any exception for this entry, such as a missing key or a non-numeric cap, is
            // reported with its stack trace, and the chain moves on to index + 1.
            try {
                JSONObject adJb = adList.getJSONObject(index);
                String markName = adJb.getString("markName");
                priority = adJb.getInt("priority");
                adIntent = new ADIntent();
                adIntent.setAppId(adJb.getString("appId"));
                adIntent.setSdkName(adJb.getString("markName"));
                if (adIntent == null) {
                    loadAd(index + 1);
                } else {
                    // Both values are parsed from strings. A playMax of 0 turns this cap off;
                    // otherwise, for example, playMax 5 with playNow 5 skips the entry.
                    long playMax = Long.valueOf(adJb.getString("playMax"));
                    long playNow = Long.valueOf(adJb.getString("playNow"));
                    if (playMax != 0 && playNow >= playMax) {
                        //playMax为0 代表该标示不启用
                        loadAd(index + 1);
                        return;
                    }
                    // A frequencyMax of "0", or a unit other than day or hour, applies no
                    // frequency cap.
                    String frequencyMax = adJb.getString("frequencyMax");
                    String frequencyUnit = adJb.getString("frequencyUnit");
                    if ("day".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                        //当天时间
                        String date = SPUtilsTJ.getString(information.getActivity(), "adcdn_today" + markName + skey, "");
                        // The stored date is compared with today's formatted date. On a new day
                        // both the date and the counter are removed, so counting restarts at 0,
                        // and then today's date is written.
                        if (!TextUtils.isEmpty(date) && !CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).equals(date)) {
                            //当天时间 不是当天时，重置广告位
                            SPUtilsTJ.remove(information.getActivity(), "adcdn_today" + markName + skey);
                            SPUtilsTJ.remove(information.getActivity(), markName + skey);
                        }
                        SPUtilsTJ.put(information.getActivity(), "adcdn_today" + markName + skey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        // The counter is raised before the load is tried, so a failed attempt
                        // still uses up a slot. Example: frequencyMax "3" with a stored 3 skips
                        // the entry; a stored 2 becomes 3 and the entry is tried.
                        long frequency = SPUtilsTJ.getLong(information.getActivity(), markName + skey, 0);
                        if (frequency >= Long.valueOf(frequencyMax)) {
                            //代表该标识次数超额跳出
                            loadAd(index + 1);
                            return;
                        } else {
                            //代表该标识未超出
                            SPUtilsTJ.put(information.getActivity(), markName + skey, frequency + 1);
                        }
                    } else if ("hour".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                        //小时时间
                        long date = SPUtilsTJ.getLong(information.getActivity(), "adcdn_hour" + markName + skey, 0);
                        // The window start is stored in milliseconds. Once more than 3600 seconds
                        // have passed, the window start and the counter are both cleared.
                        if (date != 0 && CalendarUtil.secondsBetween(System.currentTimeMillis(), date) > 60 * 60) {
                            //时间间隔超出时，重置广告位
                            SPUtilsTJ.remove(information.getActivity(), "adcdn_hour" + markName + skey);
                            SPUtilsTJ.remove(information.getActivity(), markName + skey);
                        }
                        // The window start is written only when none is stored, so the hour runs
                        // from the first load after a reset, not from each load.
                        if (SPUtilsTJ.getLong(information.getActivity(), "adcdn_hour" + markName + skey, 0) == 0)//一小时从窗口内第一次加载算起
                            SPUtilsTJ.put(information.getActivity(), "adcdn_hour" + markName + skey, System.currentTimeMillis());
                        long frequency = SPUtilsTJ.getLong(information.getActivity(), markName + skey, 0);
                        if (frequency >= Long.valueOf(frequencyMax)) {
                            //代表该标识次数超额跳出
                            loadAd(index + 1);
                            return;
                        } else {
                            //代表该标识未超出
                            SPUtilsTJ.put(information.getActivity(), markName + skey, frequency + 1);
                        }
                    }
                    adIntent.setAdPlaceId(adJb.getString("adId"));
                    adIntent.setSource_id(adJb.getString("source_id"));
                    adIntent.setAdapter_id(adJb.getString("adapter_id"));
                    adIntent.setControlId(information.getAdId());
                    // The controller class is looked up by markName. A null result means no
                    // controller is available, and the next entry is tried.
                    controller = (IADMobGenInformationAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getInformationAdControllerImp(markName));

                    if (controller == null) {
                        // 没有该SDK的配置类
                        loadAd(index + 1);
                    } else {
                        ADMobGenInformationImp informationImp = new ADMobGenInformationImp();
                        // A fresh white container is made for each attempt and handed to the ad
                        // through informationImp.
                        RelativeLayout layout = new RelativeLayout(information.getActivity());
                        layout.setBackgroundColor(Color.WHITE);
                        int onlyImageHeight = information.getOnlyImageHeight();
                        // For type 1003 with a positive onlyImageHeight, the width keeps a 750:422
                        // ratio using integer division. For example, 211 gives 211 * 750 / 422 =
                        // 375. Otherwise the container fills the parent width.
                        if (information.getInformationAdType() == 1003 && onlyImageHeight > 0) {
                            layout.setLayoutParams(new ViewGroup.LayoutParams(onlyImageHeight * 750 / 422, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        // The click listener only writes a log line.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdcdnLogTool.show("AdUtil_getSplashContainer click...");
                            }
                        });
                        informationImp.setInformationAdView(layout);
                        // The callback is bound to this index; its overrides report events and
                        // move the chain on.
                        IADMobGenInformationAdCallBackIml callBackIml = new IADMobGenInformationAdCallBackIml(information, informationImp, true, adIntent) {
                            @Override
                            public void onADExposure() {
                                super.onADExposure();
                                UpdataUtil.instance().httpRequestExposure(InformationConfig.this.adIntent);
                            }

                            @Override
                            public void onADClick() {
                                super.onADClick();
                                UpdataUtil.instance().httpRequestClick(InformationConfig.this.adIntent);
                            }

                            @Override
                            public void onADFailed(String exception) {
                                // On failure it reports the count, releases this attempt's
                                // controller and view, then tries index + 1, which may itself
                                // reach the retry or the final failure.
                                UpdataUtil.instance().httpRequestCounts(InformationConfig.this.adIntent);
                                if (InformationConfig.this.controller != null) {
                                    //销毁广告
                                    InformationConfig.this.controller.destroyAd();
                                }
                                if (informationImp != null) {
                                    informationImp.destroy();
                                }
                                InformationConfig.this.loadAd(index + 1);
                            }


                            @Override
                            public void onADReceiv(IADMobGenInformationView view) {
                                super.onADReceiv(view);
                                // A received ad ends the retry state.
                                InformationConfig.this.isCheckChanel = false;
                                // Next start index: 0 after the last entry. After a priority-1
                                // entry it is index + 1 only when that next entry is also priority
                                // 1, otherwise 0. In every other case it is index + 1. Example:
                                // with priorities [1, 1, 0], success at 0 stores 1 and success at
                                // 1 stores 0.
                                if (index == InformationConfig.this.adList.length() - 1) {
                                    SDKUtil.getInstance().setInfoCount(0);
                                } else {
                                    //判断高优先级
                                    if (InformationConfig.this.priority == 1) {
                                        // If the next entry cannot be read, the stored index is
                                        // left as it was.
                                        try {
                                            JSONObject adJb = InformationConfig.this.adList.getJSONObject(index + 1);
                                            if (adJb.getInt("priority") == 1) {//代表下一个也是高优先级
                                                SDKUtil.getInstance().setInfoCount(index + 1);
                                            } else {
                                                SDKUtil.getInstance().setInfoCount(0);
                                            }
                                        } catch (JSONException e) {

                                        }
                                    } else {
                                        SDKUtil.getInstance().setInfoCount(index + 1);
                                    }
                                }
                            }
                        };
                        // A false return means this network gives no ad now, so the next entry is
                        // tried at once without waiting for a callback.
                        boolean isAdReturn = controller.loadAd(information, adIntent, callBackIml);
                        if (!isAdReturn) {//判断当前的平台是否返回广告
                            loadAd(index + 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                //上报异常信息
                UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
                loadAd(index + 1);
            }
        } else {
            // An empty or missing list reports failure and reinitialises the SDK.
            if (information.getListener() != null) {
                information.getListener().onADFailed("adPlace is empty");
            }
            //重新初始化SDK
            AdcdnMobSDK.instance().reInitSdk();
        }
    }


    @Override
    protected void destroy() {
        // Exceptions while destroying are ignored, and the field is nulled only when destroyAd
        // returns normally.
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {
            //none
        }
    }


    /**
     * Only checks permissions: it returns true when phone state, external storage writing and fine
     * location are all granted, and false if any is lacking. Nothing is requested.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ContextCompat.checkSelfPermission(information.getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(ContextCompat.checkSelfPermission(information.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(ContextCompat.checkSelfPermission(information.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
            return true;
        }
        return false;
    }

}
