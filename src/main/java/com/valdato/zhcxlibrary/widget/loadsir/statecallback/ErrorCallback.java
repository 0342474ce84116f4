/*
 * The load-failure state page, a centred grey tip. A tap calls the reload listener because
 * reloadOnClick keeps its default.
 */
package com.valdato.zhcxlibrary.widget.loadsir.statecallback;

import android.content.Context;
import android.view.View;

import com.valdato.zhcxlibrary.widget.loadsir.callback.Callback;

/** 加载失败，点击重试 */
public class ErrorCallback extends Callback {

    @Override
    protected View onCreateView(Context context) {
        return StateViews.tip(context, "加载失败，点击重试");
    }
}
