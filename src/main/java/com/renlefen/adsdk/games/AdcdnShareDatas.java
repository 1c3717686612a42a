/*
 * Share data: title, description and URL getters, plus beanShare.
 */
package com.renlefen.adsdk.games;

public interface AdcdnShareDatas {
    void beanShare();
    String getDesc();
    String getTitle();
    String getUrl();
}
