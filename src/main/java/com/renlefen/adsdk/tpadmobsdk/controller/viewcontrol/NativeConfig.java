/*
 * Chooses one ad network for a native express slot by walking a server-supplied list of network
 * entries in order, as a waterfall. adLoad gets the list for the view's ad id and starts loadAd at
 * the rotation index kept by SDKUtil through getNativeExpress/setNativeExpress. loadAd skips
 * entries that are over their total play cap or their local day or hour frequency cap, and passes
 * each remaining entry's ADIntent to a controller looked up by network name. A false return or an
 * asynchronous error moves on to the next entry. After the end of the list it wraps to 0 once, and
 * a second overrun reports that every entry failed. The listener also forwards render, exposure,
 * click and close events, reporting exposures and clicks first.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.text.TextUtils;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenNativeAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeConfig {
    private String sKey = "Native";
    private AdcdnNativeView view;
    private IADMobGenNativeAdController controller;
    private ADIntent adIntent;
    private boolean isCheckChanel = false;
    private JSONArray adList;
    private int priority = 0;

    public NativeConfig(AdcdnNativeView view) {
        this.view = view;
    }

    public void adLoad() {
        try {
            if (view == null || view.isDestroy()) {
                return;
            }
            destroryAll();
            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            loadAd(SDKUtil.getInstance().getInfoCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getInfoCount());
            SDKDoSecret.load(4, view.getActivity());
        } catch (Exception e) {
            if (view.getLoadListener() != null) {
                view.getLoadListener().onADError("get ad error：" );
            }
        }
    }

    private void loadAd(final int index) {
        try {
            if (adList != null && adList.length() > 0) {
                int i = index + 1;
                if (i > adList.length()) {
                    if (isCheckChanel) {//检测全部渠道后，还是没有判定一个合法状态出来。就停止没有yg了。
                        isCheckChanel = false;
                        if (null != view.getLoadListener()){
                            view.getLoadListener().onADError("getALLConfiguration is empty");
                        }
                        ADIntent intent = new ADIntent();
                        intent.setControlId(view.getAdId());
                        UpdataUtil.instance().httpRequestAllFailed(intent);//上报全部失败值
                    } else {
                        isCheckChanel = true;//检测全部渠道后。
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
                    loadAd(i);
                } else {
                    long max = Long.valueOf(jsonObject.getString("playMax"));
                    long now = Long.valueOf(jsonObject.getString("playNow"));
                    if (max != 0 && now >= max) {//超出最大总数
                        loadAd(i);
                        return;
                    }
                    String frequencyMax = jsonObject.getString("frequencyMax");
                    String frequencyUnit = jsonObject.getString("frequencyUnit");
                    if ("day".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                        String data = SPUtilsTJ.getString(view.getActivity(), "adcdn_today" + markName + sKey, "");
                        //把最后一次存储的时间一天与现在当前时间作判定。
                        if (!TextUtils.isEmpty(data) &&
                                !CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).equals(data)) {
                            //清除所有，重新来。当前天总数为0
                            SPUtilsTJ.remove(view.getActivity(), "adcdn_today" + markName + sKey);
                            SPUtilsTJ.remove(view.getActivity(), markName + sKey);
                        }
                        SPUtilsTJ.put(view.getActivity(), "adcdn_today" + markName + sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        long count = SPUtilsTJ.getLong(view.getActivity(), markName + sKey, 0);
                        if (count >= Long.valueOf(frequencyMax)) {
                            loadAd(i);
                            return;
                        } else {
                            SPUtilsTJ.put(view.getActivity(), markName + sKey, count + 1);
                        }
                    } else if ("hour".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                        long hour = SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + markName + sKey, 0);
                        //判定是否又是一小时之后第一次进来。hour为0则是正常情况下第一次进来。
                        if (hour != 0) {
                            long seconds = CalendarUtil.secondsBetween(System.currentTimeMillis(), hour);
                            if (seconds > (60 * 60)) {
                                //清除所有，重新来。当前小时总数为0
                                SPUtilsTJ.remove(view.getActivity(), "adcdn_hour" + markName + sKey);
                                SPUtilsTJ.remove(view.getActivity(), markName + sKey);
                            }
                        }
                        if (SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + markName + sKey, 0) == 0)//一小时从窗口内第一次加载算起
                            SPUtilsTJ.put(view.getActivity(), "adcdn_hour" + markName + sKey, System.currentTimeMillis());
                        long count2 = SPUtilsTJ.getLong(view.getActivity(), markName + sKey, 0);
                        if (count2 >= Long.valueOf(frequencyMax)) {
                            loadAd(i);
                            return;
                        } else {
                            SPUtilsTJ.put(view.getActivity(), markName + sKey, count2 + 1);
                        }
                    }
                    adIntent.setAdPlaceId(jsonObject.getString("adId"));
                    adIntent.setSource_id(jsonObject.getString("source_id"));
                    adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                    adIntent.setControlId(view.getAdId());
                    controller = (IADMobGenNativeAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getNativeAdControllerImp(markName));
                    if (controller == null) {
                        loadAd(i);
                    } else {
                        boolean res = controller.loadAd(view, adIntent, false, new AdcdnNativeAdListener() {
                            @Override
                            public void onADLoaded(List<NativeADDatas> adDatas) {
                                view.getLoadListener().onADLoaded(adDatas);
                                isCheckChanel = false;
                                if (index == adList.length() - 1) {//当前位置与总配置数对比
                                    SDKUtil.getInstance().setInfoCount(0);
                                } else {
                                    if (priority == 1) {//当前已经匹配到相对合适渠道则优先使用相同优先级的渠道。
                                        try {
                                            if (adList.getJSONObject(index + 1).getInt("priority") == 1) {
                                                SDKUtil.getInstance().setInfoCount(index + 1);
                                            } else {
                                                //否则下一级是非同等优先级渠道，则从最上级开始刷新顺序。
                                                SDKUtil.getInstance().setInfoCount(0);
                                            }
                                        } catch (JSONException e) {
                                        }
                                    } else {
                                        SDKUtil.getInstance().setInfoCount(index + 1);
                                    }
                                }
                            }

                            @Override
                            public void onADError(String error) {
                                AdcdnLogTool.show("'startup filed :" + error);
                                UpdataUtil.instance().httpRequestCounts(adIntent);//上报错误请求
                                if (controller != null) {
                                    controller.destroyAd();
                                }
                                loadAd(index + 1);
                            }
                        });
                        if (res) {//匹配成功
                            if (index == adList.length() - 1) {//当前位置与总配置数对比
                                SDKUtil.getInstance().setInfoCount(0);
                            } else {
                                SDKUtil.getInstance().setInfoCount(i);
                            }
                        }
                        if (!res) {//匹配失败
                            if (view.getLoadListener() != null) {
                                loadAd(i);
                            }
                        }
                    }
                }
            } else {
                if (view.getLoadListener() != null) {
                    view.getLoadListener().onADError("adPlace is empty");
                }
                AdcdnMobSDK.instance().reInitSdk();
            }
        } catch (Exception e) {
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (view.getLoadListener() != null) {
                view.getLoadListener().onADError("get ad error：");
            }
        }
    }

    /**
     * 销毁所有渠道SDK广告对象
     */
    public void destroy() {
        destroryAll();
    }

    private void destroryAll() {
        destroryView();
    }

    /**
     * 销毁控制器广告对象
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
