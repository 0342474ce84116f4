/*
 * Fills one charging-station row from a ChargingPileBean: service-fee prices, VIP tag and price,
 * gun availability counts, notice, facilities and distance. Missing counts default to 0 and
 * missing texts to "- -". Sections whose data is absent are hidden. Taps on the distance label and
 * the content block go to the adapter's child-click listener.
 */
package com.valdato.xxgreenenergy.ui.main.home

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.extension.maxLength
import com.valdato.zhcxlibrary.utils.StringUtils

class StationAdapter(layoutResId: Int, data: List<ChargingPileBean>?) :
    BaseQuickAdapter<ChargingPileBean, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ChargingPileBean) {
        helper.addOnClickListener(R.id.tvDistance)
        helper.addOnClickListener(R.id.slContent)

        // A null or blank fee gives "- -". A non-numeric fee becomes 0.0, so "abc" shows "0.00".
        // "1.236" rounds to "1.24" before maxLength is applied.
        val price = item.statinGunList?.electricityServiceFee
            .takeIf { !it.isNullOrBlank() }
            ?.run { if (this.toDoubleOrNull() == null) 0.0 else this.toDouble() }?.run {
                "${String.format("%.2f", this).maxLength(10)}"
            } ?: "- -"
        helper.setText(R.id.tvPrice, price)

        // Unlike the price, a missing or unparsable VIP fee shows as "0.00", never "- -".
        val vipVal = item.statinGunList?.vipElectricityServiceFee
            .let { if (it.isNullOrEmpty()) 0.0 else it.toDoubleOrNull() ?: 0.0 }
        helper.setText(R.id.tvVipPrice, String.format("%.2f", vipVal).maxLength(14))

        helper.setVisible(R.id.slVipTag, item.isVip)

        helper.setText(R.id.tvName, StringUtils.isEmptyStr(item.name, "- -"))
        helper.setText(
            R.id.tvFastGunChargeQty,
            "空${item.statinGunList?.fastPowerGnchargeQty ?: 0}"
        )
        helper.setText(
            R.id.tvFastGunTotalQty,
            "/${item.statinGunList?.fastPowerGunTotalQty ?: 0}"
        )
        helper.setText(
            R.id.tvSlowGunChargeQty,
            "空${item.statinGunList?.slowPowerGnchargeQty ?: 0}"
        )
        helper.setText(
            R.id.tvSlowGunTotalQty,
            "/${item.statinGunList?.slowPowerGunTotalQty ?: 0}"
        )

        helper.setText(R.id.tvMsg, StringUtils.isEmptyStr(item.notice, "- -"))

        // setGone hides the view when the condition is false, so llFast appears only when there is
        // at least one fast gun.
        helper.setGone(R.id.llFast, (item.statinGunList?.fastPowerGunTotalQty ?: 0) > 0)
        helper.setGone(R.id.llLow, (item.statinGunList?.slowPowerGunTotalQty ?: 0) > 0)
        helper.setGone(R.id.tvMsg, !item.notice.isNullOrBlank())
        helper.setGone(R.id.tvFacilitys, !item.facilitysName.isNullOrBlank())

        helper.setText(R.id.tvFacilitys, StringUtils.isEmptyStr(item.facilitysName, "- -"))

        // The VIP price block needs both a VIP station and a non-blank VIP fee.
        helper.setGone(R.id.slVipPrice, item.isVip && !item.statinGunList?.vipElectricityServiceFee.isNullOrBlank())

        //距离
        if (item.distance < 1000) {
            helper.setText(R.id.tvDistance, "${item.distance}m")
        } else {
            // For example, 1500 becomes 1.5 and shows as "1.50km", while 850 stays "850m".
            val dis: Float = item.distance / 1000f
            helper.setText(R.id.tvDistance, String.format("%.2f", dis) + "km")
        }
    }
}
