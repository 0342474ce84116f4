/*
 * Binds sort-option rows by showing the title, coloured one way when isSelecte is true and another
 * way otherwise, and registers llFiltrateItem for child clicks.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Nearby

class SortNearbyAdapter(layoutResId: Int, data: MutableList<Nearby>?) :
    BaseQuickAdapter<Nearby, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Nearby?) {
        helper.setText(R.id.tvTitle, item?.title)
        // For a null item, the title colour is not set at all, so a recycled view keeps whatever
        // colour it had before.
        item?.let {
            if (it.isSelecte)
                helper.setTextColor(R.id.tvTitle, Color.parseColor("#2196F3"))
            else
                helper.setTextColor(R.id.tvTitle, Color.parseColor("#333333"))
        }
        helper.addOnClickListener(R.id.llFiltrateItem)
    }
}
