package com.valdato.xxgreenenergy.entity

import com.valdato.xxgreenenergy.extension.patternNum
import java.io.Serializable

/**
 * A coupon used on a charging order. discountsTypeValues and infoStr are worded as in CouponBean.
 */
class OrderCoupon : Serializable {
    var couponName: String? = null
    var stationNames: String? = null
    var discountsType: Int? = null
    var discountsDetails: Int? = null
    var fullAmountReduction: Double? = null
    var discountRate: Double? = null
    var minimumCharge: Double? = null
    var highestDiscount: Double? = null
    /** "1" and "2" are shown grey as not usable, any other value as usable */
    var useState: String? = null
    var useStartDate: Long? = null
    var useEndDate: Long? = null

    private val discountsDetailsValue: String
        get() = when (discountsDetails) {
            1 -> "服务费"
            2 -> "电费"
            3 -> "电费+服务费"
            else -> "未知优惠内容"
        }

    val discountsTypeValues: String
        get() = when (discountsType) {
            1 -> "满减卷"
            2 -> "折扣卷"
            else -> ""
        }

    val infoStr: String
        get() = when (discountsType) {
            1 -> "${discountsDetailsValue}满${minimumCharge?.patternNum()}元立减${fullAmountReduction?.patternNum()}元"
            2 -> "${discountsDetailsValue}${discountRate?.patternNum()}折，最高抵扣${highestDiscount?.patternNum()}元"
            else -> ""
        }
}
