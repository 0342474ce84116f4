/*
 * Holds a payment order's refundable amount, null when not supplied.
 */
package com.valdato.xxgreenenergy.entity

data class PayOrder (
    var canRefundMoney:Double? = null
)
