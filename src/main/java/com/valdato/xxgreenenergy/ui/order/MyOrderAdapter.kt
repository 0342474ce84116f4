/*
 * Renders a sectioned order list in which header rows show a trimmed section title and item rows
 * show one order's state, charger, plate, time, energy and duration. orderState picks the status
 * text and colour: state 4 shows the amount, plus an appraise button when the order is not yet
 * evaluated. chargeType picks a 直 or 交 badge. Clicks on the detail area and on the appraise button
 * reach the host as child clicks.
 */
package com.valdato.xxgreenenergy.ui.order

import android.graphics.Color
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.OrderSection
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 我的订单列表
 */
class MyOrderAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<OrderSection>?) :
    BaseSectionQuickAdapter<OrderSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder?, item: OrderSection?) {
        if (!StringUtils.isEmpty(item?.header)) {
            // Shows only the last five characters of the header, e.g. a ten-character header
            // displays characters 6 to 10.
            helper?.setText(R.id.tvOrderTime, item?.header?.substring(item.header!!.length - 5, item.header!!.length))
        }
    }

    override fun convert(helper: BaseViewHolder, item: OrderSection?) {
        val orderInfo = item?.t
        helper.setText(R.id.tvOrderState, orderInfo?.orderStateName)
        // Kotlin string templates print null references as the text null, so missing fields appear
        // that way.
        helper.setText(R.id.tvPlateNumber, "${orderInfo?.terminalName}#${orderInfo?.sequence}枪 | ${orderInfo?.plateNumber}")
        // Null when orderInfo or the field is null. Otherwise it is the raw value divided by 60,
        // which is labelled as minutes below.
        val time = orderInfo?.orderConsumingTime?.div(60)
        helper.setText(R.id.tvCreateTime, "${DateUtils.dateFormat.format(orderInfo?.createTime)} ${orderInfo?.useDegree}度 $time" + "分钟")

        // Hidden first because rows are recycled. setGone(id, false) sets GONE, so only the
        // unevaluated state-4 branch shows the button again.
        helper.setGone(R.id.tv_goappraise, false)

        // States are compared as strings, and a null orderInfo falls into the else branch.
        when (orderInfo?.orderState) {
            "3" -> {
                helper.setText(R.id.tvOrderState, orderInfo.orderStateName)
                helper.setTextColor(R.id.tvOrderState, Color.parseColor("#2196F3"))
            }
            "4" -> {
                helper.setText(R.id.tvOrderState, "${orderInfo.orderMoney}元")
                helper.setTextColor(R.id.tvOrderState, Color.parseColor("#333333"))

                val isEvaluate = orderInfo.isWhetherEvaluate
                // For example, a state-4 order with isWhetherEvaluate false shows its price in
                // dark grey along with the appraise button.
                if (isEvaluate) {
                    helper.setGone(R.id.tv_goappraise, false)
                } else if (!isEvaluate) {
                    helper.setGone(R.id.tv_goappraise, true)
                }
            }
            else -> {
                helper.setText(R.id.tvOrderState, orderInfo?.orderStateName)
                helper.setTextColor(R.id.tvOrderState, Color.parseColor("#333333"))
            }
        }

        // Any chargeType other than "1", including null, gets the 交 badge.
        if (orderInfo?.chargeType == "1") {
            helper.setText(R.id.tvChargeType, "直")
            helper.setTextColor(R.id.tvChargeType, Color.parseColor("#fff7756c"))
            helper.setBackgroundRes(R.id.tvChargeType, R.drawable.powerstation_item_zhi_shape)
        } else {
            helper.setText(R.id.tvChargeType, "交")
            helper.setTextColor(R.id.tvChargeType, Color.parseColor("#ff009688"))
            helper.setBackgroundRes(R.id.tvChargeType, R.drawable.powerstation_item_jiao_shape)
        }

        helper.addOnClickListener(R.id.llToOrderInfo)//去订单详情
        helper.addOnClickListener(R.id.tv_goappraise)//去评论
    }
}
