/*
 * Waterfall loader for banner ads. adLoad reads the placement's source list and starts at the
 * index kept in SDKUtil's banner count. loadAd tries sources in order, skips any over its play or
 * frequency cap, and moves on when a source has no controller, declines or fails. Past the end it
 * wraps once to index 0, and a second overrun reports total failure. A success stores where the
 * next adLoad starts, and only one platform controller is held at a time.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.AdcdnBannerAdListenerImp;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenBannerAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * banner广告的瀑布流配置（规则同 InsertConfig）
 */
public class BannerConfig extends Config<AdcdnBannerView> {
    private JSONArray adList;//广告位列表
    private AdcdnBannerView view;
    private IADMobGenBannerAdController controller;
    /**
     * True during the wrap-around pass, so a second overrun ends the load instead of looping; any
     * success resets it.
     */
    private boolean isCheckChanel = false;//是否进入重试环节
    private ADIntent adIntent;//当前广告位的请求信息
    private String skey = "Banner";

    public BannerConfig(IADMobGenConfiguration config) {
        super(config);
    }

    @Override
    public void setView(AdcdnBannerView view) {
        this.view = view;
    }

    /**
     * 请求广告
     */
    @Override
    public void adLoad() {
        try {
            if (view == null || view.isDestroy()) return;
            // Releases the previous load's controller, so a reload doesn't leave two ads running.
            destroy();
            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            loadAd(SDKUtil.getInstance().getBannerCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getBannerCount());
            SDKDoSecret.load(2, view.getActivity());
        } catch (Exception e) {
            if (view.getListener() != null)
                view.getListener().onADFailed("get ad error：");
        }
    }

