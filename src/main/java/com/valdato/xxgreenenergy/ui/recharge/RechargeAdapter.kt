/*
 * Binds each RechargeMoney entry to a list row that shows its amount as a whole number of yuan and
 * a sale-price line, and styles the row by the item's isSelected flag. The adapter only reads that
 * flag. Whoever holds the list must change isSelected on the items and re-bind them. The row
 * container is registered as a child click target, so taps on it reach the adapter's item-child
 * click listener rather than the plain item click listener.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.RechargeMoney

class RechargeAdapter(layoutResId: Int, datas: List<RechargeMoney>?) : BaseQuickAdapter<RechargeMoney,BaseViewHolder>(layoutResId,datas) {

    /**
     * 选中后的字体颜色
     */
    private val checkedTextColor = Color.parseColor("#178AFE")
    /**
     * 灰色字体颜色
     */
    private val textColor = Color.parseColor("#999999")
    /**
     * 黑色字体颜色
     */
    private val blackTextColor = Color.parseColor("#333333")

    override fun convert(helper: BaseViewHolder, item: RechargeMoney?) {
        item?.let {
            //固定将小数转整数
            helper.setText(R.id.tv_money, String.format("%.0f", (item.initialPrice)) + "元")
            helper.setText(R.id.tv_realmoney, "售价" + String.format("%.0f", (item.initialPrice)) + "元")

            // Both branches set the background and both text colors, because a recycled row view
            // otherwise keeps the styling left by the previous item.
            when {
                item.isSelected -> {
                    helper.setBackgroundRes(R.id.llOclickRecharge, R.drawable.line_selectbg)
                    helper.setTextColor(R.id.tv_money, checkedTextColor)
                    helper.setTextColor(R.id.tv_realmoney, textColor)
                }
                else -> {
                    helper.setBackgroundRes(R.id.llOclickRecharge, R.drawable.line_normalbg)
                    helper.setTextColor(R.id.tv_money, blackTextColor)
                    helper.setTextColor(R.id.tv_realmoney, textColor)
                }
            }

            helper.addOnClickListener(R.id.llOclickRecharge)
        }
    }
}
