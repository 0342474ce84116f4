/*
 * Binds one coupon package row: its name, price and stock count, a Buy Now button registered as a
 * child click on this adapter, and a nested tag list that shows each coupon in the package as a
 * "nameXnum" chip in a wrapping flexbox.
 */
package com.valdato.xxgreenenergy.ui.coupon

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.CouponPackageBean
import com.valdato.xxgreenenergy.extension.patternNum

class CouponPackageAdapter(layoutId: Int, couponPackageList: MutableList<CouponPackageBean>?) :
    BaseQuickAdapter<CouponPackageBean, BaseViewHolder>(layoutId, couponPackageList) {

    override fun convert(helper: BaseViewHolder, item: CouponPackageBean) {
        helper.addOnClickListener(R.id.slBuyNow)
        helper.setText(R.id.tvName, item.name)
        // A null price shows the placeholder "- -" instead of a formatted number.
        helper.setText(R.id.tvPrice, item.price?.patternNum() ?: "- -")
        helper.setText(R.id.tvInventory, "库存数量:${item.pcs}")
        val rvTag = helper.getView<RecyclerView>(R.id.rvTag)
        rvTag.suppressLayout(true)
        // A new tag adapter and layout manager are built on every bind, so a recycled row does not
        // keep the tags of the package it showed before.
        rvTag.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_coupon_package_tag,
            item.couponVOList?.map { "${it?.name}X${it?.num}" }) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tvContent, item)
            }
        }
        rvTag.layoutManager = FlexboxLayoutManager(rvTag.context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
    }
}
