/*
 * Small String helpers: choosing between two lambdas by emptiness, a digits-only check, and
 * companion functions that give display fallbacks for null or empty values through
 * StringUtils.isEmptyStr.
 */
package com.valdato.xxgreenenergy.utils.ext

import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 判断字符串非空
 */
fun <T> String?.notNull(f: () -> T, t: () -> T): T {
    // The first lambda f runs for null or empty and the second t for non-empty, e.g.
    // "".notNull({0},{1}) gives 0 and "x" gives 1; only the chosen lambda is invoked.
    return if (this != null && this.isNotEmpty()) t.invoke() else f.invoke()
}

/**
 * 正则匹配
 */
fun String.areDigitsOnly():Boolean{
    // matches requires the whole string to fit, so "" and "12a" give false while "0123" gives
    // true; only ASCII digits count.
    val regex = "[0-9]+".toRegex()
    return this.matches(regex)
}

/**
 * 字符串为空时返回空串，或给定的默认值
 */
fun String.Companion.emptyValue(value: String?, defaultValue: String? = null): String {
    // A null defaultValue is passed on as the empty string.
    return StringUtils.isEmptyStr(value, defaultValue ?: "")
}

/**
 * 字符串为空时返回 "- -"
 */
fun String.Companion.emptyLineValue(value: String?): String {
    return StringUtils.isEmptyStr(value, "- -")
}
