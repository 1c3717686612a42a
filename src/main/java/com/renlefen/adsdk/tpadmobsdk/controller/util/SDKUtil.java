/*
 * Keeps the active placement config, a map from placement id to an ordered list of sources, and
 * per-type counters of which source to try next. saveConfig stores the fetched JSON and reloads
 * places from storage; setSpConfig can also restore the stored config at startup. Both read the
 * context from AdcdnMobSDK, so they do nothing useful before its init. refreshConfig triggers a
 * new fetch when a round of sources starts over.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.util;

import android.content.Context;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：保存应用的广告位配置（广告位id -> 按顺序的广告源列表）及各类广告下一次开始的广告源位置
 */
public class SDKUtil {

    /**
     * Preference key under which the whole config response is stored.
     */
    private static final String SP_CONFIG = "adcdn_config";
    private static SDKUtil instance;

    //广告位配置，CheckThread 在子线程读取
    private volatile JSONObject places;

    /**
     * Position in a placement's source list where the next load of each ad type starts. They are
     * held only in memory, so they return to 0 in a new process.
     */
    private int splashCount, bannerCount, interstialCount, infoCount, nativeExpress, nativeModel, videoCount, fullVideoCount;

    /**
     * Synchronized lazy singleton, so callers on any thread share one instance.
     */
    public static synchronized SDKUtil getInstance() {
        if (instance == null) {
            instance = new SDKUtil();
        }
        return instance;
    }

    /**
     * 广告位的广告源列表，没有该广告位时为null
     */
    public JSONArray getAdPlace(String adId) {
        // Read once, so the null check and the lookup see the same object even if a reload swaps
        // it.
        JSONObject p = places;
        // optJSONArray also returns null when the id maps to something other than an array.
        return p == null ? null : p.optJSONArray(adId);
    }

    /**
     * 保存服务端返回的应用配置并启用
     */
    public void saveConfig(String json) {
        // Needs AdcdnMobSDK.init to have run, since the context comes from there.
        SPUtilsTJ.put(AdcdnMobSDK.instance().getContext(), SP_CONFIG, json);
        // Reparsed from storage, so places always reflects exactly what was stored.
        setSpConfig();
    }

    /**
     * 从本地读取保存的应用配置
     */
    public void setSpConfig() {
        Context context = AdcdnMobSDK.instance().getContext();
        // Before init there is nothing to read, and places stays as it was.
        if (context == null) return;
        try {
            // If nothing is stored, or the stored text lacks "places", the exception is swallowed
            // and the previous places stays in use, which is null on first run.
            places = new JSONObject(SPUtilsTJ.getString(context, SP_CONFIG, "")).getJSONObject("places");
        } catch (JSONException e) {
            //none
        }
    }

    /**
     * 一轮广告源从头开始时重新拉取配置，更新各广告源的已展示次数（playNow）
     */
    public void refreshConfig(JSONArray adList, int index) {
        // Only the start of a round triggers a fetch; index 3, or a null list, does nothing.
        if (adList != null && index == 0) {
            // Does nothing until AdcdnMobSDK has been initialized.
            AdcdnMobSDK.instance().reInitSdk();
        }
    }

    public int getSplashCount() {
        return splashCount;
    }

    public void setSplashCount(int splashCount) {
        this.splashCount = splashCount;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    public int getInterstialCount() {
        return interstialCount;
    }

    public void setInterstialCount(int interstialCount) {
        this.interstialCount = interstialCount;
    }

    public int getInfoCount() {
        return infoCount;
    }

    public void setInfoCount(int infoCount) {
        this.infoCount = infoCount;
    }

    public int getNativeExpress() {
        return nativeExpress;
    }

    public void setNativeExpress(int nativeExpress) {
        this.nativeExpress = nativeExpress;
    }

    public int getNativeModel() {
        return nativeModel;
    }

    public void setNativeModel(int nativeModel) {
        this.nativeModel = nativeModel;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getFullVideoCount() {
        return fullVideoCount;
    }

    public void setFullVideoCount(int fullVideoCount) {
        this.fullVideoCount = fullVideoCount;
    }
}
