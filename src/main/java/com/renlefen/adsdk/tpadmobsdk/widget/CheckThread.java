/*
 * Polls SDKUtil.getAdPlace every 500 ms on its own thread. The handler gets at most one message.
 * It gets none if stopRead is called, the activity starts finishing, or the sleep is interrupted
 * before the list arrives or the time runs out.
 */
package com.renlefen.adsdk.tpadmobsdk.widget;

import android.app.Activity;
import android.os.Handler;

import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;

import org.json.JSONArray;

/**
 * 等待广告位配置：配置到达后给handler发送 what=1；最多等 WAIT_MS，到时仍发 what=1，由配置处理广告位为空
 */
public class CheckThread extends Thread {

    private static final long WAIT_MS = 3000;

    private Handler handler;
    private Activity activity;
    private String adId;
    /**
     * Declared volatile so the loop sees a stopRead write made from another thread.
     */
    private volatile boolean stop;

    public CheckThread(Handler handler, Activity activity, String adId) {
        this.handler = handler;
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void run() {
        // The deadline is fixed once, at the start. With 3000 ms and 500 ms sleeps, the list is
        // checked about seven times, at 0, 500, and so on up to 3000 ms, before timing out.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!stop && !activity.isFinishing()) {
            JSONArray adList = SDKUtil.getInstance().getAdPlace(adId);
            // && binds tighter than ||, so this reads as "list non-empty" or "deadline passed".
            // The timeout path sends the same what=1, so the handler must cope with an empty place
            // list.
            if (adList != null && adList.length() > 0 || System.currentTimeMillis() >= end) {
                handler.sendEmptyMessage(1);
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stopRead() {
        stop = true;
    }
}
