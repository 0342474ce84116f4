/*
 * Binds order rows, showing the start-to-end time range and a plate-number text. It handles a null
 * item and an empty plate number without failing.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.util.Log

import app.util.TextFormatUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.TodayOrderBean
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

class TodayOrderAdapter(layoutResId: Int, data: MutableList<TodayOrderBean>?) :
    BaseQuickAdapter<TodayOrderBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TodayOrderBean?) {
        // A null item leaves the row's previous texts unchanged.
        item?.let {
            // Both times are formatted as "HH:mm", so a 09:05 start and a 10:30 end show as
            // "09:05-10:30".
            helper.setText(
                R.id.tvTime,
                "${DateUtils.date2String(it.orderStartDate, "HH:mm")}-${DateUtils.date2String(
                    it.orderEndDate,
                    "HH:mm"
                )}"
            )
            Log.d("dev", "item.plateNumber=" + item.plateNumber)
            // An empty or null plate becomes "", so the length check below never sees null.
            val plateNumber = if (!StringUtils.isEmpty(it.plateNumber)) {
                it.plateNumber
            } else {
                ""
            }
            // Plates of four or more characters go through TextFormatUtil.hindThree, while shorter
            // ones, including "", are shown unchanged.
            helper.setText(
                R.id.tvCarNo, if (plateNumber.length >= 4) {
                    TextFormatUtil.hindThree(item.plateNumber)
                } else {
                    plateNumber
                }
            )
        }
    }
}
