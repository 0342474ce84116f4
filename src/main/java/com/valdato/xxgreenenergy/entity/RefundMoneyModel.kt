/*
 * Pairs an optional account and pay order to choose a refund type.
 */
package com.valdato.xxgreenenergy.entity

data class RefundMoneyModel(
    var account: Account? = null,
    var payOrder: PayOrder? = null
) {
    val refundType: RefundType get() {
        val value = account?.accountMoney ?: 0.0
        // Missing account or non-positive balance gives Auto; balance 50.0 with canRefundMoney 0
        // gives Manual.
        if (value <= 0) return RefundType.Auto
        return if ((payOrder?.canRefundMoney ?: 0.0) > 0) RefundType.Auto else RefundType.Manual
    }

}
