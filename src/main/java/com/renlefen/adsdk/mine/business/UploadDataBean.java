/*
 * Holds one ad action report as strings: ad and app identifiers, the SDK name and version, the
 * host package and the action. Only setters are declared, and no method here reads the fields
 * back.
 */
package com.renlefen.adsdk.mine.business;

/**
 * 广告行为上报数据
 */
public class UploadDataBean {
    private String adId;
    /**
     * Kept as a string even where callers work with numeric type codes.
     */
    private String adType;
    private String appId;
    private String appType;
    private String sdkName;
    private String sdkVersion;
    private String packageName;
    /**
     * The action being reported for this ad.
     */
    private String sdkAction;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkAction(String sdkAction) {
        this.sdkAction = sdkAction;
    }
}
