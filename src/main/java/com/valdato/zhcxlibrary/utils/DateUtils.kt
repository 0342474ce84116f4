/*
 * Shared date formatters and small conversions between timestamps, dates and readable text. Most
 * fields share the same full pattern but are separate instances. Time-of-day values use a UTC
 * formatter, so getHMtoLong yields offsets within a day rather than absolute instants.
 */
package com.valdato.zhcxlibrary.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期工具。解析日历选中的日期（yyyy-MM-dd）加时间（HH:mm:ss）的格式都是
 * "yyyy-MM-dd HH:mm:ss"，服务端的时间参数也用这个格式。
 */
object DateUtils {

    /** 年月日时分秒，列表显示、日期筛选和请求参数用 */
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Same pattern as dateFormat, as a separate instance; the same holds for the next four fields.
     */
    @JvmField
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    @JvmField
    val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    @JvmField
    val DATE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    @JvmField
    val DEFAULT_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    @JvmField
    val DEFAULT_DATE_NO_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /** 预约时间显示，如 2023-05-01 08:30 */
    @JvmField
    val DISPLAY_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    /** 按天分组的键，10 位，如 2023-05-01 */
    @JvmField
    val DATE_YEAR_MONTH_DAY = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /** 如 2023年05月01日 */
    @JvmField
    val chineseDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)

    /** 发票列表时间 */
    @JvmField
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    /** 解析日历选中的日期加时间 */
    @JvmField
    val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /** 消费明细的请求参数和列表显示 */
    @JvmField
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /** 一天之内的时分，按 UTC 解析，"00:00" 为 0，"24:00" 为 86400000 */
    private val hourMinute = SimpleDateFormat("HH:mm", Locale.CHINA).apply {
        // UTC keeps the result free of the device time zone. For example, "08:30" gives 30600000.
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /** 毫秒时间戳按 pattern 格式化 */
    @JvmStatic
    fun date2String(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    /** 完整的年月日时分秒 */
    @JvmStatic
    fun date2max(date: Date): String = dateFormat.format(date)

    /** 毫秒时间戳转年月日时分秒，null 返回 null */
    @JvmStatic
    fun format(time: Long?): String? = time?.let { dateFormat.format(Date(it)) }

    /** 当前时分，如 "08:30" */
    @JvmStatic
    fun getSysHour(): String = SimpleDateFormat("HH:mm", Locale.CHINA).format(Date())

    /**
     * "HH:mm" 转为当天零点起的毫秒数，用来比较时段先后；解析不了的返回 -1
     */
    @JvmStatic
    fun getHMtoLong(time: String?): Long = try {
        // Null is turned into "", which fails to parse and so also yields -1.
        hourMinute.parse(time ?: "")?.time ?: -1L
    } catch (e: Exception) {
        -1L
    }

    /** 时长（秒）转为可读文字，如 45秒、12分钟、1小时5分钟 */
    @JvmStatic
    fun getFriendlyTime(seconds: Int): String = when {
        seconds < 60 -> "${seconds}秒"
        seconds < 3600 -> "${seconds / 60}分钟"
        else -> "${seconds / 3600}小时${seconds % 3600 / 60}分钟"
    }
}

/** 同 [DateUtils.dateFormat] */
val dateFormat: SimpleDateFormat
    get() = DateUtils.dateFormat
