/*
 * Renders each CheckBean as a row with the channel name, the bound account text or a bind prompt,
 * and a selected or unselected icon. Clicks on the row area and on the status text go to the
 * item-child click listener set by the hosting screen.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.CheckBean
import com.valdato.xxgreenenergy.utils.ext.emptyValue

class WithdrawUserBindAdapter(datas: List<CheckBean>?) : BaseQuickAdapter<CheckBean, BaseViewHolder>(R.layout.layout_user_bind_channel_item, datas) {

    override fun convert(helper: BaseViewHolder, item: CheckBean?) {
        helper.setText(R.id.userChannelName, item?.bindChannelName)
        if (item?.bindChannelStatus == true) {
            // When accountType equals 2, userName and mobileNumber are joined with a space;
            // otherwise only userName is shown, each passed through String.emptyValue.
            val content = if (item.accountType == 2) {
                "${String.emptyValue(item.userName)} ${String.emptyValue(item.mobileNumber)}"
            } else {
                String.emptyValue(item.userName)
            }
            helper.setText(R.id.tvIsBindChannel, content)
            helper.setTextColor(R.id.tvIsBindChannel, ContextCompat.getColor(mContext, R.color.text_color))
        } else {
            helper.setText(R.id.tvIsBindChannel, "请绑定您的账号")
            helper.setTextColor(R.id.tvIsBindChannel, ContextCompat.getColor(mContext, R.color.text_order_color))
        }
        if (item?.isSelected == true) {
            helper.setImageResource(R.id.cbUserChannel, R.mipmap.icon_switchcompanies_selected)
        } else {
            helper.setImageResource(R.id.cbUserChannel, R.mipmap.icon_switchcompanies_unselected)
        }
        helper.addOnClickListener(R.id.llToCheck, R.id.tvIsBindChannel)
    }
}
