/*
 * Binds each charging station card: name, type, address, fee, distance, free and total fast guns,
 * rating and public operating hours. The operating-hours text turns green when the current time
 * falls inside any listed range and grey otherwise. Taps on the distance text and the card body
 * are registered as child clicks for the hosting screen.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

class PowerStationAdapter(layoutResId: Int, data: MutableList<ChargingPileBean>?) :
    BaseQuickAdapter<ChargingPileBean, BaseViewHolder>(layoutResId, data) {
    /**
     * inOperation is shared by all rows. It is reset before each row's time scan so one row's
     * result does not carry into the next.
     */
    private var inOperation = false

    override fun convert(helper: BaseViewHolder, mData: ChargingPileBean?) {
        mData?.run {
            val tvMoney = helper.getView<TextView>(R.id.tvMoney)
            helper.setText(R.id.tvName, StringUtils.isEmptyStr(mData.name, ""))
            helper.setText(R.id.tvTypeName, StringUtils.isEmptyStr(mData.typeName, ""))
            helper.setText(R.id.tvAddress, StringUtils.isEmptyStr(mData.address, ""))
            if (StringUtils.isEmpty(mData.statinGunList?.electricityServiceFee)) {
                gone(tvMoney)
            } else {
                if (mData.statinGunList?.electricityServiceFee?.toDouble()!! > 0) {
                    visible(tvMoney)
                    tvMoney.text = "￥${mData.statinGunList?.electricityServiceFee}"
                } else {
                    gone(tvMoney)
                }
            }

            // Distances below 1000 are shown in metres, for example 850 gives "850m". Larger ones
            // are shown in kilometres with two decimals, for example 1500 gives 1500 / 1000F =
            // 1.5, shown as "1.50km". String.format uses the default locale for the decimal
            // separator.
            if (mData.getDistance() < 1000) {
                helper.setText(R.id.tvDistance, "${mData.distance}m")
            } else {
                val distance = String.format("%.2f", mData.distance / 1000F)
                helper.setText(R.id.tvDistance, "${distance}km")
            }
            helper.setText(R.id.tvFastGun, "空${mData.statinGunList?.fastGnchargeQty}/共${mData.statinGunList?.fastGunTotalQty}")
            helper.setText(R.id.tvGrade, "${mData.evaluateAvg}分")
            //营运时间
            if (mData.afterTimelist?.isNotEmpty() == true) {
                var timelistStr: StringBuilder = StringBuilder()
                // The current hour and minute go through the same getHMtoLong conversion as the
                // range ends, so the values can be compared directly.
                val sysTime = DateUtils.getHMtoLong(DateUtils.getSysHour())
                inOperation = false
                mData.afterTimelist.forEach { timelist ->
                    if (!StringUtils.isEmpty(timelist)) {
                        timelistStr.append(timelist + ",")
                        //判断系统时间是否在营运时间内
                        var timesplit1 =
                            DateUtils.getHMtoLong(
                                timelist.split(
                                    "-"
                                )[0]
                            )

                        // An entry without "-" gets an end of -1L. The range test is then false
                        // for any non-negative sysTime.
                        var timesplit2: Long = if (timelist.split("-").size > 1) {
                            DateUtils.getHMtoLong(
                                timelist.split(
                                    "-"
                                )[1]
                            )
                        } else {
                            -1L
                        }
                        // The result is ORed across entries, so one matching range is enough. Both
                        // ends of a range count as inside.
                        inOperation =
                            inOperation || (timesplit1 <= sysTime && sysTime <= timesplit2)
                    }
                }
                if (inOperation) {
                    helper.setTextColor(R.id.tvAfterTime, Color.parseColor("#26C165"))
                } else {
                    helper.setTextColor(R.id.tvAfterTime, Color.parseColor("#999999"))
                }
                // The trailing comma is removed. For example, ["08:00-12:00", "14:00-18:00"]
                // becomes "08:00-12:00,14:00-18:00". If every entry was empty, only the prefix is
                // shown.
                helper.setText(R.id.tvAfterTime, "对外营运时间：${if (timelistStr.isNotEmpty()) timelistStr.deleteCharAt(timelistStr.length - 1) else timelistStr}")
            } else {
                helper.setText(R.id.tvAfterTime, "暂不对外营运")
                helper.setTextColor(R.id.tvAfterTime, Color.parseColor("#999999"))
            }

            helper.addOnClickListener(R.id.tvDistance)
            helper.addOnClickListener(R.id.cvContent)
        }
    }
}