    /**
     * 按索引加载广告位
     */
    private void loadAd(final int index) {
        try {
            if (adList == null || adList.length() == 0) {
                if (view.getListener() != null) view.getListener().onADFailed("adPlace is empty");
                //重新初始化SDK
                AdcdnMobSDK.instance().reInitSdk();
                return;
            }
            view.removeAllViews();
            // Example with 3 sources and a start of 2: source 2 fails and index 3 overruns, so the
            // flag is set and sources 0, 1 and 2 are tried. A second overrun clears the flag,
            // fails the listener and reports all channels failed.
            if (index + 1 > adList.length()) {//判断是否进入全通道重试
                if (isCheckChanel) {
                    isCheckChanel = false;
                    if (view.getListener() != null) view.getListener().onADFailed("getALLConfiguration is empty");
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
            final int priority = adJb.getInt("priority");
            // A missing key, or a count that isn't a number, throws here and ends the whole load
            // in the catch below without trying later sources.
            long playMax = Long.valueOf(adJb.getString("playMax"));
            long playNow = Long.valueOf(adJb.getString("playNow"));
            //playMax为0 代表该标示不启用；超出次数的跳过
            if ((playMax != 0 && playNow >= playMax) || overFrequency(markName, adJb.getString("frequencyMax"), adJb.getString("frequencyUnit"))) {
                loadAd(index + 1);
                return;
            }
            adIntent = new ADIntent();
            adIntent.setAppId(adJb.getString("appId"));
            adIntent.setSdkName(markName);
            adIntent.setAdPlaceId(adJb.getString("adId"));
            adIntent.setSource_id(adJb.getString("source_id"));
            adIntent.setAdapter_id(adJb.getString("adapter_id"));
            adIntent.setControlId(view.getAdId());
            controller = (IADMobGenBannerAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getBannerAdControllerImp(markName));
            RelativeLayout layout = controller == null ? null : controller.createBannerContainer(view);
            if (layout == null || !controller.loadAd(view, layout, adIntent, false, new AdcdnBannerAdListenerImp(view, adIntent, false) {
                @Override
                public void onADReceiv() {
                    super.onADReceiv();
                    isCheckChanel = false;
                    //下一次从哪个广告源开始：高优先级时只在相邻的高优先级之间轮换
                    int next = index + 1;
                    // The last-index test comes first, so optJSONObject is never read past the
                    // end, where it gives null. Example with priorities 1, 1, 2: success at 0
                    // gives next 1; success at 1 gives 0 because the following source isn't
                    // priority 1; success at 2, the last, gives 0.
                    if (index == adList.length() - 1 || (priority == 1 && adList.optJSONObject(index + 1).optInt("priority") != 1)) {
                        next = 0;
                    }
                    SDKUtil.getInstance().setBannerCount(next);
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    UpdataUtil.instance().httpRequestExposure(adIntent);
                }

                @Override
                public void onADClick() {
                    super.onADClick();
                    UpdataUtil.instance().httpRequestClick(adIntent);
                }

                // The base onADFailed is not run. One source's failure only sends a count report,
                // frees its controller and tries the next source.
                @Override
                public void onADFailed(String exception) {
                    AdcdnLogTool.show(sdkName + "'banner filed :" + exception);
                    UpdataUtil.instance().httpRequestCounts(adIntent);
                    destroy();
                    loadAd(index + 1);
                }
            })) {
                // 没有该SDK的配置类或平台未发起请求
                loadAd(index + 1);
            }
        } catch (Exception e) {
            //上报异常信息
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            // The stack trace is reported and the listener failed; later sources are not tried.
            if (view.getListener() != null) view.getListener().onADFailed("get ad error：");
        }
    }

    /**
     * 每天/每小时的展示次数上限（frequencyMax为0 代表不限），未超出时计数加一
     */
    private boolean overFrequency(String markName, String frequencyMax, String frequencyUnit) {
        Activity activity = view.getActivity();
        // A cap of "0", or a unit other than day or hour, means no limit, and nothing is counted.
        if ("0".equals(frequencyMax)) return false;
        if ("day".equals(frequencyUnit)) {
            String today = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
            // The count key is markName + skey; the day and hour keys add a prefix to it.
            String date = SPUtilsTJ.getString(activity, "adcdn_today" + markName + skey, "");
            if (!TextUtils.isEmpty(date) && !today.equals(date)) {
                //不是当天时，重置广告位
                SPUtilsTJ.remove(activity, markName + skey);
            }
            // The day is rewritten on every call, so the next call compares against the day of
            // this one.
            SPUtilsTJ.put(activity, "adcdn_today" + markName + skey, today);
        } else if ("hour".equals(frequencyUnit)) {
            long date = SPUtilsTJ.getLong(activity, "adcdn_hour" + markName + skey, 0);
            // The window runs from the first counted load. With a start at minute 0, a load at
            // minute 50 stays inside it, and one at minute 70 clears both the start and the count.
            if (date != 0 && CalendarUtil.secondsBetween(System.currentTimeMillis(), date) > 60 * 60) {
                //时间间隔超出时，重置广告位
                SPUtilsTJ.remove(activity, "adcdn_hour" + markName + skey);
                SPUtilsTJ.remove(activity, markName + skey);
            }
            if (SPUtilsTJ.getLong(activity, "adcdn_hour" + markName + skey, 0) == 0)//一小时从窗口内第一次加载算起
                SPUtilsTJ.put(activity, "adcdn_hour" + markName + skey, System.currentTimeMillis());
        } else {
            return false;
        }
        // Example with max "1": the first call finds 0, stores 1 and allows the load; the next
        // finds 1 >= 1 and is over until the day or hour resets. The count rises when a load is
        // attempted, before any ad arrives.
        long frequency = SPUtilsTJ.getLong(activity, markName + skey, 0);
        if (frequency >= Long.valueOf(frequencyMax)) return true;
        SPUtilsTJ.put(activity, markName + skey, frequency + 1);
        return false;
    }

    @Override
    protected void destroy() {
        // Errors from the platform's destroyAd are swallowed. This runs before a reload and before
        // trying the next source, and it must not stop either.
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
