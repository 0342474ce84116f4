/*
 * Swallows clicks that come too soon after the last accepted one, using one timestamp shared by
 * every caller.
 */
package com.valdato.zhcxlibrary.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击
 */
public class ClickHelper {

    /** 两次点击的最小间隔 */
    private static final long INTERVAL = 500;

    /**
     * Zero means no click has been accepted yet.
     */
    private static long lastClickTime;

    /**
     * 间隔内只认第一次点击，不区分是哪个 View：间隔内任何 View 的再次点击都被忽略
     */
    public static void onlyFirstIgnoreView(View view, Callback callback) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks do not move the timestamp. Accepted clicks at 1000 and 1600 both pass,
        // while one at 1300 is dropped.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) return;
        lastClickTime = now;
        callback.onClick(view);
    }

    public interface Callback {
        void onClick(View v);
    }
}
