package com.valdato.xxgreenenergy.utils.ext

import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 判断是否是数字
 */
fun String.areDigitsOnly(): Boolean {
    val pattern = "[0-9]+"
    // matches needs the whole string to be ASCII digits, so an empty string gives false.
    return Regex(pattern).matches(this)
}

/**
 * 为空时执行f，否则执行t
 */
inline fun <T> String?.notNull(f: () -> T, t: () -> T): T {
    // An empty string is treated like null and runs f.
    return if (isNullOrEmpty()) {
        f()
    } else {
        t()
    }
}

fun String.Companion.emptyLineValue(value: String?): String? {
    return StringUtils.isEmptyStr(value, "- -")
}

fun String.Companion.emptyValue(value: String?, defaultValue: String? = null): String? {
    return StringUtils.isEmptyStr(value, defaultValue ?: "")
}
