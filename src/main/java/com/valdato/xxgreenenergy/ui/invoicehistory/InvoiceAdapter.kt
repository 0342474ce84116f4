/*
 * Renders each invoice header as one row. The title is colored by the item's selected flag.
 * Because llTransaction is registered as a child click target, taps on it reach the adapter's
 * item-child click listener.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.InvoiceHeaderModel

/**
 * 发票抬头列表的适配器，选中项以蓝色标出。
 */
class InvoiceAdapter(layoutId: Int, data: List<InvoiceHeaderModel>?) :
    BaseQuickAdapter<InvoiceHeaderModel, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: InvoiceHeaderModel?) {
        // A null item skips binding, so the holder keeps the content of the row it showed before.
        item ?: return
        helper.setText(R.id.tvTransactionTitle, item.title)
        if (item.selected) {
            helper.setTextColor(R.id.tvTransactionTitle, Color.parseColor("#2196F3"))
        } else {
            helper.setTextColor(R.id.tvTransactionTitle, Color.parseColor("#333333"))
        }
        helper.addOnClickListener(R.id.llTransaction)
    }
}
