/*
 * Binds each filter option to one row. The row title shows the option's name, passed through
 * String.emptyValue, and its color comes from the option's isSelected flag. Selection state lives
 * on the items themselves, so the rows change color only after the adapter rebinds them.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.IFilterProtocol
import com.valdato.xxgreenenergy.utils.ext.emptyValue

/**
 * 筛选项的适配器。
 * 每一项的展示文案来自 [IFilterProtocol.getFilterName]，选中项用主色标出，其余用正文色。
 */
class FilterAdapter(layoutId: Int, data: List<IFilterProtocol>?) :
    BaseQuickAdapter<IFilterProtocol, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: IFilterProtocol) {
        helper.setText(R.id.tvTransactionTitle, String.emptyValue(item.filterName))
        // Both branches set a color explicitly, because a recycled holder otherwise keeps the
        // color of the row it showed before.
        if (item.isSelected) {
            helper.setTextColor(R.id.tvTransactionTitle, ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else {
            helper.setTextColor(R.id.tvTransactionTitle, ContextCompat.getColor(mContext, R.color.text_color))
        }
    }
}
