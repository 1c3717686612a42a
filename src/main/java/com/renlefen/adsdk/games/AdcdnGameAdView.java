/*
 * A FrameLayout that hosts a game web page through a GameWebView built from an AdGameSlot. The
 * public load, reload, back, ad, logout and destroy methods each forward to that GameWebView only
 * while it exists. A listener and a test flag are stored here for other code to read.
 */
package com.renlefen.adsdk.games;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.tpadmobsdk.entity.AdGameSlot;

/**
 * 游戏自定义view
 */
public class AdcdnGameAdView extends FrameLayout {
    private GameADDatas gameADDatas;
    private GameWebView gameWebView;
    private boolean isTest;

    /**
     * Takes an Activity even though init only needs a Context.
     */
    public AdcdnGameAdView(Activity context, AdGameSlot adSlot) {
        super(context);
        init(context, adSlot);
    }

    /**
     * A null appId or gameId logs and returns early, leaving gameWebView null, so every forwarding
     * method does nothing and backWebview returns false.
     */
    private void init(Context context, AdGameSlot adSlot) {
        if (adSlot.getAppId() == null){
            Log.e("Adcdn_log", "appId不能为空");
            return;
        }
        if (adSlot.getGameId() == null){
            Log.e("Adcdn_log", "gameId不能为空");
            return;
        }
        // The layout is attached to this view before GameWebView receives it.
        inflate(context, R.layout.adcdn_game_view, this);
        gameWebView = new GameWebView(context, this, adSlot);
    }

    public void setGameListener(GameADDatas gameADDatas) {
        this.gameADDatas = gameADDatas;
    }

    public void loadWebView(){
        if (gameWebView != null){
            gameWebView.loadWebView();
        }
    }

    public void reLoadWebView(){
        if (gameWebView != null){
            gameWebView.reLoadWebView();
        }
    }

    public boolean backWebview() {
        if (gameWebView != null){
            return gameWebView.backWebview();
        }else {
            return false;
        }
    }

    public void showExpressAd() {
        if (gameWebView != null){
            gameWebView.showExpressAd();
        }
    }

    public void logOut(){
        if (gameWebView != null){
            gameWebView.logOut();
        }
    }

    public boolean isTest() {
        return isTest;
    }

    /**
     * Only stored here; nothing in this class reads it.
     */
    public void setTest(boolean test) {
        isTest = test;
    }

    public GameADDatas getGameListener() {
        return gameADDatas;
    }

    /**
     * Clearing the reference makes repeated destroy calls and any later calls no-ops.
     */
    public void destroy(){
        if (gameWebView != null){
            gameWebView.destroy();
            gameWebView = null;
        }
    }
}
