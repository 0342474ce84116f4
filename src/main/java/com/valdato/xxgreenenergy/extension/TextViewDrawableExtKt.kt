/*
 * Kotlin extensions that set or clear a TextView's compound drawables by resource id, where 0
 * means no drawable on that side.
 */
package com.valdato.xxgreenenergy.extension

import android.widget.TextView

/**
 * 设置 TextView 左边图标（替换原有的四边图标）
 */
fun TextView.setDrawableLeft(drawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
}

/**
 * 设置 TextView 右边图标（替换原有的四边图标）
 */
fun TextView.setDrawableRight(drawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
}

/**
 * 去掉 TextView 的四边图标
 */
fun TextView.setDrawableNull() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}
