/*
 * Binds each refund record to one list row of layout_money_back_record_item through
 * BaseQuickAdapter, showing the pay type, a coloured state badge, the creation time and the
 * applied amount.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.RefundMoneyRecordModel
import com.valdato.xxgreenenergy.extension.getFormatDouble
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.zhcxlibrary.utils.dateFormat

/**
 *  退费记录
 */
class MoneyBackRecordAdapter(data: List<RefundMoneyRecordModel>?) :
    BaseQuickAdapter<RefundMoneyRecordModel, BaseViewHolder>(
        R.layout.layout_money_back_record_item, data
    ) {

    /**
     * A null item still binds: each text goes through String.emptyValue, and the state colours
     * fall back to fixed defaults.
     */
    override fun convert(helper: BaseViewHolder, item: RefundMoneyRecordModel?) {
        helper.setText(R.id.payType, String.emptyValue(item?.payTypeValue))
        val shadowlayout = helper.getView<ShadowLayout>(R.id.slShadow)
        val stateValue = helper.getView<TextView>(R.id.stateValue)
        // The second component of stateValue is the card background colour and the third is the
        // text colour; when stateValue is null, each uses its default colour.
        item?.stateValue.let {
            shadowlayout.setLayoutBackground(it?.second ?: Color.parseColor("#213D6CF6"))
            stateValue.text = String.emptyValue(it?.first)
            stateValue.setTextColor(it?.third ?: Color.parseColor("#3D6CF6"))
        }
        helper.setText(
            R.id.createTime,
            String.emptyValue(dateFormat.format(item?.createTime))
        )
        // The amount is formatted by getFormatDouble and prefixed with a currency sign, which
        // stays even when the amount is null.
        helper.setText(
            R.id.applyRefundAmount,
            "￥" + String.emptyValue(item?.applyRefundAmount?.getFormatDouble())
        )

    }

}
