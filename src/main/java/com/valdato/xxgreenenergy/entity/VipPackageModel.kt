/*
 * Holds one VIP package's price, coupons and selection flag, and derives display text from its
 * type code.
 */
package com.valdato.xxgreenenergy.entity

/**
 * VIP套餐model
 */
data class VipPackageModel(
    var type: String? = null,   //套餐类型（1月卡，2季卡，3年卡）
    var indate: String? = null, //有效时间
    var cost: Float = 0f,       //售价
    var worth: Float = 0f,      //原价
    var uuid: String? = null,   //编号
    var couponVOList: MutableList<CouponVO>? = null,    //优惠券
    var isSelected: Boolean = false,    //是否选中
) {
    /**
     * Only yearly and quarterly types get a per-month price; monthly, blank or unknown types yield
     * an empty string.
     */
    val oneMonthCost: String
        get() = when {
            type.isNullOrBlank() -> ""
            // A cost of 120 over 12 months formats as 10.0.
            type == "3" -> "折合每月仅需 \n约¥${String.format("%.1f", cost / 12)}"
            type == "2" -> "折合每月仅需 \n约¥${String.format("%.1f", cost / 3)}"
            else -> ""
        }

    val vipTypeName: String
        get() = when {
            type.isNullOrBlank() -> ""
            type == "1" -> "月卡"
            type == "2" -> "季卡"
            type == "3" -> "年卡"
            else -> ""
        }
}
