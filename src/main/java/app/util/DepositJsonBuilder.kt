/*
 * Builds the JSON request body for binding a withdrawal account and for asking for a withdrawal.
 */
package app.util

import org.json.JSONObject

/**
 * 提现账户绑定与提现申请的请求体（JSON）
 */
object DepositJsonBuilder {

    /**
     * Gives Java callers the singleton under the name instance.
     */
    val instance: DepositJsonBuilder get() = this

    /**
     * Null values are left out of the JSON.
     */
    fun depositJson(
        mobileNumber: String?, accountType: String?, userName: String?, amount: String?, code: String?,
        iconUrl: String?, openId: String?, source: String?, remark: String?, uuid: String?
    ): String {
        // Each parameter becomes the key of the same name. The result is the compact JSON string,
        // not the JSONObject.
        return JSONObject()
            .put("mobileNumber", mobileNumber)
            .put("accountType", accountType)
            .put("userName", userName)
            .put("amount", amount)
            .put("code", code)
            .put("iconUrl", iconUrl)
            .put("openId", openId)
            .put("source", source)
            .put("remark", remark)
            .put("uuid", uuid)
            .toString()
    }
}
