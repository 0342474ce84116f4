/*
 * Holds one account record in mutable, defaulted fields, so it can be built empty.
 */
package com.valdato.xxgreenenergy.entity

/**
 * Equality covers every field, isSelected included.
 */
data class CheckBean(
    var id: String? = null,
    var uuid: String? = null,
    var userId: String? = null,
    var accountType: Int = 0,
    var userName: String? = null,
    var mobileNumber: String? = null,
    var openId: String? = null,
    var iconUrl: String? = null,
    var status: Int = 0,
    var bindChannelName: String? = null,
    var bindChannelStatus: Boolean = false,
    var isSelected: Boolean = false

)
