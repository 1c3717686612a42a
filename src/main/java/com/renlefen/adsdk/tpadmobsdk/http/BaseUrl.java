/*
 * Returns endpoint strings from a new Constant built on each call; getBaseUrl and getAppConfig
 * both return its getADConfig field.
 */
package com.renlefen.adsdk.tpadmobsdk.http;

import com.renlefen.adsdk.mine.http.Constant;

public class BaseUrl {


    public static String getBaseUrl() {
        Constant c = new Constant();
        return c.getADConfig;
    }

    public static String getApiDataUrl() {
        Constant c = new Constant();
        return c.getApiData;
    }

    public static String getAppConfig() {
        Constant c = new Constant();
        return c.getADConfig;
    }
}
