/*
 * Binds each OrderListBean to an order row showing pile and plate, reservation time, a review
 * status label and an output-type badge. It also registers the row root for child clicks.
 */
package com.valdato.xxgreenenergy.ui.order

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.OrderListBean
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 订单列表
 */
class OrderListAdapter (layoutResId: Int, data: MutableList<OrderListBean>?)
    : BaseQuickAdapter<OrderListBean, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: OrderListBean?) {
        item?:return
        // Pile name and plate number are joined with |, each passed through isEmptyStr with an
        // empty fallback.
        helper.setText(R.id.tvGun, StringUtils.isEmptyStr(item.pileName,"") + "|" + StringUtils.isEmptyStr(item.plateNumber,""))
        // orderStartDate is converted with toLong and formatted as yyyy-MM-dd HH:mm after the 预约时间
        // label.
        helper.setText(R.id.tvTime, "预约时间：" +
                DateUtils.date2String(item.orderStartDate.toLong(),"yyyy-MM-dd HH:mm") )

        //订单状态（1:待审核 2:已审核 3:已拒绝  4:已取消）
        when(item.orderStatus) {
            1->{
                helper.setText(R.id.tvState, "待审核")
                helper.setTextColor(R.id.tvState, Color.parseColor("#2196F3"))
            }
            2->{
                helper.setText(R.id.tvState, "已审核")
                helper.setTextColor(R.id.tvState, Color.parseColor("#333333"))
            }
            3->{
                helper.setText(R.id.tvState, "已拒绝")
                helper.setTextColor(R.id.tvState, Color.parseColor("#333333"))
            }
            4->{
                helper.setText(R.id.tvState, "已取消")
                helper.setTextColor(R.id.tvState, Color.parseColor("#333333"))
            }
        }

        // Only the string "1" gives 直 with its red shape; every other value, null included, gives
        // 交 in teal.
        if (item.outputModel == "1") {
            helper.setText(R.id.tvType,"直")
            helper.setTextColor(R.id.tvType,Color.parseColor("#fff7756c"))
            helper.setBackgroundRes(R.id.tvType, R.drawable.powerstation_item_zhi_shape)
        } else {
            helper.setText(R.id.tvType,"交")
            helper.setTextColor(R.id.tvType, Color.parseColor("#ff009688"))
            helper.setBackgroundRes(R.id.tvType, R.drawable.powerstation_item_jiao_shape)
        }

        // Taps on llyt_root reach the adapter's child click listener rather than its item click
        // listener.
        helper.addOnClickListener(R.id.llyt_root)
    }
}
