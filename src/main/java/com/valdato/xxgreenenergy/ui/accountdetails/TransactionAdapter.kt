/*
 * Binds each TransactionType to a row showing its title colored by its selected flag, and forwards
 * taps on the llTransaction container as child clicks.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.TransactionType

class TransactionAdapter(layoutId: Int, datas: List<TransactionType>?) :
    BaseQuickAdapter<TransactionType, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder, item: TransactionType?) {
        if (item != null) {
            helper.setText(R.id.tvTransactionTitle, item.title)
            val isSelected = item.selected
            // Both branches set a color, so a recycled row never keeps a previous item's
            // highlight: #2196F3 when selected, #333333 otherwise.
            if (isSelected) helper.setTextColor(R.id.tvTransactionTitle, Color.parseColor("#2196F3"))
            else helper.setTextColor(R.id.tvTransactionTitle, Color.parseColor("#333333"))
            helper.addOnClickListener(R.id.llTransaction)
        }
    }
}
