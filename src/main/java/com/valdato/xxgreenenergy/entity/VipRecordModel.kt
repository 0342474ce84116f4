/*
 * Holds one VIP purchase record and maps its coded vipType, payStatus and payType strings to
 * Chinese display labels through computed properties.
 */
package com.valdato.xxgreenenergy.entity

data class VipRecordModel(
    var endDate: Long? = null,
    var openDate: Long? = null,
    var payMoney: String? = null,
    var payStatus: String? = null,//1成功
    var payType: String? = null,//wechat
    var startDate: Long? = null,
    var vipType: String? = null,//1月卡，2季卡，3年卡
    var couponChangeList: MutableList<CouponVO>? = null
) {
    //1月卡，2季卡，3年卡
    val vipTypeValue: String get() {
        var text = ""
        // A vipType other than "1", "2" or "3", null included, matches no branch, so text stays as
        // initialized.
        when (vipType) {
            "1" -> {
                text = "月卡"
            }
            "2" -> {
                text = "季卡"
            }
            "3" -> {
                text = "年卡"
            }
        }
        return text
    }

    //支付状态
    val payStatusValue: String get() {
        let {
            // Only exactly "1" is success; null or any other code shows failure.
            return if ("1" == payStatus) "支付成功" else "支付失败"
        }
    }

    //付款方式
    val payTypeValue: String get() {
        let {
            // Anything but "wechat", null included, shows the Alipay label.
            return if ("wechat" == payType) "微信支付" else "支付宝支付"
        }
    }
}
