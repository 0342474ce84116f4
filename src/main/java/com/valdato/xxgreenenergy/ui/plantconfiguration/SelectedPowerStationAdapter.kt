/*
 * Binds each ChargingPileBean to a row showing a selected or unselected icon and the station name.
 * It registers rlSwitch as a child-click target so the activity's item-child listener fires.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.zhcxlibrary.utils.StringUtils

class SelectedPowerStationAdapter (layoutResId: Int, data: List<ChargingPileBean>?) :
        BaseQuickAdapter<ChargingPileBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ChargingPileBean?) {
        item?.apply {
            with(helper) {
                // The icon only reflects isSelected; the owning screen sets that flag, and this
                // adapter never changes it.
                if(item.isSelected)
                    setImageResource(R.id.ivSelected,R.mipmap.icon_switchcompanies_selected)
                else
                    setImageResource(R.id.ivSelected,R.mipmap.icon_switchcompanies_unselected)
                setText(R.id.tvCropName, StringUtils.isEmptyStr(item.name, ""))
            }
        }
        // This sits outside the null check, so the click target is registered even for a null
        // item.
        helper.addOnClickListener(R.id.rlSwitch)
    }
}
