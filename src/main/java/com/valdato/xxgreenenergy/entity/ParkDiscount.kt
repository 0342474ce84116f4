package com.valdato.xxgreenenergy.entity

import java.io.Serializable

/**
 * 停车优惠 of a station: the text shown and its discount items.
 */
data class ParkDiscount(
    var parkStr: String? = null,
    var itemList: List<ParkDiscountItem>? = null
) : Serializable
