/*
 * Binds each OrderInfo to a consumption row: the amount in a fixed blue, the terminal name with
 * the gun number, the creation time with energy and duration, and a selected gun shadow for charge
 * type "2". Clicks on llToOrderInfo go to the activity's child click listener.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.OrderInfo
import com.valdato.zhcxlibrary.utils.DateUtils

class TotalConsumptionAdapter(layoutResId: Int, list: List<OrderInfo>?) : BaseQuickAdapter<OrderInfo, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: OrderInfo?) {
        helper.setText(R.id.tvOrderState, item?.orderStateName)
        helper.setText(R.id.tvPlateNumber, "${item?.terminalName}#${item?.sequence}枪")
        // Consuming time divided by 60 for the minutes label; null when item is null.
        val minutes = item?.orderConsumingTime?.div(60)

        // The time row is set only for a non-null item with a positive createTime.
        if (item != null && item.createTime > 0) {

            helper.setText(R.id.tvCreateTime, DateUtils.formatter.format(item.createTime) + " " + item.useDegree + "度 " + minutes + "分钟")
        }

        // Sets the order amount into the same view that got the state name above, with "0" when
        // there is none.
        helper.setText(R.id.tvOrderState, item?.orderMoney ?: "0")
        helper.setTextColor(R.id.tvOrderState, Color.parseColor("#178AFE"))

        helper.getView<ShadowLayout>(R.id.slGun).isSelected = item?.chargeType == "2"
        helper.addOnClickListener(R.id.llToOrderInfo)
    }
}
