/*
 * Mutable holder linking wechatOrderId to chargeOrderCode, with nullable state and resp strings.
 */
package com.valdato.xxgreenenergy.entity

class WxPayPointsOrderDetail(
    var wechatOrderId: String? = null,
    var chargeOrderCode: String? = null,
    var state: String? = null,
    var resp: String? = null
)
