/*
 * Entry point of the mediation SDK. init keeps the application context and app id and fetches the
 * placement config with a GET. On a response it first initializes every platform SDK named in
 * "places", then stores the raw JSON through SDKUtil, which makes it the active config. reInitSdk
 * repeats the fetch only after init, and SDKUtil reads the context from here, so init must come
 * first.
 */
package com.renlefen.adsdk.tpadmobsdk.common;

import android.content.Context;

import com.renlefen.adsdk.admobhttp.HttpCall;
import com.renlefen.adsdk.admobhttp.HttpRequest;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.http.BaseUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 功能：Adcdn SDK 入口，按 appId 拉取应用的广告位配置并初始化各平台SDK
 */
public class AdcdnMobSDK implements IADMobGenConfiguration {

    private static AdcdnMobSDK instance;
    /**
     * The application context, so no Activity is kept alive by the singleton.
     */
    private Context context;
    /**
     * The Adcdn app id, sent as the appId query parameter; it stays null until init.
     */
    private String appId;

    /**
     * Synchronized so concurrent first calls share a single instance.
     */
    public static synchronized AdcdnMobSDK instance() {
        if (instance == null) {
            instance = new AdcdnMobSDK();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        // The fetch starts at once; the config is usable only after the response has been stored.
        requestConfig();
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 重新拉取配置（未初始化时不做处理）
     */
    public void reInitSdk() {
        // Before init there is no app id to send, so nothing is requested.
        if (appId != null) {
            requestConfig();
        }
    }

    private void requestConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        HttpCall call = new HttpCall();
        call.setMethodtype(2);
        call.setUrl(BaseUrl.getAppConfig());
        call.setParams(params);
        new HttpRequest() {
            @Override
            public void onResponse(String jsonResult) {
                super.onResponse(jsonResult);
                // A null response leaves the previous config in place.
                if (jsonResult == null) return;
                try {
                    // Platforms are initialized before saving. A JSONException, such as a missing
                    // "places" or a source without markName, skips saveConfig, and SDKUtil keeps
                    // its older places.
                    initPlatforms(new JSONObject(jsonResult).getJSONObject("places"));
                    SDKUtil.getInstance().saveConfig(jsonResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute(call);
    }

    /**
     * 初始化配置中出现的各平台SDK（com.renlefen.adsdk.平台标识.SdkInitImp）
     */
    private void initPlatforms(JSONObject places) throws JSONException {
        // Mark names already handled in this response, so each platform SDK is initialized at most
        // once per response.
        Set<String> inited = new HashSet<>();
        Iterator<String> keys = places.keys();
        while (keys.hasNext()) {
            JSONArray sources = places.getJSONArray(keys.next());
            for (int i = 0; i < sources.length(); i++) {
                JSONObject source = sources.getJSONObject(i);
                String markName = source.getString("markName");
                // add returns false for a repeat. With sources gdt/A then gdt/B, gdt is
                // initialized only with app id A.
                if (!inited.add(markName)) continue;
                // A platform without an SdkInitImp class yields null and is skipped, but its mark
                // name still counts as handled.
                ISdkInit sdkInit = (ISdkInit) ControllerImpTool.getClassInstance("com.renlefen.adsdk." + markName + ".SdkInitImp");
                if (sdkInit != null) {
                    ADIntent adIntent = new ADIntent();
                    // This is the platform's own app id from the source entry, not the Adcdn app
                    // id.
                    adIntent.setAppId(source.getString("appId"));
                    adIntent.setSdkName(markName);
                    sdkInit.init(adIntent);
                }
            }
        }
    }
}
