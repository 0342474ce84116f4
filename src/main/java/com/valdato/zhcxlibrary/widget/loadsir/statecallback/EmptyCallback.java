/*
 * The empty-data state page, a centred grey tip. A tap calls the reload listener because
 * reloadOnClick keeps its default.
 */
package com.valdato.zhcxlibrary.widget.loadsir.statecallback;

import android.content.Context;
import android.view.View;

import com.valdato.zhcxlibrary.widget.loadsir.callback.Callback;

/** 没有数据，点击重新加载 */
public class EmptyCallback extends Callback {

    @Override
    protected View onCreateView(Context context) {
        return StateViews.tip(context, "暂无数据");
    }
}
