/*
 * Binds each OrderPriceBean as a plain time-range row: the range, the total exactly as stored, and
 * one text that puts the electricity fee before the service fee. A null item leaves the row's
 * views unchanged.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.OrderPriceBean

/**
 * @类名: PowerStationRangeAdapter
 * @描述: 电站详情列表(时间时间段
 */
class PowerStationRangeAdapter(layoutResId: Int, data: List<OrderPriceBean>?) : BaseQuickAdapter<OrderPriceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, bean: OrderPriceBean?) {
        bean?.let {
            helper.setText(R.id.tvTime, it!!.time)
            helper.setText(R.id.tvRateValue, it!!.total.toString())
            var str1 = "服务费：${it!!.serviceMoney}元/度"
            var str2 = "电费：${it!!.electricMoney}元/度    "

            // For example, an electricity fee of "0.6" and a service fee of "0.4" give "电费：0.6元/度
            // 服务费：0.4元/度".
            helper.setText(R.id.tvMoneyType, str2 + str1)
        }
    }

}
