/*
 * The loading state page: a full white page with a default ProgressBar centred in it. It opts out
 * of the reload click.
 */
package com.valdato.zhcxlibrary.widget.loadsir.statecallback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valdato.zhcxlibrary.widget.loadsir.callback.Callback;

/** 加载中，点击无反应 */
public class LoadingCallback extends Callback {

    @Override
    protected View onCreateView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        // White fills the page behind the wrap-content progress bar.
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    @Override
    protected boolean reloadOnClick() {
        // Returning false makes createView attach no click listener, so taps during loading do not
        // start a reload.
        return false;
    }
}
