/*
 * Binds one VIP purchase record to its row: type, amount in yuan, validity range, open date, pay
 * type and status, with missing values passed through String.emptyValue. It also totals the
 * record's coupon change numbers. It shows the couponChangeLook view only when changes exist and
 * registers that view as a child click, which the activity handles by opening the coupon popup.
 */
package com.valdato.xxgreenenergy.ui.main.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.VipRecordModel
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.zhcxlibrary.utils.DateUtils

class OpenVipRecordAdapter(layoutResId: Int, list: MutableList<VipRecordModel>?) :
    BaseQuickAdapter<VipRecordModel, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: VipRecordModel?) {
        helper.apply {
            setText(R.id.vipTypeValue, String.emptyValue(item?.vipTypeValue))
            setText(R.id.payMoney, "${String.emptyValue(item?.payMoney, "0")}元")
            setText(R.id.startEndTime, "${DateUtils.chineseDateFormat.format(item?.startDate)}-${DateUtils.chineseDateFormat.format(item?.endDate)}")
            setText(R.id.openDate, String.emptyValue(DateUtils.chineseDateFormat.format(item?.openDate)))
            setText(R.id.payType, String.emptyValue(item?.payTypeValue))
            setText(R.id.payStatus, String.emptyValue(item?.payStatusValue))
            // Each num is parsed as an Int and counts as 0 when null or not a number, so "2", "x",
            // "3" give 5; a null list gives 0.
            val total = item?.couponChangeList?.map {
                it.num?.toIntOrNull() ?: 0
            }?.fold(0) { acc, i -> acc + i }  ?: 0
            setText(R.id.couponChangeList, "$total")
            val count = item?.couponChangeList?.size ?: 0
            // The view is shown whenever the list has entries, even if their nums add up to 0.
            setGone(R.id.couponChangeLook, count > 0)
            addOnClickListener(R.id.couponChangeLook)
        }
    }
}
