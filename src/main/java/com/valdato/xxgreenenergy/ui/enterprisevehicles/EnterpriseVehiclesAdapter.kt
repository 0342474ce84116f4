/*
 * Fills one list row per EnterpriseVehicle: plate number, vehicle code, group name, VIN and
 * station quantity each go to their own TextView through StringUtils.isEmptyStr with "- -" as the
 * fallback text.
 */
package com.valdato.xxgreenenergy.ui.enterprisevehicles

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.EnterpriseVehicle
import com.valdato.zhcxlibrary.utils.StringUtils

class EnterpriseVehiclesAdapter(layoutResId: Int, list: MutableList<EnterpriseVehicle>?) :
    BaseQuickAdapter<EnterpriseVehicle, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: EnterpriseVehicle?) {

        // A null item binds nothing, so the row keeps whatever text its recycled views last held.
        item?.let {
            helper.setText(R.id.tvPlateNumber, StringUtils.isEmptyStr(it.plateNumber, "- -"))
            helper.setText(
                R.id.tvVehicleCode,
                "自编号：" + StringUtils.isEmptyStr(it.vehicleCode, "- -")
            )
            helper.setText(
                R.id.tvGroupName,
                "所属线路：" + StringUtils.isEmptyStr(it.groupName, "- -")
            )
            helper.setText(R.id.tvVin, "VIN：" + StringUtils.isEmptyStr(it.vin, "- -"))
            helper.setText(R.id.tvStationQty, StringUtils.isEmptyStr(it.stationQty, "- -"))
        }
    }
}
