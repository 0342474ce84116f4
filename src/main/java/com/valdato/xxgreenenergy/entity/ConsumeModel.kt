/*
 * Holds a consume count and consume money as nullable strings, both null by default.
 */
package com.valdato.xxgreenenergy.entity

data class ConsumeModel(
    var consumeCount: String? = null,
    var consumeMoney: String? = null
)
