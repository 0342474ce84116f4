/*
 * Binds each pay order to a layout_money_back_item row showing pay type, refundable amount,
 * formatted pay date and amount paid.
 */
package com.valdato.xxgreenenergy.ui.recharge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.RefundMoneyPayOrderModel
import com.valdato.xxgreenenergy.extension.getFormatDouble
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.zhcxlibrary.utils.DateUtils

class MoneyBackAdapter(datas: List<RefundMoneyPayOrderModel>?) :
    BaseQuickAdapter<RefundMoneyPayOrderModel, BaseViewHolder>(
        R.layout.layout_money_back_item, datas
    ) {

    /**
     * The item may be null, and every value goes through String.emptyValue. The prefixes "可退款" and
     * "充值实付" are written even when the amount after them is missing.
     */
    override fun convert(holder: BaseViewHolder, item: RefundMoneyPayOrderModel?) {
        holder.setText(R.id.payType, String.emptyValue(item?.payTypeValue))
            .setText(R.id.canRefundMoney, "可退款  " + String.emptyValue(item?.canRefundMoney?.getFormatDouble()))
            .setText(R.id.payDate, String.emptyValue(DateUtils.format(item?.payDate)))
            .setText(R.id.amount, "充值实付" + String.emptyValue(item?.amount?.getFormatDouble()))
    }
}
