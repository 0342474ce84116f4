/*
 * Java-callable helpers that format text for display. They format amounts to two decimals, mask
 * phone numbers, plates and card numbers, group card digits as the user types, and check emails.
 * They share no state.
 */
package app.util

import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.EditText
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 文本格式化：金额、手机号、车牌、银行卡号、邮箱
 */
object TextFormatUtil {

    /**
     * 屏幕的宽和高（像素），取自窗口所在的显示；没有窗口时取系统显示
     */
    @JvmStatic
    fun getWidthAndHeight(window: Window?): Array<Int> {
        // With no window, or a window without a context, the values come from the system
        // resources.
        val metrics = window?.context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return arrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * 保留两位小数，四舍五入："1.005" → "1.01"；空串或非数字为 "0.00"
     */
    @JvmStatic
    fun formatDoubleSecondUP(value: String?): String {
        // The string goes straight to BigDecimal, so 1.005 is not first turned into a slightly
        // smaller double and rounds up to 1.01.
        val number = value?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return number.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * 保留两位小数（DecimalFormat 默认的银行家舍入）："12.5" → "12.50"；非数字原样返回
     */
    @JvmStatic
    fun formatDoubleSecond(value: String?): String {
        // Null becomes "".
        val number = value?.trim()?.toDoubleOrNull() ?: return value ?: ""
        return DecimalFormat("0.00").format(number)
    }

    /**
     * 隐藏手机号中间四位："13812345678" → "138****5678"；不足七位原样返回
     */
    @JvmStatic
    fun hindPhone(phone: String?): String {
        // Keeps the first three and last four characters, so a seven-character input is masked
        // with no overlap.
        if (phone == null || phone.length < 7) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    /**
     * 隐藏车牌最后一位之前的三位："京A12345" → "京A1***5"
     */
    @JvmStatic
    fun hindThree(plateNumber: String?): String {
        if (plateNumber == null || plateNumber.length < 4) return plateNumber ?: ""
        // Keeps everything before the last four characters and the last character. A
        // four-character plate "ABCD" becomes "***D".
        return plateNumber.substring(0, plateNumber.length - 4) + "***" + plateNumber.substring(plateNumber.length - 1)
    }

    /**
     * 银行卡号只显示后四位："6222021234567890" → "**** **** **** 7890"
     */
    @JvmStatic
    fun showEndFour(cardCode: String?): String {
        // Spaces are removed first, so both "6222 0212 3456 7890" and "6222021234567890" work.
        // Four digits or fewer are shown in full.
        val digits = reSpace(cardCode)
        if (digits.length <= 4) return digits
        return "**** **** **** " + digits.substring(digits.length - 4)
    }

    /**
     * 去掉所有空格
     */
    @JvmStatic
    fun reSpace(text: String?): String = text?.replace(" ", "") ?: ""

    /**
     * 输入银行卡号时每四位加一个空格
     */
    @JvmStatic
    fun bankCardNumAddSpace(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Regroups all digits on every change, e.g. "622202123" → "6222 0212 3". Edits in
                // the middle therefore shift the spaces too.
                val grouped = reSpace(s.toString()).chunked(4).joinToString(" ")
                if (grouped != s.toString()) {
                    // Replacing the text calls this watcher again, which then finds nothing to change.
                    s.replace(0, s.length, grouped)
                }
            }
        })
    }

    /**
     * 邮箱格式校验
     */
    @JvmStatic
    fun checkEmail(email: String?): Boolean {
        // Requires characters before @, a domain, a dot and a final part of at least two letters.
        // The whole string must match.
        return email != null && Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matches(email)
    }
}
