/*
 * Fetches the account balance and reports it both to an optional caller callback and to the
 * EventBus. getAccountBalance on the shared instance starts a GET tagged with that instance, and
 * BalanceCallback parses the body into a ResponseBean. A successful response with data reports
 * that data, a failure with status code "50" reports "0", and every other outcome reports nothing.
 */
package com.valdato.xxgreenenergy.manager

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * 获取个人账户余额
 */
class BalanceManager private constructor() {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { BalanceManager() }
    }

    fun getAccountBalance(function: ((balance: String) -> Unit)? = null) {
        OkGo.get<String>("https://apis.charging.example/charging/finance/authc/new/app/account/balance").tag(this).execute(BalanceCallback(function))
    }

    class BalanceCallback(private val listener: ((String) -> Unit)?) : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            // Returns quietly when parsing yields null, so neither the listener nor the bus hears
            // of it.
            val result = JSON.parseObject(response?.body(), ResponseBean::class.java) ?: return
            if (result.result) {
                if (!StringUtils.isEmpty(result.data)) {
                    listener?.invoke(result.data ?: "0")
                    EventBus.getDefault().post(PushEventMessage(result.statusCode, result.data, 2440))
                }
            } else {
                // Of all failures only status code "50" is reported; it reads as a zero balance
                // and is posted with code 2439 instead of 2440.
                if (TextUtils.equals(result.statusCode, "50")) {
                    listener?.invoke("0")
                    EventBus.getDefault().post(PushEventMessage(result.statusCode, result.data, 2439))
                }
            }
        }
    }
}
