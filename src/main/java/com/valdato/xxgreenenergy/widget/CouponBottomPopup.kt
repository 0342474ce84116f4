/*
 * Shows a list of coupons in a bottom popup, filling the list after the popup's layout is
 * inflated.
 */
package com.valdato.xxgreenenergy.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.CouponVO
import com.valdato.xxgreenenergy.ui.main.vip.CouponAdapter

class CouponBottomPopup(
    context: Context,
    var data: List<CouponVO>
) : BottomPopupView(context) {
    /**
     * Starts empty and is filled in onCreate once the RecyclerView exists.
     */
    private val couponAdapter by lazy { CouponAdapter(R.layout.layout_coupon_item, ArrayList()) }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_coupon_pop_bottom
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvCoupon).adapter = couponAdapter
        // Uses the list passed to the constructor. Changes to data after creation are not shown
        // again unless setNewData is called.
        couponAdapter.setNewData(data)
    }
}
