/*
 * Holds one coupon package purchase record, with every field nullable and defaulted so it can be
 * built empty and filled field by field. It implements Java Serializable and adds two read-only
 * properties that turn the raw payStatus and payType strings into display text, a color and an
 * icon resource.
 */
package com.valdato.xxgreenenergy.entity

import android.graphics.Color
import com.valdato.xxgreenenergy.R
import java.io.Serializable

/**
 * Both derived properties are recomputed on each read, so Color.parseColor runs every time. A null
 * or unlisted payStatus, such as "5", falls to the else branch and yields "未知" with #999999 and
 * the failure icon. Any payType other than "wechat" or "alipay", null included, reads as "未支付".
 */
data class CouponPackageRecordBean(
    var beforeCreateDate: Any? = null,
    var corpId: String? = null,
    var corpName: String? = null,
    var couponCode: String? = null,
    var code: String? = null,
    var transactionId: String? = null,
    var couponName: String? = null,
    var couponStoreId: String? = null,
    var couponVOList: List<CouponVO>? = null,
    var createTime: Long? = null,
    var creator: String? = null,
    var creatorName: String? = null,
    var endCreateTime: Any? = null,
    var keyword: Any? = null,
    var loginAccount: String? = null,
    var modifier: String? = null,
    var modifierName: String? = null,
    var modifyTime: Long? = null,
    var countDown: Long? = null,
    var num: String? = null,
    var order: Any? = null,
    var orderCode: String? = null,
    var orderCodeList: Any? = null,
    var orderCount: Any? = null,
    var pageNo: Any? = null,
    var pageSize: Any? = null,
    //支付渠道
    var payChannel: String? = null,
    var payMoney: Float? = null,
    var payOrderId: String? = null,
    //0待支付      1支付成功      2支付失败      3已取消
    var payStatus: String? = null,
    var payType: String? = null,
    var personalId: String? = null,
    var price: String? = null,
    var prop: Any? = null,
    var remark: String? = null,
    var startCreateTime: Any? = null,
    var uuid: String? = null
) : Serializable {

    //获取支付状态文字，颜色，文字图标
    val payStatusTriple: Triple<String, Int, Int>
        get() = when (payStatus) {
            "0" -> Triple("待支付", Color.parseColor("#09C678"), R.mipmap.icon_wait_pay)
            "1" -> Triple("支付成功", Color.parseColor("#178AFE"), R.mipmap.icon_pay_successfully)
            "2" -> Triple("支付失败", Color.parseColor("#FF4520"), R.mipmap.icon_pay_fail)
            "3" -> Triple("已取消", Color.parseColor("#999999"), R.mipmap.icon_is_cancel)
            else -> Triple("未知", Color.parseColor("#999999"), R.mipmap.icon_pay_fail)
        }

    //获取支付方式
    val payTypeName: String
        get() = when (payType) {
            "wechat" -> "微信"
            "alipay" -> "支付宝"
            else -> "未支付"
        }

}
