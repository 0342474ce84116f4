/*
 * Binds each rate scheme entry to a list row. The row shows the rate kind, the interval as
 * start-end, and the value to six decimals followed by the per-unit suffix.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargemanageScheme

class ChargeDescriptionAdapter(layoutResId: Int, data: List<ChargemanageScheme>?) :
    BaseQuickAdapter<ChargemanageScheme, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ChargemanageScheme?) {
        item?.apply {
            // Only a rateItem equal to "1" gets the service fee label; any other value, including
            // null, gets the electricity fee label.
            helper.setText(R.id.tvRateItem, if (item.rateItem == "1") "服务费" else "电费")
            helper.setText(R.id.tvRateStartEndInterval, item.rateStartInterval + "-" + item.rateEndInterval)
            // The value is converted to a float and then formatted, so 0.8 becomes "0.800000".
            val format = String.format("%.6f", item.rateValue.toFloat())
            helper.setText(R.id.tvRateValue, "${format}元/度")
        }
    }
}
