/*
 * Fetches the user's coupons and reports how many there are, as a string, to an optional callback.
 * When there is at least one coupon, the count also goes to the EventBus. getCouponList on the
 * shared instance starts a GET tagged with that instance, and CouponCallback parses the body and
 * then the coupon array.
 */
package com.valdato.xxgreenenergy.manager

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.entity.CouponBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * 获取优惠券
 */
class CouponManager private constructor() {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CouponManager() }
    }

    fun getCouponList(function: ((couponSize: String) -> Unit)? = null) {
        OkGo.get<String>("https://apis.charging.example/charging/operate/authc/app/coupon/mine").tag(this).execute(CouponCallback(function))
    }

    class CouponCallback(private val listener: ((String) -> Unit)?) : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            val result = JSON.parseObject(response?.body(), ResponseBean::class.java) ?: return
            if (result.result) {
                if (!StringUtils.isEmpty(result.data)) {
                    val coupons = JSON.parseArray(result.data, CouponBean::class.java)
                    // With three coupons the listener gets "3" and a PushEventMessage with code
                    // 2424 carries "3". An empty or null list gives the listener "0" and posts
                    // nothing. A failed result or blank data reaches neither the listener nor the
                    // bus.
                    if (coupons != null && coupons.isNotEmpty()) {
                        listener?.invoke(coupons.size.toString())
                        EventBus.getDefault().post(PushEventMessage(result.statusCode, coupons.size.toString(), 2424))
                    } else {
                        listener?.invoke("0")
                    }
                }
            }
        }
    }

}
