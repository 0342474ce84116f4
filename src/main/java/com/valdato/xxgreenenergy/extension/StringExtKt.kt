/*
 * String helpers for grouping card numbers, truncating with an ellipsis and reformatting numeric
 * text through a DecimalFormat pattern.
 */
package com.valdato.xxgreenenergy.extension

import android.text.TextUtils
import java.text.DecimalFormat

/**
 *功能描述: 格式化卡号
 */
fun String.Companion.formatCard(cardNo: String?): String? {
    return if (!TextUtils.isEmpty(cardNo)) {
        val regex = ("(.{4})").toRegex()
        // "12345678" becomes "1234\t5678\t", a tab after each full group of four.
        cardNo?.replace(regex, "\$1\t")
    } else {
        cardNo
    }
}

/**
 * @Des 设置最大长度
 */
fun String.maxLength(maxLen: Int? = null): String {
    return if (maxLen != null && length > maxLen) {
        // "abcdef".maxLength(3) gives "abc…", four characters.
        return this.substring(0, maxLen) + "…"
    } else {
        this
    }
}

/**
 * @Des 将字符串转换为Double后按pattern格式化,支持科学计数法,负数表示
 */
fun String.patternNum(pattern: String = "#.##"): String {
    return try {
        val df = DecimalFormat(pattern)
        df.format(this.toDouble())
    } catch (e: Exception) {
        e.printStackTrace()
        "$this"
    }
}
