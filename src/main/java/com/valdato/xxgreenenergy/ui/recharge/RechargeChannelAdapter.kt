/*
 * Binds each payment Channel to a row with its icon, its name and a selected or unselected
 * indicator image. The row's switch area is registered as a child click target, so the caller can
 * change which channel is selected.
 */
package com.valdato.xxgreenenergy.ui.recharge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Channel

/**
 * 充值通道
 */
class RechargeChannelAdapter(
    layoutResId: Int,
    datas: List<Channel>?
) : BaseQuickAdapter<Channel, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, item: Channel?) {
        item?.let {
            helper.setImageResource(R.id.ivChannelImg, item.channelImg)
            helper.setText(R.id.tvChannelName, item.channelName)

            // The unselected branch resets the indicator, so a recycled row never keeps a stale
            // selected mark.
            when {
                it.isSelected -> helper.setImageResource(R.id.ivChannelSelected, R.mipmap.icon_switchcompanies_selected)
                else -> helper.setImageResource(R.id.ivChannelSelected, R.mipmap.icon_switchcompanies_unselected)
            }
        }

        helper.addOnClickListener(R.id.rlChannelSwitch)
    }
}
