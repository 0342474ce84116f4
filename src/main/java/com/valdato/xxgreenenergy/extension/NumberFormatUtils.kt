/*
 * Number formatting helpers built on DecimalFormat and NumberFormat: fixed two-decimal output,
 * pattern-based output, half-up rounding to a chosen digit count, and a check for whether a Double
 * keeps a non-zero fraction at two decimals. convertToInt reuses formatSecond to round its
 * fraction before parsing it back.
 */
package com.valdato.xxgreenenergy.extension

import com.apkfuns.logutils.LogUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Formats the argument, not the receiver, to exactly two decimals; the receiver appears only as
 * the fallback text.
 */
fun Number.formatSecond(value: Number): String {
    return try {
        val format: NumberFormat = DecimalFormat("0.00")
        format.format(value)
    } catch (e: Exception) {
        e.printStackTrace()
        "${this}"
    }
}

fun Number.patternNum(pattern: String = "#.##"): String {
    return try {
        DecimalFormat(pattern).format(this)
    } catch (e: Exception) {
        e.printStackTrace()
        "${this}"
    }
}

fun Double.getFormatDouble(): String {
    // getInstance uses the default locale, so the decimal separator may be a comma; 3.1 gives 3.10
    // in a dot locale.
    val nf = NumberFormat.getInstance()
    //设置保留多少位小数point 保留位数小数
    nf.maximumFractionDigits = 2
    nf.minimumFractionDigits = 2
    nf.roundingMode = RoundingMode.HALF_UP
    nf.isGroupingUsed = false
    return nf.format(this)
}

fun Double.formatDoubleDigit(digit: Int): String {
    val nf = NumberFormat.getInstance()
    nf.maximumFractionDigits = digit
    nf.minimumFractionDigits = digit
    nf.roundingMode = RoundingMode.HALF_UP
    nf.isGroupingUsed = false
    return nf.format(this)
}

fun Double.convertToInt(): Boolean {
    val interceptInt = Math.floor(this).toInt()
    LogUtils.e("取整数位：$interceptInt")
    // 小数部分保留两位
    val interceptDouble = DecimalFormat("0.00").parse(formatSecond(this - interceptInt)).toDouble()
    LogUtils.e("小数位数位：$interceptDouble")

    // 3.25 and 0.25 give true; 3.001 gives false because its fraction rounds to 0.00.
    return interceptDouble > 0
}
