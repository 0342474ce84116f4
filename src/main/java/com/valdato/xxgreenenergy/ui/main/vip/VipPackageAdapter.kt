/*
 * Binds one VIP package option to its card: name, validity in days, price, worth and monthly cost.
 * The item's isSelected flag drives both the check mark and the card background, so the card
 * changes only when its row is bound again.
 */
package com.valdato.xxgreenenergy.ui.main.vip

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.VipPackageModel
import com.valdato.xxgreenenergy.extension.patternNum
import com.valdato.xxgreenenergy.extension.setSpannableSpanString
import com.valdato.xxgreenenergy.utils.ext.emptyValue

class VipPackageAdapter(layoutResId: Int, list: MutableList<VipPackageModel>?) :
    BaseQuickAdapter<VipPackageModel, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: VipPackageModel) {
        helper.apply {
            setText(R.id.vipTypeName, String.emptyValue(item.vipTypeName))
            setText(R.id.indate, "${String.emptyValue(item.indate)}天")
            // The ¥ sign and the number from patternNum go through setSpannableSpanString with the
            // arguments 0.5f and 1f, and vip_money as the colour of both parts.
            setText(
                R.id.cost,
                String.setSpannableSpanString(
                    "¥",
                    item.cost.patternNum(),
                    0.5f,
                    1f,
                    ContextCompat.getColor(mContext, R.color.vip_money),
                    ContextCompat.getColor(mContext, R.color.vip_money)
                )
            )
            setText(R.id.worth, "价值¥${item.worth.patternNum()}")
            setText(R.id.oneMonthCost, item.oneMonthCost)

            // slCheck is visible only while the item is selected.
            setGone(R.id.slCheck, item.isSelected)

            // Both branches set a background, so a reused row never keeps the shape of the item it
            // showed before.
            if (item.isSelected) {
                setBackgroundRes(R.id.flVip, R.drawable.vip_package_shape)
            } else {
                setBackgroundRes(R.id.flVip, R.drawable.vip_package_default_shape)
            }
        }
    }
}
