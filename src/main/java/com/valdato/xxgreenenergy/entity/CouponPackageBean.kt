/*
 * Serializable data holder for a coupon package: its coupon list, owning enterprise, creator and
 * modifier, sale quantity, special price and listing state. Every property is nullable with a
 * default, so it can be built with no arguments, and the coupon list starts empty rather than
 * null.
 */
package com.valdato.xxgreenenergy.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * Because of Serializable, every CouponVO in a non-empty list must also be serializable for the
 * package to be written.
 */
data class CouponPackageBean(
        //code
        var code: String? = null,
        //所属企业id
        var corpId: String? = null,
        //所属企业名称
        var corpName: String? = null,
        //卡券VO列表
        var couponVOList: List<CouponVO>? = ArrayList(),
        //创建时间
        var createTime: Long? = null,
        //创建人id
        var creator: String? = null,
        //创建人名称
        var creatorName: String? = null,
        //最后更新人id
        var modifier: String? = null,
        //最后更新人名称
        var modifierName: String? = null,
        //卡券包名称
        var name: String? = null,
        //可售总量
        var num: String? = null,
        //PCS
        var pcs: String? = null,
        //特惠价
        var price: String? = null,
        //uuid
        var uuid: String? = null,
        //是否上架
        var whetherPutaway: Boolean? = null
) : Serializable
