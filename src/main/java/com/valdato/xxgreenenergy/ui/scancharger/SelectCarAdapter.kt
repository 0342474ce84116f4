/*
 * Binds each VehicleBean to a row. The selection icon follows isSelected, and the label is the
 * plate number followed by the vehicle code in parentheses. Registering rlSwitch as a child click
 * target is what delivers taps to SelectCarActivity's item-child listener.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.VehicleBean
import com.valdato.zhcxlibrary.utils.StringUtils

class SelectCarAdapter(layoutResId: Int, data: MutableList<VehicleBean>?) :
        BaseQuickAdapter<VehicleBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: VehicleBean?) {
        item?.let {
            if (it.isSelected) {
                helper.setImageResource(R.id.ivSelected, R.mipmap.icon_switchcompanies_selected)
            } else {
                helper.setImageResource(R.id.ivSelected, R.mipmap.icon_switchcompanies_unselected)
            }
            // A plate "A123" with code "7" gives "A123(7)". This concatenated label is passed to
            // StringUtils.isEmptyStr with "" as the second argument.
            helper.setText(R.id.tvCropName, StringUtils.isEmptyStr(item.plateNumber+"("+item.vehicleCode+")", ""))
        }
        // Without this registration, taps on rlSwitch would not reach setOnItemChildClickListener.
        helper.addOnClickListener(R.id.rlSwitch)
    }
}
