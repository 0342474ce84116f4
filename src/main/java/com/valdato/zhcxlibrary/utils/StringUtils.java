/*
 * Static text helpers. isEmpty decides what counts as missing, and the other checks build on it.
 * The remaining helpers cover amount parsing, rounding, input filtering and password rules.
 */
package com.valdato.zhcxlibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空白或文本 "null"（如 Kotlin 对 null 调 toString() 得到的）都算空
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) return true;
        String s = str.toString().trim();
        // Trimming comes first, so "  NULL " also counts as empty because the comparison ignores
        // case.
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /** 为空时返回 defaultStr，否则返回原文本 */
    public static String isEmptyStr(CharSequence str, String defaultStr) {
        // When not empty, the original text is returned untrimmed.
        return isEmpty(str) ? defaultStr : str.toString();
    }

    /** 为空时返回 "" */
    public static String isEmptyStr(CharSequence str) {
        return isEmptyStr(str, "");
    }

    /**
     * 金额文本转 BigDecimal，空或不是数字时返回 null
     */
    public static BigDecimal convertToDouble(String str) {
        if (isEmpty(str)) return null;
        try {
            // Rejects text such as "1,200", which makes the constructor throw and so returns null.
            return new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** double 是否为整数（小数部分为 0） */
    public static boolean convertDoubleToInt(double value) {
        // For example, 3.0 gives true and 3.5 gives false. NaN and infinity give false.
        return value % 1 == 0;
    }

    /** 四舍五入保留两位小数，如 8.555 得 8.56 */
    public static double getDouble(double value) {
        // valueOf goes through the decimal string of the double. That is why 8.555 rounds to 8.56
        // instead of using its slightly smaller binary value.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** 只留下数字和小数点，如输入框里的金额 "￥1,200.5" 得 "1200.5" */
    public static String StringFilter(String str) {
        if (str == null) return "";
        return str.replaceAll("[^0-9.]", "").trim();
    }

    /** 6-20 位，只含字母和数字，且字母和数字都要有 */
    public static boolean isTruePassword(String password) {
        // The first lookahead rejects input made only of digits, the second rejects input made
        // only of letters, and the body limits the length to 6 to 20.
        return password != null && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
    }
}
