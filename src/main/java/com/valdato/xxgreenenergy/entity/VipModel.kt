package com.valdato.xxgreenenergy.entity

/**
 * VIP model
 */
data class VipModel(
    var vipEndDate: Long? = null,   //vip到期时间
    var isVip: Boolean = false,     //是否是vip
    var consumeMoney: String? = null,   //消费金额
)
