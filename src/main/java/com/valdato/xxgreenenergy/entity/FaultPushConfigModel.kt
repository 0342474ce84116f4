/*
 * Holds one fault push setting: a nullable remind level and remind type.
 */
package com.valdato.xxgreenenergy.entity

data class FaultPushConfigModel(
    /*推送的类别*/
    var remindLevel: Int? = null, // 提醒等级
    var remindType: String? = null // 提醒类型
)
