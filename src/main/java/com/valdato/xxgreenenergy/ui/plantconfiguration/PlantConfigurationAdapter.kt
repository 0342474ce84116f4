/*
 * Binds each PlanConfig row by showing its pileName, passed through StringUtils.isEmptyStr with an
 * empty fallback, in tvStationName. It registers llPlanConf so taps reach the activity's
 * item-child-click listener.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.PlanConfig
import com.valdato.zhcxlibrary.utils.StringUtils

class PlantConfigurationAdapter(layoutResId:Int,data:MutableList<PlanConfig>?) :
        BaseQuickAdapter<PlanConfig,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: PlanConfig?) {
        // Registered before the null check, so even a row with a null item stays clickable.
        helper.addOnClickListener(R.id.llPlanConf)
        if (item != null) {
            helper.setText(R.id.tvStationName,StringUtils.isEmptyStr(item.pileName,""))
        }
    }
}
