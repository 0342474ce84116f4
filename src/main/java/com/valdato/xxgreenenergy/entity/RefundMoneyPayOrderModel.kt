/*
 * Holds one payment order together with its refund figures, account, coupon and filter fields as
 * mutable nullable properties. A read-only property turns the stored pay channel code into a
 * display label. Every constructor field defaults to null, so callers can fill only the fields
 * they need.
 */
package com.valdato.xxgreenenergy.entity

/**
 * Being a data class, equals, hashCode, toString and copy cover only the constructor fields listed
 * here. Money fields are mixed: amount and canRefundMoney are Double, while refundMoney and price
 * are String. payDate is a Long in milliseconds.
 */
data class RefundMoneyPayOrderModel(
        var accountId: String? = null,//账户account_info.id
        var accountOw: String? = null,//账户所有者
        var accountOwName: String? = null,//账户所有者名称
        var accountType: String? = null,//账户类型
        var amount: Double? = null,//费用金额(单位: 元)
        var attach: String? = null,
        var body: String? = null,
        var businessType: String? = null,//业务类型
        var buyerId: String? = null,//用户openid
        //可退款金额
        var canRefundMoney: Double? = null,
        //可退款订单
        var canRefundOrder: String? = null,
        var clientIp: String? = null,
        var code: String? = null,//用户编码
        var corpId: String? = null,//企业id
        var corpName: String? = null,//企业名称
        var couponCode: String? = null,//优惠券编码
        var couponName: String? = null,//优惠券名称
        var couponNum: String? = null,//优惠券数量
        var couponStoreId: String? = null,
        var couponStoreRecordId: String? = null,
        var createTime: String? = null,//创建时间
        var creator: String? = null,//创建人
        var creatorName: String? = null,//创建人
        var customerCorp: String? = null,
        var customerCorpName: String? = null,//企业名称
        var detail: String? = null,
        var deviceInfo: String? = null,
        var endDate: String?=null, //结束时间
        //导出的Excel表格数据
        var excelItems: String? = null,
        var isLatePay: String? = null,
        var isNotify: String? = null,
        var keyword: String?=null,
        var loginAccount: String? = null,//当前登录用户
        var ltRefundCount: String? = null,
        var modifier: String? = null,//修改人
        var modifierName: String? = null,//修改人
        var modifyTime: String? = null,//修改时间
        var openid: String? = null,
        //订单筛选
        var order: String? = null,
        var orderCode: String? = null,//用户订单
        var orderCodes: String? = null,
        var payChannel: String? = null,//交易类型
        var payDate: Long? = null,//（毫秒）
        var payStatus: String? = null,//缴费状态
        var payStatuses: String? = null,
        var payType: String? = null,//支付渠道 wechat 微信 alipay 支付宝
        var personalId: String? = null,//用户id
        var price: String? = null,
        var prop: String? = null,
        //已退用户订单数
        var refundCount: String? = null,
        var refundMoney: String? = null,
        var startDate: String? = null, //开始时间
        //过期时间
        var timeExpire: String? = null,
        //开始时间
        var timeStart: String? = null,
        var transactionId: String? = null,//微信订单号
        var uuid: String? = null,//（主键）
        var vipId: String? = null,
        var vipType: String? = null
) {
    // Computed on every read with no backing field. Because it is declared in the class body, it
    // is left out of equals, hashCode, toString and copy.
    val payTypeValue: String
        get() {
            // Matching is exact and case-sensitive: "wechat" gives "微信" and "alipay" gives "支付宝".
            // Null, "WeChat" or any other value falls to the else branch and yields an empty
            // string, never null.
            return when (payType) {
                "wechat" -> "微信"
                "alipay" -> "支付宝"
                else -> ""
            }
        }
}
