package com.valdato.xxgreenenergy.entity

import java.io.Serializable

/**
 * Every field has a default, so a no-argument instance can be built. selected is a constructor
 * property, so it takes part in equals, hashCode and serialization.
 */
data class InvoiceHeaderModel(
/*    "address"   string 企业地址
    "bank"     string 开户银行
    "bankAccount"     string 银行账号
    "createTime"     long 创建时间
    "creator"     string 创建人
    "creatorName"     string 创建人名称
    "modifier"     string 修改人uuid
    "modifierName"     string 修改人名称
    "modifyTime"     long 修改时间
    "phone"     string 企业电话
    "remark"     string 备注
    "taxNo"     string 税号
    "uuid"     string uuid*/
    var address: String? = null,
    var bank: String? = null,
    var bankAccount: String? = null,
    var createTime: Long? = null,
    var creator: String? = null,
    var creatorName: String? = null,
    var modifier: String? = null,
    var modifierName: String? = null,
    var modifyTime: Long? = null,
    var phone: String? = null,
    var remark: String? = null,
    var taxNo: String? = null,
    var title: String? = null, // 企业名称
    var uuid: String? = null,
    var selected: Boolean = false
) : Serializable
