/*
 * Holds coupon data as a serializable data class of nullable, mostly string-coded fields, and
 * derives display text from them. Each derived property is recomputed on every read from the
 * current field values. The discountsType codes "1" and "2" choose reduction or discount-rate
 * wording, and the discountsDetails codes "1" to "3" choose the fee category.
 */
package com.valdato.xxgreenenergy.entity

import app.util.ChineseNumberUtil
import com.valdato.xxgreenenergy.extension.patternNum
import java.io.Serializable

data class CouponVO(
    var assignUsers: String? = null,
    var corpId: String? = null,
    var corpName: String? = null,
    var couponId: String? = null,
    var couponStoreId: String? = null, // 关联券档案ID
    var couponStoreIdList: Any? = null,
    var createTime: Long? = null,
    var creator: String? = null,
    var creatorName: String? = null,
    var discountRate: String? = null, // 折扣率
    var discountsDetails: String? = null, // 优惠内容1-服务费，2-电费，3-电费+服务费
    var discountsType: String? = null, // 优惠类型 1-满减卷，2-折扣卷
    var fullAmountReduction: String? = null, // 减免金额
    var getCount: String? = null,
    var highestDiscount: String? = null, // 最高抵扣
    var issueCount: String? = null,
    var issueType: String? = null,
    var minimumCharge: String? = null, // 最低消费
    var modifier: String? = null,
    var modifierName: String? = null,
    var modifyTime: Long? = null,
    var name: String? = null,
    var num: String? = null, // 数量
    var receiveEndDate: Long? = null, // 领取截止时间
    var receiveStartDate: Long? = null,
    var useEndDate: Long? = null,
    var useStartDate: Long? = null,
    var uuid: String? = null,
    var validDate: String? = null, // 有效期为购买起@validDate个月
    var whetherBan: Boolean? = null,
    var stationNames: String? = null,
) : Serializable {

    /**
     * Only a validDate that parses as an Int, such as "3", is passed to
     * ChineseNumberUtil.int2chineseNum; any other text, or null, is returned unchanged.
     */
    val validDateCn: String? get() = if (validDate?.toIntOrNull() != null) {
        ChineseNumberUtil.int2chineseNum(validDate!!.toInt())
    } else validDate

    /**
     * Type "1" pairs the reduction amount with "元" and type "2" pairs the rate with "折"; a null
     * amount or an unknown type gives empty strings.
     */
    fun getAmountValue(): Pair<String, String> {
        return when(discountsType) {
            "1" -> Pair(fullAmountReduction?.patternNum()?.toString() ?: "", "元")
            "2" -> Pair(discountRate?.patternNum()?.toString() ?: "", "折")
            else -> Pair("", "")
        }
    }

    val infoStr: String get() {
        return if (discountsType.isNullOrEmpty()) ""
        else {
            // Type "1" reads minimumCharge and fullAmountReduction, and type "2" reads
            // discountRate and highestDiscount, each passed through patternNum and prefixed with
            // the fee category.
            when(discountsType) {
                "1" -> "${discountsDetailsValue}满${minimumCharge?.patternNum()}元立减${fullAmountReduction?.patternNum()}元"
                "2" -> "${discountsDetailsValue}${discountRate?.patternNum()}折，最高抵扣${highestDiscount?.patternNum()}元"
                else -> ""
            }
        }
    }

    /**
     * Any code other than "1", "2" or "3", including null, maps to the unknown-content label.
     */
    val discountsDetailsValue: String get() {
        return when(discountsDetails) {
            "1" -> "服务费"
            "2" -> "电费"
            "3" -> "电费+服务费"
            else -> "未知优惠内容"
        }
    }

    val discountsTypeValues: String get() {
        return when(discountsType) {
            "1" -> "满减卷"
            "2" -> "折扣卷"
            else -> ""
        }
    }

    /**
     * Uses the raw validDate text, not the Chinese numeral from validDateCn.
     */
    val validDateValues get() = "自购买日起${validDate}个月"
}
