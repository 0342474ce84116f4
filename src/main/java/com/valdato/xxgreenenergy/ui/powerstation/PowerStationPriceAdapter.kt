/*
 * Binds each OrderPriceBean into one row of the price chart list, showing its time range, its
 * total rate and its electricity and service amounts, each formatted to two decimals. The row
 * whose isCurrent() is true gets a taller 42dp blue-outlined bar, a 20sp blue rate and a visible
 * current marker. Every other row gets a 20dp grey bar and a 12sp dark rate. Rows flagged as the
 * maximum or the minimum get an icon to the right of the rate.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.OrderPriceBean
import com.valdato.xxgreenenergy.extension.setDrawableNull
import com.valdato.xxgreenenergy.extension.setDrawableRight
import com.valdato.xxgreenenergy.utils.ext.dp2px

/**
 * @类名: PowerStationPriceAdapter
 * @描述: 电站详情电价图列表(时间
 */
class PowerStationPriceAdapter(layoutResId: Int, data: List<OrderPriceBean>?) : BaseQuickAdapter<OrderPriceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrderPriceBean) {
        helper.setText(R.id.tvTime, item.getTime())
        // String.format without a locale uses the device default, so the decimal separator follows
        // system settings; for example, a total of "0.856000" is shown as 0.86.
        helper.setText(R.id.tvRateValue, String.format("%.2f", item.getTotal().toFloat()))
        helper.setText(R.id.tvElectricMoney, String.format("%.2f", item.getElectricMoney().toFloat()))
        helper.setText(R.id.tvServiceMoney, String.format("%.2f", item.getServiceMoney().toFloat()))
        // Grey is the default for the time and money texts; only the current row switches it to
        // blue, and the choice is applied to all three texts at the end of convert.
        var color = Color.parseColor("#999999")
        //选中
        if (item.isCurrent()) {
            color = Color.parseColor("#178AFE")
            // Both branches set the height, background, text size and colour because row views are
            // recycled, and a row that was current before would otherwise keep its enlarged blue
            // styling.
            val linearLayout = helper.getView(R.id.llBg) as LinearLayout
            val layoutParams = linearLayout.layoutParams
            layoutParams.height = dp2px(linearLayout, 42)
            linearLayout.layoutParams = layoutParams
            linearLayout.setBackgroundResource(R.drawable.blue_line_bg_radius6_shape)
            //选中
            val textView = helper.getView(R.id.tvRateValue) as TextView
            textView.textSize = 20f
            helper.setTextColor(R.id.tvRateValue, color)

        } else {
            val linearLayout = helper.getView(R.id.llBg) as LinearLayout
            val layoutParams = linearLayout.layoutParams
            layoutParams.height = dp2px(linearLayout, 20)
            linearLayout.layoutParams = layoutParams
            linearLayout.setBackgroundResource(R.drawable.gray_bg_radius6_shape)
            //非选中
            val textView = helper.getView(R.id.tvRateValue) as TextView
            textView.textSize = 12f
            helper.setTextColor(R.id.tvRateValue, Color.parseColor("#333333"))
        }
        // Max is checked first, so an item flagged as both max and min shows only the max icon;
        // the final branch clears any icon left on a recycled view.
        if (item.isMax()) {
            val textView = helper.getView(R.id.tvRateValue) as TextView
            textView.setDrawableRight(R.mipmap.icon_max_price)
        } else if (item.isMin()) {
            val textView = helper.getView(R.id.tvRateValue) as TextView
            textView.setDrawableRight(R.mipmap.icon_min_price)
        } else {
            val textView = helper.getView(R.id.tvRateValue) as TextView
            textView.setDrawableNull()
        }
        helper.setVisible(R.id.ivCurrent, item.isCurrent())
        helper.setTextColor(R.id.tvTime, color)
        helper.setTextColor(R.id.tvElectricMoney, color)
        helper.setTextColor(R.id.tvServiceMoney, color)
    }


}
