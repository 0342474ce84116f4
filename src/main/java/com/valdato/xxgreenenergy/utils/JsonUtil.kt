/*
 * Packs ten account, amount and verification fields into a JSONObject under keys matching the
 * parameter names; a null argument removes its key rather than storing null, as JSONObject.put
 * does.
 */
package com.valdato.xxgreenenergy.utils

import org.json.JSONObject

object JsonUtil {
    fun depositJson(aliWechatAccount: String?, channel: String?, userName: String?, amount: String?, cause: String?, iconUrl: String?, openId: String?, platform: String?, smsCode: String?, uuid: String?): JSONObject {
        val json = JSONObject()
        json.put("aliWechatAccount",aliWechatAccount)
        json.put("channel",channel)
        json.put("userName",userName)
        json.put("amount",amount)
        json.put("cause",cause)
        json.put("iconUrl",iconUrl)
        json.put("openId",openId)
        json.put("platform",platform)
        json.put("smsCode",smsCode)
        json.put("uuid",uuid)
        return json
    }


}
