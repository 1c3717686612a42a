package com.renlefen.adsdk.mine.http;

/**
 * Adcdn 服务端地址，根地址取系统属性 adcdn.server
 */
public class Constant {
    private static final String BASE = System.getProperty("adcdn.server", "http://api.adcdn.example");

    //API 开屏广告请求
    public static String ADINAllURL = BASE + "/api/ad";

    //按 appId 拉取广告位配置
    public String getADConfig = BASE + "/sdk/config";

    //点击、曝光、失败等数据上报
    public String getApiData = BASE + "/sdk/report";
}
