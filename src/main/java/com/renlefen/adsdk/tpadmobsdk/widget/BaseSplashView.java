/*
 * Abstract RelativeLayout base for splash views. It adds only a Context constructor and leaves the
 * content to subclasses.
 */
package com.renlefen.adsdk.tpadmobsdk.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 开屏view的类型（SplashConfig 只持有这一类型的字段）
 */
public abstract class BaseSplashView extends RelativeLayout {

    public BaseSplashView(Context context) {
        super(context);
    }
}
