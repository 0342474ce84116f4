package com.valdato.xxgreenenergy.entity

/**
 * An invoice of the history list. status "1" means issued, and then invoicePath holds its image.
 */
data class InvoiceBean(
    var uuid: String? = null,
    var status: String? = null,
    var amount: String? = null,
    var invoicePath: String? = null,
    var createTime: Long? = null
)
