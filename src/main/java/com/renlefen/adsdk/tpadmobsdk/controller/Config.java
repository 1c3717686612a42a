/*
 * Base of the per-kind waterfall loaders. A caller sets the ad view and then calls adLoad;
 * release, used when the view is destroyed, hands off to the subclass's destroy.
 */
package com.renlefen.adsdk.tpadmobsdk.controller;

import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;

/**
 * 各类view广告的瀑布流配置
 */
public abstract class Config<T> {

    protected IADMobGenConfiguration configuration;

    public Config(IADMobGenConfiguration configuration) {
        this.configuration = configuration;
    }

    public abstract void setView(T view);

    /**
     * 请求广告
     */
    public abstract void adLoad();

    protected abstract void destroy();

    /**
     * 广告view销毁时调用：停止计时、释放控制器
     */
    public void release() {
        destroy();
    }
}
