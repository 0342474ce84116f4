/*
 * Base for a state page. A subclass builds the view in onCreateView. createView wraps that view
 * with an optional reload click.
 */
package com.valdato.zhcxlibrary.widget.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * 一种状态页（加载中、空、出错……）。子类用代码建出这一状态的 View；
 * reloadOnClick() 为 true 的状态页被点击时回调注册时给的 OnReloadListener。
 */
public abstract class Callback {

    protected abstract View onCreateView(Context context);

    /**
     * Default true. Override it to return false for a page that must ignore taps.
     */
    protected boolean reloadOnClick() {
        return true;
    }

    /** 由 LoadService 建出状态页并按需挂上重试点击 */
    public final View createView(Context context, final OnReloadListener onReloadListener) {
        // Builds a new view on each call. LoadService caches it by class.
        View view = onCreateView(context);
        // Both conditions are needed. A null listener, or a page that opts out, leaves the view
        // without a click listener.
        if (reloadOnClick() && onReloadListener != null) {
            view.setOnClickListener(onReloadListener::onReload);
        }
        return view;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
