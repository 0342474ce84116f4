/*
 * Binds each Nearby item to a title that is coloured blue when isSelecte is true and dark grey
 * otherwise.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Nearby

class NearbyAdapter (layoutResId: Int, data: List<Nearby>?) : BaseQuickAdapter<Nearby, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: Nearby?) {
        // The title is set even for a null item, but the colour step is then skipped, so the row
        // keeps whatever colour the recycled view had.
        helper.setText(R.id.tvTitle, item?.title)
        item?.apply {
            if(isSelecte)
                helper.setTextColor(R.id.tvTitle, Color.parseColor("#2196F3"))
            else
                helper.setTextColor(R.id.tvTitle, Color.parseColor("#333333"))


        }
    }
}
