/*
 * Sends ad-source events and exception text to BaseUrl.getApiDataUrl(). The four ADIntent-based
 * methods each give an action name to report, which copies the intent's ids into a new map.
 * httpRequestException builds its own map holding the info text. Both paths end in send, which
 * adds the SDK's appId and runs an HttpCall with methodtype 1. getStackTraceInfo turns a Throwable
 * into text that can be passed as info.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.util;

import com.renlefen.adsdk.admobhttp.HttpCall;
import com.renlefen.adsdk.admobhttp.HttpRequest;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.http.BaseUrl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * 功能：向 Adcdn 服务端上报点击、曝光、请求失败、全通道失败及异常
 */
public class UpdataUtil {

    /**
     * Created lazily by instance(). Because that accessor is synchronized, two threads calling it
     * at once cannot each create an instance.
     */
    private static UpdataUtil instance;

    public static synchronized UpdataUtil instance() {
        if (instance == null) {
            instance = new UpdataUtil();
        }
        return instance;
    }

    public void httpRequestClick(ADIntent adIntent) {
        report("click", adIntent);
    }

    public void httpRequestExposure(ADIntent adIntent) {
        report("exposure", adIntent);
    }

    /**
     * 广告源请求失败
     */
    public void httpRequestCounts(ADIntent adIntent) {
        report("counts", adIntent);
    }

    /**
     * 广告位全部广告源失败
     */
    public void httpRequestAllFailed(ADIntent adIntent) {
        report("allFailed", adIntent);
    }

    public void httpRequestException(String info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "exception");
        params.put("info", info);
        send(params);
    }

    /**
     * printStackTrace writes the whole trace, including any causes, into the StringWriter, and
     * that text is returned.
     */
    public static String getStackTraceInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Only action differs between click, exposure, counts and allFailed; every one of them sends
     * the same four ids. A null adIntent throws NullPointerException here, before anything is
     * sent.
     */
    private void report(String action, ADIntent adIntent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("controlId", adIntent.getControlId());
        params.put("source_id", adIntent.getSource_id());
        params.put("adapter_id", adIntent.getAdapter_id());
        params.put("sdkName", adIntent.getSdkName());
        send(params);
    }

    /**
     * 发送一条上报（POST 到数据上报地址，附带 appId）
     */
    public void send(HashMap<String, String> params) {
        // The map passed in is changed in place, and appId is written last, so any appId key the
        // caller put in params is overwritten.
        params.put("appId", AdcdnMobSDK.instance().getAppId());
        HttpCall call = new HttpCall();
        call.setMethodtype(1);
        call.setUrl(BaseUrl.getApiDataUrl());
        call.setParams(params);
        new HttpRequest() {
        }.execute(call);
    }
}
