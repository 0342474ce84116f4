/*
 * Renders refund records as list cards showing the bank, the state, the creation time and the
 * amount. The state styling comes from the item's stateValue triple. Its first part is the label,
 * the second is the text color string and the third is the card background color string, and both
 * color strings are passed to Color.parseColor.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ReturnRecordModel
import com.valdato.xxgreenenergy.extension.getFormatDouble
import com.valdato.xxgreenenergy.utils.ext.emptyLineValue
import com.valdato.zhcxlibrary.utils.DateUtils
import java.util.Date

/**
 * 退款记录适配器
 */
class ReturnRecordAdapter(
    datas: List<ReturnRecordModel>?
) : BaseQuickAdapter<ReturnRecordModel, BaseViewHolder>(R.layout.layout_return_record_item, datas) {

    override fun convert(holder: BaseViewHolder, item: ReturnRecordModel?) {

        holder.setText(R.id.bank, String.emptyLineValue(item?.bank))
        holder.setText(R.id.state, String.emptyLineValue(item?.stateValue?.first))
        holder.setTextColor(R.id.state, Color.parseColor(item?.stateValue?.second))
        val shadowLayout = holder.getView<ShadowLayout>(R.id.slShadowLayout)
        shadowLayout.setLayoutBackground(Color.parseColor(item?.stateValue?.third))
        holder.setText(R.id.state, String.emptyLineValue(item?.stateValue?.first))
        // A createTime that is null, zero or negative is shown as an empty string. A positive
        // value is treated as epoch milliseconds and formatted with DateUtils.dateFormat.
        holder.setText(R.id.createTime, item?.createTime?.let {
            return@let when (it > 0) {
                true -> String.emptyLineValue(DateUtils.dateFormat.format(Date(it)))
                else -> ""
            }
        } ?: "")
        // A null amount falls back to 0.0 before formatting, so the row shows "￥" followed by a
        // formatted zero rather than a blank.
        holder.setText(
            R.id.money, "￥" + String.emptyLineValue(
                (item?.money ?: 0.0).getFormatDouble()
            )
        )
    }

}
