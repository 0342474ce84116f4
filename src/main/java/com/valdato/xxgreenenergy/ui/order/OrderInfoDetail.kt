/*
 * Holds one row of order details: a title and value plus flags marking the row as a line,
 * checkable, or a coupon.
 */
package com.valdato.xxgreenenergy.ui.order

class OrderInfoDetail {
    var title: String? = ""
    var value: String? = ""
    var isLine = false
    var isCheck = false
    var isCoupon = false

    /**
     * Flags that aren't passed stay false. Every constructor assigns title and value, so their
     * empty-string defaults are always overwritten.
     */
    constructor(
        title: String?,
        value: String,
        isLine: Boolean
    ) : super() {
        this.title = title
        this.value = value
        this.isLine = isLine
    }

    constructor(title: String?, value: String?, isLine: Boolean, isCheck: Boolean): super() {
        this.title = title
        this.value = value
        this.isLine = isLine
        this.isCheck = isCheck
    }

    constructor(title: String?,
                value: String?,
                isLine: Boolean,
                isCheck: Boolean,
                isCoupon: Boolean): super(){
        this.title = title
        this.value = value
        this.isLine = isLine
        this.isCheck = isCheck
        this.isCoupon = isCoupon
    }
}
