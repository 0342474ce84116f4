/*
 * Binds OrderInfoSection rows holding OrderItem data to title, value, divider and right-arrow
 * views; convertHead is empty, so section headers get no binding. Rows flagged isCheck or isCoupon
 * register llByToType for child clicks so the screen can react to them.
 */
package com.valdato.xxgreenenergy.ui.order

import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible

/**
 * 订单信息
 */
class OrderectionAdapter(layoutResId: Int,
                         sectionHeadResId: Int,
                         data: MutableList<OrderInfoSection>?)
    : BaseSectionQuickAdapter<OrderInfoSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(holder: BaseViewHolder?, item: OrderInfoSection?) {

    }

    override fun convert(helper: BaseViewHolder, item: OrderInfoSection?) {
        // item must be non-null and hold an OrderItem in t (the rows the detail screens build); the cast throws otherwise.
        val data = item?.t as OrderItem
        helper.setText(R.id.tvChildTitle, data.title)
        helper.setText(R.id.tvMarker, data.value)
        helper.setVisible(R.id.vChildLine,data.isLine)
        val mOrderRight = helper.getView<ImageView>(R.id.ivRightImage)
        // isCheck rows get a blue value and the arrow; other rows use text_order_color.
        if (data.isCheck) {
            helper.addOnClickListener(R.id.llByToType)
            helper.setTextColor(R.id.tvMarker,Color.parseColor("#2196F3"))
            mOrderRight.visible()
        } else {
            helper.setTextColor(R.id.tvMarker, ContextCompat.getColor(mContext, R.color.text_order_color))
            mOrderRight.gone()
        }
        // This runs after the isCheck block and decides the arrow's final visibility. An isCheck
        // row with isCoupon false ends with the arrow gone, and an isCoupon row shows it even when
        // isCheck is false.
        if (data.isCoupon) {
            helper.addOnClickListener(R.id.llByToType)
            mOrderRight.visible()
        } else mOrderRight.gone()
    }
}
