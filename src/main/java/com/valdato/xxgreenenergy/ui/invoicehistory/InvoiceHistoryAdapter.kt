/*
 * Binds each InvoiceBean to an invoice history row: the formatted creation time, a status label
 * and colour, fixed type and service labels, and the amount after a currency sign. Status "1" is
 * shown as issued; any other value is shown as failed.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.InvoiceBean
import com.valdato.zhcxlibrary.utils.DateUtils

class InvoiceHistoryAdapter(layoutResId: Int, data: MutableList<InvoiceBean>?) : BaseQuickAdapter<InvoiceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: InvoiceBean?) {
        // A null item leaves the row as it was last bound.
        item?.let {
        helper.setText(R.id.tvTime, DateUtils.sdf.format(it.createTime))
        if (it.status=="1")
            helper.setText(R.id.tvState, "已开票")
        else
            helper.setText(R.id.tvState, "开票失败")
        // Issued invoices use the normal text colour and all others use the failure colour.
        helper.setTextColor(R.id.tvState, if (it.status=="1")  ContextCompat.getColor(mContext, R.color.text_color) else ContextCompat.getColor(mContext, R.color.invoice_fail))
        // The arrow is visible only for issued invoices, which are the rows that open a preview
        // when tapped.
        helper.setGone(R.id.ivRightArrow, it.status=="1")
        helper.setText(R.id.tvType, "电子发票")
        helper.setText(R.id.tvService, "充电服务")
        helper.setText(R.id.tvMoney, "￥ "+item.amount)
        }

    }

}
