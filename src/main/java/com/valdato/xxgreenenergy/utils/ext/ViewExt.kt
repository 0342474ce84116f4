/*
 * Small View helpers: visibility toggles that take a flag, a debounced click listener, and
 * dp-to-pixel conversions.
 */
package com.valdato.xxgreenenergy.utils.ext

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * 显示 View
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 隐藏 View（不占位）；isGone 为 false 时显示
 */
fun View.gone(isGone: Boolean = true) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}

/**
 * 隐藏 View（占位）；isInvisible 为 false 时显示
 */
fun View.invisible(isInvisible: Boolean = true) {
    visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * 显示多个 View
 */
fun visible(vararg views: View?) {
    views.forEach { it?.visible() }
}

/**
 * 隐藏多个 View
 */
fun gone(vararg views: View?) {
    views.forEach { it?.gone() }
}

/**
 * 防重复点击：interval 毫秒内只响应第一次点击
 */
fun <T : View, R> T.clickRepeatN(interval: Long = 800, block: (T) -> R) {
    // lastClick lives in this listener's closure, so each call keeps its own timer, and starting
    // at 0 lets the first click through. With 800 ms, clicks 500 ms apart run the block once.
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= interval) {
            lastClick = now
            block(this)
        }
    }
}

/**
 * The Context version returns an unrounded Float, while the View version rounds to the nearest
 * pixel; e.g. 3dp at density 2.75 gives 8.25 + 0.5, which truncates to 8.
 */
fun Context.dp2px(dp: Int): Float = dp * resources.displayMetrics.density

fun View.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Needs its own JVM name because the View extension above compiles to the same static dp2px(View,
 * int) signature.
 */
@JvmName("dp2pxOf")
fun dp2px(view: View, dp: Int): Int = view.dp2px(dp)

/**
 * 屏幕高度（像素）
 */
fun getScreenHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
