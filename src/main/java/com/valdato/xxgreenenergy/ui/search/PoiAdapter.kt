/*
 * Binds each map input tip to a list row, showing its name, then its district and address joined
 * with no separator.
 */
package com.valdato.xxgreenenergy.ui.search

import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R

class PoiAdapter(layoutResId: Int, list: MutableList<Tip>?) :
    BaseQuickAdapter<Tip, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: Tip) {
        helper.setText(R.id.tvPoiName,item.name )
        helper.setText(R.id.tvPoiDetail,item.district +item.address )
    }
}
