/*
 * Holds one coupon in mutable, mostly nullable fields and is Serializable so it can travel whole;
 * computed properties turn the numeric type codes into Chinese labels and a one-line summary.
 */
package com.valdato.xxgreenenergy.entity

import com.valdato.xxgreenenergy.extension.patternNum
import java.io.Serializable

class CouponBean : Serializable {
    var corpId: String? = null
    var corpName: String? = null
    var couponId: String? = null
    var couponStationList: List<CouponStationListBean>? = null
    var discountRate: String? = null
    var discountsDetails: Int? = null
    var discountsType: Int? = null
    var fullAmountReduction: String? = null
    var getCount: String? = null
    var isCheck: Boolean = false
    var isWhetherBan: Boolean = false
    var issueCount: String? = null
    var loginAccount: Any? = null
    var name: String? = null
    var nowDate: Any? = null
    var stationCodeArr: Any? = null
    var stationNames: String? = null
    var useState: Any? = null
    var uuid: String? = null
    var whetherUse: Boolean = false
    var minimumCharge: Double? = 0.0
    /**
     * Copied once from minimumCharge's default 0.0 at construction; later writes to minimumCharge
     * don't change it.
     */
    var highestDiscount: Double? = minimumCharge
    var receiveStartDate: Long? = 0
    var receiveEndDate: Long? = 0
    var useStartDate: Long? = 0
    var useEndDate: Long? = 0
    var issueType: Int? = 0
    var receiveState: Int? = 0


    /**
     * Codes 1, 2 and 3 name service fee, electricity fee, or both; null or other codes give an
     * unknown-content label.
     */
    val discountsDetailsValue: String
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
        get() {
            // Type 1 reads as a threshold with a reduction, type 2 as a rate with a cap; a null
            // amount prints as null in the text.
            return when (discountsType) {
                1 -> "${discountsDetailsValue}满${minimumCharge?.patternNum()}元立减${fullAmountReduction?.patternNum()}元"
                2 -> "${discountsDetailsValue}${discountRate?.patternNum()}折，最高抵扣${highestDiscount?.patternNum()}元"
                else -> ""
            }
        }
}
