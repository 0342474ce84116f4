/*
 * Serializable payment request holding business type, amount, text fields, extra string parameters
 * and an optional surePayType.
 */
package com.valdato.xxgreenenergy.entity

import java.io.Serializable

data class PayParam(
    var businessType: PayBusinessType,
    var amount: Float,
    var body: String,
    var attach: String,
    var extraParams: MutableMap<String,String> = mutableMapOf(),
    val surePayType: Int? = null
):Serializable
