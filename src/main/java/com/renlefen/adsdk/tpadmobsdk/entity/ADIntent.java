/*
 * Plain holder for one ad source's request data. It is filled through setters, passed to the
 * platform controllers' loadAd methods, and read by UpdataUtil.report, which sends controlId,
 * source_id, adapter_id and sdkName.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * 一个广告源的请求信息（平台appId、广告位id、SDK标识及上报用的id）
 */
public class ADIntent {
    /**
     * Each field stays null until its setter runs, and report puts such nulls into the upload map
     * unchanged.
     */
    private String appId;
    private String adPlaceId;
    private String sdkName;
    private String adapter_id;
    private String source_id;
    private String controlId;
    private String openadLive;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getAdapter_id() {
        return adapter_id;
    }

    public void setAdapter_id(String adapter_id) {
        this.adapter_id = adapter_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public void setOpenadLive(String openadLive) {
        this.openadLive = openadLive;
    }
}
