/*
 * Indeterminate ProgressBar used as a loading spinner; only the layout-inflation constructor
 * exists.
 */
package com.renlefen.adsdk.mine.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈控件（布局里使用）
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
