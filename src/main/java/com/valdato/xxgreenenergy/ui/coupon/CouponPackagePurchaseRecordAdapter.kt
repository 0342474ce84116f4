/*
 * Binds one coupon package purchase record to a list row. It hides the buy button and inventory
 * views, then fills in the name, the formatted price, the order code and the pay status text and
 * colour. It also gives the row's nested RecyclerView a fresh flexbox-laid tag adapter listing the
 * record's coupons, built anew on each bind.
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
import com.valdato.xxgreenenergy.entity.CouponPackageRecordBean
import com.valdato.xxgreenenergy.extension.patternNum

class CouponPackagePurchaseRecordAdapter(layoutResId: Int, data: List<CouponPackageRecordBean>?) :
        BaseQuickAdapter<CouponPackageRecordBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CouponPackageRecordBean) {
        helper.run {
            setGone(R.id.slBuyNow, false)
            setGone(R.id.tvInventory, false)

            setText(R.id.tvName, item.couponName)
            // patternNum formats the amount. A null payMoney shows a dash placeholder instead.
            setText(R.id.tvPrice, item.payMoney?.patternNum() ?: "- -")
            setText(R.id.tvCode, "订单编号:" + (item.code ?: " - -"))

            // The first element of payStatusTriple is the label and the second is the text colour.
            setText(R.id.tvPayStatus, item.payStatusTriple.first)
            setTextColor(R.id.tvPayStatus, item.payStatusTriple.second)

            getView<RecyclerView>(R.id.rvTag).run {
                suppressLayout(true)
                // Each coupon becomes "nameXnum", so a coupon named A with num 2 shows "AX2". A
                // null entry renders as "nullXnull" through string templates. A null couponVOList
                // passes null, which BaseQuickAdapter replaces with an empty list.
                adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_coupon_package_tag, item.couponVOList?.map { "${it?.name}X${it?.num}" }) {
                    override fun convert(helper: BaseViewHolder, item: String?) {
                        helper.setText(R.id.tvContent, item)
                    }
                }

                // Tags flow left to right and wrap onto new lines, starting from the row's start
                // edge.
                layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.FLEX_START
                }
            }
        }
    }

}
