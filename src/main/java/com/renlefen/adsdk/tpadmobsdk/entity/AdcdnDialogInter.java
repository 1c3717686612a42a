/*
 * Three callbacks, one for each button of the game dialog.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * 游戏弹窗按钮回调
 */
public interface AdcdnDialogInter {
    void startBtn1();

    void startBtn2();

    void startBtn3();
}
