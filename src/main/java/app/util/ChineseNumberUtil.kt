/*
 * Spells a whole number in Chinese numerals. Numbers under 10000 are built digit by digit with
 * 千/百/十 units. Larger numbers are split at 万: the part above it is converted by calling the same
 * function again, then 万 is added, then the remainder. For example, 10500 gives high 1 and low
 * 500, so the result is 一万零五百.
 */
package app.util

/**
 * 阿拉伯数字转中文数字：3 → "三"，12 → "十二"，105 → "一百零五"，20000 → "二万"
 */
object ChineseNumberUtil {

    private val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val units = arrayOf("", "十", "百", "千")

    fun int2chineseNum(number: Int): String {
        // Negative numbers get 负 in front of the text for their magnitude.
        if (number < 0) return "负" + int2chineseNum(-number)
        if (number < 10000) return belowTenThousand(number)
        val high = number / 10000
        val low = number % 10000
        // A nonzero remainder under 1000 has an empty thousands place, so 零 is put before it
        // (10500 → 一万零五百). A zero remainder adds nothing, so 20000 → 二万.
        val lowText = if (low == 0) "" else (if (low < 1000) "零" else "") + belowTenThousand(low)
        return int2chineseNum(high) + "万" + lowText
    }

    private fun belowTenThousand(number: Int): String {
        if (number == 0) return digits[0]
        val sb = StringBuilder()
        var zero = false
        // Walks the places from thousands down to units. The place value (1000, 100, 10, 1) is
        // rebuilt by repeated multiplication.
        for (pos in 3 downTo 0) {
            var unit = 1
            repeat(pos) { unit *= 10 }
            val d = number / unit % 10
            if (d == 0) {
                // A zero only raises the flag once a nonzero digit has been written. Leading zeros
                // therefore write nothing, a run of zeros writes one 零 before the next digit, and
                // trailing zeros write nothing (1000 → 一千).
                if (sb.isNotEmpty()) zero = true
                continue
            }
            if (zero) sb.append(digits[0])
            zero = false
            // 10 to 19 read as 十, 十一 ... rather than 一十, 一十一
            if (!(d == 1 && pos == 1 && sb.isEmpty())) sb.append(digits[d])
            sb.append(units[pos])
        }
        return sb.toString()
    }
}
