/*
 * Formats a Float through a DecimalFormat pattern, returning its plain toString text if the
 * pattern cannot be parsed.
 */
package com.valdato.xxgreenenergy.extension

import java.text.DecimalFormat

/**
 * @Des 可以改变此处pattern来调整需要转换的格式化类型
 */
fun Float.patternNum(pattern: String = "#.##"): String {
    return try {
        DecimalFormat(pattern).format(this)
    } catch (e: Exception) {
        e.printStackTrace()
        "${this}"
    }
}
