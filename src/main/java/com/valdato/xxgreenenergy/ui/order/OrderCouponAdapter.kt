/*
 * Binds each OrderCoupon to a coupon row: title, station names, amount or discount with its unit,
 * tag, info text and validity period. convert fills the texts by discountsType first, then styles
 * the row by useState, greying states 1 and 2 with a badge image and colouring every other state
 * red. Each styling branch sets all colours, backgrounds and the badge visibility, so a recycled
 * row keeps no styling from the coupon it showed before.
 */
package com.valdato.xxgreenenergy.ui.order

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.OrderCoupon
import com.valdato.xxgreenenergy.utils.ext.emptyLineValue
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.ExpandableTextView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlin.math.floor

class OrderCouponAdapter(layoutResId: Int, data: MutableList<OrderCoupon>?) :
    BaseQuickAdapter<OrderCoupon, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: OrderCoupon?) {
        // A null item returns at once, so the row's views keep whatever they were last bound to.
        item ?: return
        val ivGet: ImageView = helper.getView(R.id.img_statebtn)
        val tvTime: TextView = helper.getView(R.id.tvTime)
        helper.setText(R.id.tvTitle, String.emptyLineValue(item.couponName))
        val content = helper.getView<ExpandableTextView>(R.id.expand_tv_content)
        // Prefixes the station names with 限 and hands them to the ExpandableTextView with a line
        // limit of 1.
        content.setMaxLine(1, "限" + item.stationNames)
        // Type 1 shows fullAmountReduction with 元, type 2 discountRate with 折; any other type clears
        // tvMoney, tvRMB, tvTag and infoStr.
        when (item.discountsType) {
            1 -> {
                // Both branches put the floored whole part in tvMoney, e.g. 5.5 gives "5" and a
                // null amount gives "0". They differ only in tvRMB, which gets getDouble's value
                // plus 元 when convertDoubleToInt returns true and just 元 otherwise.
                if (StringUtils.convertDoubleToInt(item.fullAmountReduction ?: 0.0)) {
                    helper.setText(R.id.tvMoney, floor(item.fullAmountReduction ?: 0.0).toInt().toString())
                    helper.setText(R.id.tvRMB, StringUtils.getDouble(item.fullAmountReduction ?: 0.0).toString() + "元")
                } else {
                    helper.setText(R.id.tvMoney, floor(item.fullAmountReduction ?: 0.0).toInt().toString())
                    helper.setText(R.id.tvRMB, "元")
                }
                // Tag and info text go through emptyValue here and for type 2; only the else
                // branch writes plain empty strings.
                helper.setText(R.id.tvTag, String.emptyValue(item.discountsTypeValues))
                helper.setText(R.id.infoStr, String.emptyValue(item.infoStr))
            }
            2 -> {
                // Same layout as type 1 but reads discountRate and uses the 折 unit, e.g. 8.5 puts
                // "8" in tvMoney.
                if (StringUtils.convertDoubleToInt(item.discountRate ?: 0.0)) {
                    helper.setText(R.id.tvMoney, floor(item.discountRate ?: 0.0).toInt().toString())
                    helper.setText(R.id.tvRMB, StringUtils.getDouble(item.discountRate ?: 0.0).toString() + "折")
                } else {
                    helper.setText(R.id.tvMoney, floor(item.discountRate ?: 0.0).toInt().toString())
                    helper.setText(R.id.tvRMB, "折")
                }
                helper.setText(R.id.tvTag, String.emptyValue(item.discountsTypeValues))
                helper.setText(R.id.infoStr, String.emptyValue(item.infoStr))
            }
            else -> {
                helper.setText(R.id.tvMoney, "")
                helper.setText(R.id.tvRMB, "")
                helper.setText(R.id.tvTag, "")
                helper.setText(R.id.infoStr, "")
            }
        }
        // Runs for every discount type: formats both dates with the shared DateUtils.dateFormat
        // and joins them with 至.
        tvTime.text =
            DateUtils.dateFormat.format(item.useStartDate) + "至" + DateUtils.dateFormat.format(item.useEndDate)


        // Compared as strings: only "1" and "2" grey the row; any other value, null included,
        // takes the normal branch.
        when (item.useState) {
            "1", "2" -> {
                ivGet.visible()
                if (item.useState == "1")
                    ivGet.setImageResource(R.mipmap.ic_coupon_nostand)
                else
                    ivGet.setImageResource(R.mipmap.ic_coupon_used)
                //状态1、2的优惠券显示为灰色
                helper.setTextColor(R.id.tvMoney, ContextCompat.getColor(mContext, R.color.text_color_normal))
                helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.text_color_normal))
                helper.setTextColor(R.id.tvTag, ContextCompat.getColor(mContext, R.color.text_color_normal))
                helper.setTextColor(R.id.infoStr, ContextCompat.getColor(mContext, R.color.text_color_normal))
                // The info strip background and tag border change along with the text colours, so
                // both branches have to set all of them.
                helper.getView<LinearLayout>(R.id.shInfoStr).setBackgroundResource(R.drawable.coupon_un_shape)
                helper.getView<ShadowLayout>(R.id.shTag)
                    .setStrokeColor(ContextCompat.getColor(mContext, R.color.text_color_normal))

            }
            else -> {
                // Hides the badge that states 1 and 2 show, so a reused view drops it.
                ivGet.gone()
                //正常使用的优惠券
                helper.setTextColor(R.id.tvMoney, ContextCompat.getColor(mContext, R.color.col_FFF44336))
                helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.col_FFF44336))
                helper.setTextColor(R.id.tvTag, ContextCompat.getColor(mContext, R.color.col_FFF44336))
                helper.setTextColor(R.id.infoStr, ContextCompat.getColor(mContext, R.color.color_A24545))
                helper.getView<LinearLayout>(R.id.shInfoStr).setBackgroundResource(R.drawable.coupon_use_shape)
                helper.getView<LinearLayout>(R.id.shInfoStr).isClickable
                helper.getView<ShadowLayout>(R.id.shTag)
                    .setStrokeColor(ContextCompat.getColor(mContext, R.color.col_FFF44336))
            }
        }
    }
}
