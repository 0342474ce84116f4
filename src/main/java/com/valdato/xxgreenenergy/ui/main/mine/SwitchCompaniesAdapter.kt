/*
 * Binds each Enterprise to a row: isSelected picks the selected or unselected icon, tvCropName
 * shows the name via StringUtils.isEmptyStr, and rlSwitch taps reach the host as child clicks.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.zhcxlibrary.utils.StringUtils

class SwitchCompaniesAdapter(layoutResId: Int, data: List<Enterprise>?) :
    BaseQuickAdapter<Enterprise, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Enterprise?) {
        item?.run {
            if (isSelected) {
                helper?.setImageResource(R.id.ivSelected, R.mipmap.icon_switchcompanies_selected)
            } else {
                helper?.setImageResource(R.id.ivSelected, R.mipmap.icon_switchcompanies_unselected)
            }
            helper?.setText(
                R.id.tvCropName, StringUtils.isEmptyStr(
                    item?.enterpriseName, ""
                )
            )
        }

        // Registered outside the null check, so even a row with a null item forwards rlSwitch
        // taps.
        helper?.addOnClickListener(R.id.rlSwitch)
    }
}
