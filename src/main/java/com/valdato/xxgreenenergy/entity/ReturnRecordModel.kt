/*
 * Serializable withdrawal record whose nullable state maps to a display label and two hex colors.
 */
package com.valdato.xxgreenenergy.entity

import java.io.Serializable

data class ReturnRecordModel(
    var account: String? = null,
    var accountHolder: String? = null,
    var bank: String? = null,
    var bankCard: String? = null,
    var cause: String? = null,
    var code: String? = null,
    var createTime: Long? = null,
    var modifyTime: Long? = null,
    var money: Double? = null,
    var remark: String? = null,
    var site: String? = null,
    var state: Int? = null,
    var uuid: Long? = null
):Serializable{
    /**
     * Returns label, ARGB color, and that color with alpha 21 prefixed; null or states outside 0–2
     * get the 未知 label with state 1's colors.
     */
    val stateValue: Triple<String, String, String>
        get() = when(state){
            0 -> Triple("提现中","#FF9215","#21FF9215")
            1 -> Triple("提现成功","#3D6CF6","#213D6CF6")
            2 -> Triple("提现失败","#F80900","#21F80900")
            else ->Triple("未知","#3D6CF6","#213D6CF6")
        }
}
