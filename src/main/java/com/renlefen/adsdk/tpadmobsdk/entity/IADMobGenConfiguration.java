package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * 广告配置，交给各类广告的 Config 构造
 */
public interface IADMobGenConfiguration {
}
