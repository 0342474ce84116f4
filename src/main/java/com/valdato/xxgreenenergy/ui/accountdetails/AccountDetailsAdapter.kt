/*
 * Binds each AccountFlow row to a list item: the transaction type name, a signed amount coloured
 * by direction, the formatted creation time, and a tappable area whose clicks reach the host
 * through the adapter's child-click listener.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.AccountFlow
import com.valdato.zhcxlibrary.utils.DateUtils

class AccountDetailsAdapter(layoutResId: Int, data: MutableList<AccountFlow>?) :
    BaseQuickAdapter<AccountFlow, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AccountFlow?) {
        item?.run {
            helper.setText(R.id.tvStatus,item.transactionTypeName)
            // Amounts above zero are green; zero and negative amounts are dark grey.
            if (item.flowMoney.toFloat()>0) {
                helper.setTextColor(R.id.tvMoney, Color.parseColor("#4CAF50"))
            } else {
                helper.setTextColor(R.id.tvMoney,Color.parseColor("#333333"))
            }
            // Only positive amounts get a plus sign, so 12.5 shows as "+12.5元" while -3 stays
            // "-3元".
            helper.setText(R.id.tvMoney,if (item.flowMoney.toFloat()>0) "+${item.flowMoney}元" else "${item.flowMoney}元")



            helper.setText(R.id.tvCreateTime, DateUtils.dateFormat.format(item.createTime))

            helper.addOnClickListener(R.id.llToDetail)
        }
    }
}
