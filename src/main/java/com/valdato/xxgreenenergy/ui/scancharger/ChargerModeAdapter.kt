/*
 * Binds charge mode entries to list rows and shows each name in blue when it is selected and dark
 * grey otherwise. It also registers the row container for the adapter's child click callback so
 * the host can react to taps.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargeMode

class ChargerModeAdapter(layoutResId: Int, listData: List<ChargeMode>?) :
    BaseQuickAdapter<ChargeMode, BaseViewHolder>(layoutResId, listData) {
    override fun convert(helper: BaseViewHolder, item: ChargeMode?) {
        item?.apply {
            helper.setText(R.id.tvTransactionTitle, item.name)
            // The colour is set on both branches because rows are recycled; setting it only for
            // the selected case would leave stale blue text on reused rows.
            if (item.selected)
                helper.setTextColor(R.id.tvTransactionTitle, Color.parseColor("#2196F3"))
            else
                helper.setTextColor(R.id.tvTransactionTitle, Color.parseColor("#333333"))
            helper.addOnClickListener(R.id.llTransaction)
        }
    }
}
