package com.renlefen.adsdk.games;

/**
 * 游戏监听
 */
public interface GameADDatas {
    /*打开登录页*/
    void startLogin();
    /*打开分享申请页面*/
    void startShare(AdcdnShareDatas adcdnShareDatas);
}
