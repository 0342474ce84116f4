/*
 * Binds each ChooseOrderBean to a selectable order row that shows the start time, address,
 * settlement amount and check state.
 */
package com.valdato.xxgreenenergy.ui.order

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChooseOrderBean
import com.valdato.zhcxlibrary.utils.StringUtils

class ChooseOrderAdapter(layoutResId: Int, data: MutableList<ChooseOrderBean>?) :
    BaseQuickAdapter<ChooseOrderBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: ChooseOrderBean?) {
            item?.let {
                helper.setText(R.id.tvTime, item.orderStartDate)
                helper.setText(R.id.tvGun, StringUtils.isEmptyStr(item.address,""))
                helper.setText(R.id.tvMoney, "￥ ${item.settlementMoney}")

                // The check box only mirrors item.isCheck. Toggling is left to the host, which
                // receives clicks on the check box and on the row root as child clicks.
                helper.setChecked(R.id.cb_selected_alone,item.isCheck)

                helper.addOnClickListener(R.id.cb_selected_alone)

                helper.addOnClickListener(R.id.llyt_root)
            }
    }
}
