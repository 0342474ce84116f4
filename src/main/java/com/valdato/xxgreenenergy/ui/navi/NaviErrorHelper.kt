/*
 * Maps a route-calculation error code to a user-facing message through a fixed lookup table. Any
 * unlisted code falls back to a generic message that carries the raw code.
 */
package com.valdato.xxgreenenergy.ui.navi

/**
 * 算路失败时把高德导航的错误码转成给用户看的说明（码表见高德导航 SDK 的算路错误码文档）。
 */
object NaviErrorHelper {

    /**
     * Codes are matched exactly, so gaps such as 5 and 14 to 16 fall through to the generic text
     * in getError.
     */
    private val errors = mapOf(
        2 to "网络连接失败，请检查网络后重试",
        3 to "起点错误，请重新选择起点",
        4 to "路线数据解析失败",
        6 to "终点错误，请重新选择终点",
        7 to "路线服务异常",
        8 to "缺少路线预览数据",
        9 to "路线数据格式错误",
        10 to "起点附近没有可通行的道路",
        11 to "终点附近没有可通行的道路",
        12 to "途经点附近没有可通行的道路",
        13 to "导航服务授权无效或已过期",
        17 to "请求次数超出限额",
        18 to "算路参数有误",
        19 to "未知错误，请检查网络能否访问外网",
        20 to "起点到终点的距离太远",
        21 to "途经点错误",
        22 to "导航服务校验失败",
        23 to "请求过于频繁，请稍后再试"
    )

    /** Codes the table does not list still name themselves, e.g. "路线规划失败(错误码 99)". */
    fun getError(errorCode: Int): String = errors[errorCode] ?: "路线规划失败(错误码 $errorCode)"
}
