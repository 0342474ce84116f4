/*
 * Holds one titled value with line, check and coupon flags; the shorter constructor defaults check
 * and coupon to false.
 */
package com.valdato.xxgreenenergy.ui.order

class OrderItem(var title: String?, var value: String?, var isLine: Boolean, var isCheck: Boolean) {
    constructor(title: String?, value: String, line: Boolean) : this(title, value, line, false)
    var isCoupon = false

    constructor(title: String?, value: String?, line: Boolean, check: Boolean, coupon: Boolean) : this(title, value, line,check) {
        this.isCoupon = coupon
    }
}
