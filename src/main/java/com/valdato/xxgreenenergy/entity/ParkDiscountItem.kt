/*
 * Nullable string fields for one parking discount, Serializable so it can travel serialized.
 */
package com.valdato.xxgreenenergy.entity

import java.io.Serializable

data class ParkDiscountItem   (
    var discountValue : String? = null,
    var strategyValue : String? = null,
    var strategyType : String? = null,
    var discountType : String? = null) : Serializable
