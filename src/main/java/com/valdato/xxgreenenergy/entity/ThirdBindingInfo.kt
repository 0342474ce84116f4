package com.valdato.xxgreenenergy.entity

/**
 * 第三方绑定用户信息
 */
data class ThirdBindingInfo(
    var mobile: String? = null,
    var name: String? = null,
    var nickName: String? = null,
    var source: String? = null,
    var thirdpartyUserId: String? = null,
    var userId: String? = null,
    var uuid: String? = null
)
