/*
 * Describes one network request: a method code, a URL and a parameter map. Callers fill it through
 * the setters and hand it to HttpRequest.execute, as AdcdnMobSDK does for the config fetch.
 */
package com.renlefen.adsdk.admobhttp;

import java.util.Map;

/**
 * 一次网络请求：方式（1 POST，2 GET）、地址、参数
 */
public class HttpCall {
    /**
     * 1 means POST and 2 means GET; AdcdnMobSDK sets 2 when it fetches the app config.
     */
    private int methodtype;
    private String url;
    private Map<String, String> params;

    public int getMethodtype() {
        return methodtype;
    }

    public void setMethodtype(int methodtype) {
        this.methodtype = methodtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
