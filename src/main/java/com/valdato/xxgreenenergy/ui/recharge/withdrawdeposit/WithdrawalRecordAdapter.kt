/*
 * Fills one row of a withdrawal history list from a WithdrawalRecord. The state code picks the
 * status label and one text colour, which is applied to both the status and the amount. The apply
 * date is formatted into the time field. BaseQuickAdapter calls convert for each row it shows, so
 * every view set here is bound again when a row is recycled.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.WithdrawalRecord
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

class WithdrawalRecordAdapter(layoutResId: Int, data: MutableList<WithdrawalRecord>?) :
    BaseQuickAdapter<WithdrawalRecord, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: WithdrawalRecord?) {

        // This is registered before the null check, so the detail area reports clicks to the
        // adapter's child-click listener even when the item is null; the host decides what opens.
        helper.addOnClickListener(R.id.llToDetail)

        if (item!=null){

            // Only "1" (received), "2" (pending) and "3" (failed) are matched; failed rows turn
            // both the status and the amount red.
            when(item.state){
                "1"->{
                    //到账
                    helper.setText(R.id.tvStatus,"提现成功")
                    helper.setText(R.id.tvMoney,"￥${item.amount}")
                    helper.setTextColor(R.id.tvStatus,Color.parseColor("#333333"))
                    helper.setTextColor(R.id.tvMoney,Color.parseColor("#333333"))
                }
                "2"->{
                    //待到账
                    helper.setText(R.id.tvStatus,"提现中")
                    helper.setText(R.id.tvMoney,"￥${item.amount}")
                    helper.setTextColor(R.id.tvStatus,Color.parseColor("#333333"))
                    helper.setTextColor(R.id.tvMoney,Color.parseColor("#333333"))
                }
                "3"->{
                    //失败
                    helper.setText(R.id.tvStatus,"提现失败")
                    helper.setText(R.id.tvMoney,"￥${item.amount}")
                    helper.setTextColor(R.id.tvStatus,Color.parseColor("#F44336"))
                    helper.setTextColor(R.id.tvMoney,Color.parseColor("#F44336"))
                }
            }

            //时间
            val applyTime = if (!StringUtils.isEmpty(item.applyDate)) {
                // applyDate is a numeric string converted with toLong, so a value that is not all
                // digits throws NumberFormatException; an empty value shows the dash placeholder
                // instead.
                DateUtils.dateFormat.format(item.applyDate.toLong())
            } else {
                "- -"
            }
            helper.setText(R.id.tvCreateTime,applyTime)
        }

    }
}
