/*
 * Performs decimal arithmetic by converting every operand to BigDecimal, so sums, products and
 * quotients avoid binary floating-point error. Double overloads go through Double.toString and
 * convert the result back to Double. String overloads parse the text directly and return either a
 * BigDecimal or, when a scale is given, a string rounded HALF_UP to that many places. Every method
 * taking a scale rejects negative values before computing.
 */
package app.util

import java.math.BigDecimal

/**
 * 数字计算类：可精确计算、精确保留小数位
 */
object DecimalCalculator {

    // 相加
    fun add(addend1: Double, addend2: Double): Double {
        // Parsing toString() rather than the raw double keeps the short decimal form, so add(0.1,
        // 0.2) computes "0.1"+"0.2" = 0.3 instead of 0.30000000000000004.
        return BigDecimal(addend1.toString())
            .add(BigDecimal(addend2.toString()))
            .toDouble()
    }

    // 相除
    @JvmOverloads
    fun div(divisor: Double, dividend: Double, scale: Int = 10): Double {
        // A negative scale is rejected here, before any parsing, so bad input fails with
        // IllegalArgumentException rather than an ArithmeticException from BigDecimal.
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        // Divides the first argument by the second, despite the parameter names. A zero second
        // argument makes BigDecimal throw ArithmeticException. @JvmOverloads gives Java callers a
        // two-argument form that uses scale 10. Example: div(1.0, 3.0, 2) gives 0.33.
        return BigDecimal(divisor.toString())
            .divide(BigDecimal(dividend.toString()), scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 四舍五入
     * @param v 需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    fun round(v: Double, scale: Int): Double {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        // Rounding the decimal string gives round(2.675, 2) = 2.68, where the double's binary
        // value lies slightly below 2.675. HALF_UP rounds ties away from zero, so -2.675 becomes
        // -2.68.
        val b = BigDecimal(v.toString())
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    // 相乘
    fun mul(multiplier1: Double, multiplier2: Double): Double {
        return BigDecimal(multiplier1.toString())
            .multiply(BigDecimal(multiplier2.toString()))
            .toDouble()
    }

    // 相减
    fun sub(minuend: Double, subtrahend: Double): Double {
        return BigDecimal(minuend.toString())
            .subtract(BigDecimal(subtrahend.toString()))
            .toDouble()
    }

    // 相加
    fun add(addend1: String?, addend2: String?): BigDecimal? {
        // A null or non-numeric string makes the BigDecimal constructor throw, so the String
        // overloads need valid numeric text.
        return BigDecimal(addend1)
            .add(BigDecimal(addend2))
    }

    // 相加--保留小数位
    fun add(addend1: String?, addend2: String?, scale: Int): String? {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        return BigDecimal(addend1)
            .add(BigDecimal(addend2))
            .setScale(scale, BigDecimal.ROUND_HALF_UP)
            .toString()
    }

    // 相减
    fun sub(minuend: String?, subtrahend: String?): BigDecimal? {
        return BigDecimal(minuend)
            .subtract(BigDecimal(subtrahend))
    }

    // 相减--保留小数位
    fun sub(minuend: String?, subtrahend: String?, scale: Int): String {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        return BigDecimal(minuend)
            .subtract(BigDecimal(subtrahend))
            .setScale(scale, BigDecimal.ROUND_HALF_UP)
            .toString()
    }

    // 相乘
    fun mul(multiplier1: String?, multiplier2: String?): BigDecimal? {
        return BigDecimal(multiplier1)
            .multiply(BigDecimal(multiplier2))
    }

    // 相乘
    fun mul(multiplier1: Double, multiplier2: Double, scale: Int): Double {
        // The product is rounded only after the Double round trip, through round(Double), which
        // also enforces the non-negative scale. Example: mul(1.15, 3.0, 1) gives 3.45, then 3.5.
        return round(
            BigDecimal(multiplier1.toString())
                .multiply(BigDecimal(multiplier2.toString()))
                .toDouble(),
            scale
        )
    }

    // 相乘---保留位
    fun mul(multiplier1: String?, multiplier2: String?, scale: Int): String {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        return BigDecimal(multiplier1)
            .multiply(BigDecimal(multiplier2))
            .setScale(scale, BigDecimal.ROUND_HALF_UP)
            .toString()
    }

    // 相除取余
    fun remainder(common: BigDecimal, divisor: BigDecimal?, scale: Int): BigDecimal? {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        // BigDecimal.remainder gives the result the sign of the dividend, so -7 remainder 3 is -1
        // before scaling.
        return common.remainder(divisor).setScale(scale, BigDecimal.ROUND_HALF_UP)
    }

    // 相除取余
    fun remainder(common: String?, divisor: String?, scale: Int): String? {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        return BigDecimal(common)
            .remainder(BigDecimal(divisor))
            .setScale(scale, BigDecimal.ROUND_HALF_UP)
            .toString()
    }

    // 相除
    fun div(dividend: String?, divisor: String?, scale: Int): String {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        return BigDecimal(dividend)
            .divide(BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP)
            .toString()
    }

    // 比较
    fun compare(preValue: String?, behindValue: String?): Boolean {
        // True only when the first value is strictly greater; equal values with different scales,
        // such as "1.0" and "1", give false.
        return BigDecimal(preValue).compareTo(BigDecimal(behindValue)) > 0
    }

    //保留几位小数
     fun round(v: String?, scale: Int): String {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        val b = BigDecimal(v)
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString()
    }
}
