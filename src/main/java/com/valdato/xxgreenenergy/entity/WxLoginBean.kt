/*
 * Holds a uuid and nickname pair, both nullable and null by default.
 */
package com.valdato.xxgreenenergy.entity

data class WxLoginBean(
    var uuid: String? = null,
    var nickname: String? = null
) {
}
