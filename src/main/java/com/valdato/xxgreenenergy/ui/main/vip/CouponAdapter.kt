/*
 * Fills one coupon row from a CouponVO: the text fields are passed through String.emptyValue, the
 * station list goes into a collapsible text view, and discountsType picks how the big number and
 * its unit are shown. For type "1" the number comes from fullAmountReduction with the unit 元, and
 * for type "2" it comes from discountRate with the unit 折.
 */
package com.valdato.xxgreenenergy.ui.main.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.CouponVO
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.widget.ExpandableTextView
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlin.math.floor

class CouponAdapter(layoutResId: Int, data: List<CouponVO>?) :
    BaseQuickAdapter<CouponVO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CouponVO) {
        //优惠券名称
        helper.setText(R.id.name, String.emptyValue(item.name))
        //规则描述
        helper.setText(R.id.infoStr, String.emptyValue(item.infoStr))
        //有效日期
        helper.setText(R.id.validDateValues, String.emptyValue(item.validDateValues))
        //优惠券类型
        helper.setText(R.id.discountsTypeValues, String.emptyValue(item.discountsTypeValues))
        //数量
        helper.setText(R.id.num, "x" + String.emptyValue(item.num))
        val exTvContent = helper.getView<ExpandableTextView>(R.id.expand_tv_content)
        // The station names are prefixed with 限, and a null list leaves just 限.
        exTvContent.setMaxLine(1, "限" + (item.stationNames ?: ""))
        //优惠券金额信息
        //1:满减 2:折扣
        if (item.discountsType == "1") {
            // A null or unparsable amount becomes 0.0, so the row shows 0 rather than failing.
            val money1 = (item.fullAmountReduction?.toDoubleOrNull() ?: 0.00)
            if (StringUtils.convertDoubleToInt(money1)) {
                // floor drops the fraction, so "12.5" shows as 12 and "-1.5" shows as -2.
                helper.setText(R.id.tvMoney, floor(money1).toInt().toString())
                // When convertDoubleToInt accepts the value, tvRMB shows getDouble's form of the
                // amount followed by 元, not the bare unit.
                helper.setText(
                    R.id.tvRMB,
                    StringUtils.getDouble(item.fullAmountReduction?.toDoubleOrNull() ?: 0.00)
                        .toString() + "元"
                )
            } else {
                helper.setText(
                    R.id.tvMoney,
                    floor(item.fullAmountReduction?.toDoubleOrNull() ?: 0.00).toInt().toString()
                )
                helper.setText(R.id.tvRMB, "元")
            }
        } else if (item.discountsType == "2") {
            val money2 = item.discountRate?.toDoubleOrNull() ?: 0.00
            if (StringUtils.convertDoubleToInt(money2)) {
                val td = item.discountRate?.toDoubleOrNull() ?: 0.00
                // Same truncation as for type "1": a rate of "8.5" shows as 8 in tvMoney.
                helper.setText(R.id.tvMoney, floor(td).toInt().toString())
                helper.setText(
                    R.id.tvRMB,
                    StringUtils.getDouble(
                        item.discountRate?.toDoubleOrNull() ?: 0.00
                    ).toString() + "折"
                )
            } else {
                helper.setText(
                    R.id.tvMoney,
                    floor(item.discountRate?.toDoubleOrNull() ?: 0.00).toInt().toString()
                )
                // Here tvRMB gets only the unit 折 and no number.
                helper.setText(R.id.tvRMB, "折")
            }
        }
    }


}
