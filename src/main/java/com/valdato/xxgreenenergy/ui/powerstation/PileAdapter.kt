/*
 * Binds each PileBean to a row showing its name and a checkbox set from isCheck, and registers
 * clicks on the row and the checkbox so PileActivity's child-click listener receives them.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.PileBean
import com.valdato.zhcxlibrary.utils.StringUtils

class PileAdapter(layoutResId: Int, data: List<PileBean>?) :
    BaseQuickAdapter<PileBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PileBean?) {
        // A null item is skipped, and the row keeps whatever it showed before.
        item?.run {
            helper.setText(R.id.tvName, StringUtils.isEmptyStr(item.pileName, ""))
                .setChecked(R.id.cb_selected_alone, item.isCheck)
                .addOnClickListener(R.id.llyt_root)
                .addOnClickListener(R.id.cb_selected_alone)
        }
    }
}
