/*
 * Binds each invoice header row by putting its title, and its tax number after a fixed label, into
 * the row's two text views. Both values go through String.emptyValue, which receives null when the
 * item is null.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.InvoiceHeaderModel
import com.valdato.xxgreenenergy.utils.ext.emptyValue

class InvoiceTitleAdapter(layoutResId: Int, data: MutableList<InvoiceHeaderModel>?) :
    BaseQuickAdapter<InvoiceHeaderModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: InvoiceHeaderModel?) {
        helper.setText(R.id.title, String.emptyValue(item?.title))
        helper.setText(R.id.taxNo, "税号：${String.emptyValue(item?.taxNo)}")
    }
}
