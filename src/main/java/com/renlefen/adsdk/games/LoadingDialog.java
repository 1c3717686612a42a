/*
 * Wraps a spinner layout in a dialog stretched to the full display width. It has no timer,
 * callback or dismissal logic of its own, so showing and closing it is left to the code that
 * creates it.
 */
package com.renlefen.adsdk.games;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.mine.loading.SpinKitView;

public class LoadingDialog extends Dialog {
    private View mDialogView;
    private Context context;
    private SpinKitView spinKitView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_untran);
        setCustomDialog(context);
    }

    /**
     * Widens the window to the display width when the dialog is first created, after the
     * constructor has set the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();// 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth(); //宽度设置为屏幕的
        getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.adcdn_dialog_loading, null);
        spinKitView = mDialogView.findViewById(R.id.skView);
        setContentView(mDialogView);

    }


}
