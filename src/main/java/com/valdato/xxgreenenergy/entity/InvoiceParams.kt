/*
 * Holds the buyer and order details for an invoice request and turns them into a JSON string,
 * dropping fields that must not be sent.
 */
package com.valdato.xxgreenenergy.entity

import com.valdato.xxgreenenergy.extension.gson

data class InvoiceParams (
    var buyerTitle: String? = "",           //购买方抬头
    var buyerTitleType: String? = "",       //购买方抬头类型
    var buyerTaxNo: String? = "",           //纳税人识别号
    var buyerAddressPhone: String? = "",    //购买方地址、电话
    var buyerBankAccount: String? = "",     //购买方开户行及账号
    var amount: String? = "",               //合计金额
    var email: String? = "",                //收票人邮箱
    var remark: String? = "",               //备注
    var orderIds: MutableList<String> = mutableListOf(),
    var invoiceUuid:String ?= null
){
    //当抬头类型为“2”时，不上传‘纳税人识别号’；invoiceUuid 始终不上传
    fun getParam():String{
        // Encoding to JSON and parsing back gives Gson's mutable map keyed by property name, so
        // fields can be removed by key before encoding again.
        var json = gson.fromJson(gson.toJson(this), Map::class.java)
        if(buyerTitleType == "2"){
            (json as MutableMap<String, Any?>).remove("buyerTaxNo")
        }
        (json as MutableMap<String, Any?>).remove("invoiceUuid")
        return gson.toJson(json)
    }
}
