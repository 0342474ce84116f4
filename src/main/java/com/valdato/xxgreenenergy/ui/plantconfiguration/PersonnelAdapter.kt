/*
 * Binds each StationPersonListBean to a list row by putting its employeeName, passed through
 * StringUtils.isEmptyStr with an empty fallback, into tvVehiclePersonnel.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.StationPersonListBean
import com.valdato.zhcxlibrary.utils.StringUtils

class PersonnelAdapter(layoutResId:Int, data:List<StationPersonListBean>?) : BaseQuickAdapter<StationPersonListBean,BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, bean: StationPersonListBean?) {
        // A null item leaves the recycled row's previous text in place.
        if (bean != null) {
            helper.setText(R.id.tvVehiclePersonnel,StringUtils.isEmptyStr(bean.employeeName,""))
        }
    }
}
