/*
 * Runs the first callback when the TextView's text is non-empty, otherwise the second.
 */
package com.valdato.xxgreenenergy.utils.ext.view

import android.widget.TextView

/**
 * @Description:    TextView 扩展
 */

/**
 * 判断TextView 是否为空
 */
inline fun TextView.notEmpty(f: (TextView) -> Unit, t: (TextView) -> Unit) {
    if (text.toString().isNotEmpty()) {
        f(this)
    } else {
        t(this)
    }
}
