/*
 * Binds each search-result row by showing the station name and registering llSelectedLocation for
 * child clicks. The activity turns that click into a returned location.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.LocationSiteBean

class SearchStationAdapter(layoutResId: Int, data: MutableList<LocationSiteBean>?) :
    BaseQuickAdapter<LocationSiteBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LocationSiteBean?) {
        helper.setText(R.id.tvStationName, item?.name)
        helper.addOnClickListener(R.id.llSelectedLocation)
    }
}
