/*
 * Holds one refund record; every field is nullable and defaults to null, and the class is
 * java.io.Serializable. Two computed getters, recomputed on each read, turn the payType and state
 * codes into display labels and colors.
 */
package com.valdato.xxgreenenergy.entity

import android.graphics.Color
import java.io.Serializable

/**
 * Desc : 退款记录
 */
data class RefundMoneyRecordModel(
    var accountId: String? = null,
    var accountOw: String? = null,
    var accountOwName: String? = null,
    var accountTime: Long? = null,
    var addRealRefundAmount: String? = null,
    var applyRefundAmount: Double? = null,
    var createTime: Long? = null,
    var creator: String? = null,
    var endAccountDate: String? = null,
    var endCreateDate: String? = null,
    var failReason: String? = null,
    var keyword: String? = null,
    var loginAccount: String? = null,
    var modifier: String? = null,
    var modifyTime: String? = null,
    var notInOutRequestNoList: String? = null,
    var order: String? = null,
    var outRequestNo: String? = null, //商户退款订单号
    var outRequestNoList: String? = null,
    var outTradeNo: String? = null,
    var pageNo: String? = null,
    var pageSize: String? = null,
    var payAmount: Double? = null,
    var payChannel: String? = null,
    var payOrderId: String? = null,
    var payTradeNo: String? = null,
    var payType: String? = null, // 付款方式   wechat：微信        alipay：支付宝
    var prop: String? = null,
    var realRefundAmount: Double? = null,
    var reason: String? = null,
    var refundCount: String? = null,
    var refundTradeNo: String? = null,
    var startAccountDate: String? = null,
    var startCreateDate: String? = null,
    var state: Int? = null, //退款状态：1：已退款   2：退款中    3：退款失败
    var userId: String? = null,
    var uuid: String? = null, //工单号
    var uuidList: String? = null
) : Serializable {
    //获取支付方式
    val payTypeValue: String get() {
        // Comparison is exact and case-sensitive, so null or any other value yields an empty
        // string.
        return if (payType == "wechat"){
            "微信"
        }else if (payType == "alipay"){
            "支付宝"
        }else{
            ""
        }
    }
    //获取订单状态
    val stateValue: Triple<String,Int,Int> get() {
        // The second color equals the third with alpha 0x21 in front, which is 33/255, about 13%
        // opacity, while the six-digit third color is fully opaque.
        if (state == 1){
            return Triple("已退费",Color.parseColor("#213D6CF6"),Color.parseColor("#3D6CF6"))
        }else if (state == 2){
            return Triple("退费中",Color.parseColor("#21FF9215"),Color.parseColor("#FF9215"))
        }else if (state == 3){
            return Triple("退费失败",Color.parseColor("#21F80900"),Color.parseColor("#F80900"))
        }
        // Null or an unlisted state, such as 0 or 4, falls back to 未知 with the same colors as
        // state 1.
        return Triple("未知",Color.parseColor("#213D6CF6"),Color.parseColor("#3D6CF6"))
    }
}
