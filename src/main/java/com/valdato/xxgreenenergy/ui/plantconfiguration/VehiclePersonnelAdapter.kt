/*
 * Binds each CardVehicleListBean to a single text line: the plate number followed by the vehicle
 * code in parentheses.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.CardVehicleListBean
import com.valdato.zhcxlibrary.utils.StringUtils

class VehiclePersonnelAdapter (layoutResId: Int, data: List<CardVehicleListBean>?) :
        BaseQuickAdapter<CardVehicleListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CardVehicleListBean?) {
        item?.apply {
            with(helper) {
                // Null parts become empty strings before joining, so plate "A123" with no code
                // shows "A123()", and the joined text always contains the parentheses.
                setText(R.id.tvVehiclePersonnel,
                        StringUtils.isEmptyStr((item.platenumber ?: "")+"("+(item.vehicleCode ?: "")+")"
                                , ""))
            }
        }
    }
}
