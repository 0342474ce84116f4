/*
 * Lists the coupons available for the terminalId passed in the intent and hands the chosen one
 * back through EventBus. initView reads terminalId and uuid, sets the adapter to its
 * scan-selection mode, then requests the list for that terminal; on arrival, the coupon whose uuid
 * matches the extra is marked checked. Tapping a usable row toggles its isCheck, posts an Event
 * carrying either that coupon or null, and closes the screen.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.CouponBean
import com.valdato.xxgreenenergy.entity.Event
import org.greenrobot.eventbus.EventBus

class CouponListActivity : BaseActivity() {

    /**
     * uuid of the coupon already chosen, used to pre-check its row, while terminalId is sent as
     * the request parameter.
     */
    private var uuid: String? = null
    private var terminalId: String? = null

    private var couponAdapter: CouponAdapter? = null
    /**
     * The same list instance is handed to the adapter, so the clear and addAll in onSuccess change
     * its data before setNewData is called.
     */
    private var coupons = mutableListOf<CouponBean>()

    override fun isActionBar(): Boolean = true

    override fun getContentLayoutId(): Int = R.layout.couponlist_activity

    override fun getNaviteColor(): Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        terminalId = intent.getStringExtra("terminalId")
        uuid = intent.getStringExtra("uuid")
        setCenterTitle("我的优惠券")
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(this)
        couponAdapter = CouponAdapter(R.layout.coupon_new_item, coupons).apply {
            setFrom("my_coupon_scanperson")
        }
        findViewById<RecyclerView>(R.id.recycler).adapter = couponAdapter
        couponAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler))
        // Only llyt clicks reach here, and the adapter registers them only for usable rows in this
        // mode.
        couponAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val info = adapter.getItem(i) as CouponBean?
            if (view.id == R.id.llyt && info != null) {
                // Tapping the already checked row unselects it and posts null, while any other tap
                // posts this coupon; both paths finish the activity right away.
                if (info.isCheck) {
                    info.isCheck = false
                    couponAdapter?.notifyItemChanged(i)
                    EventBus.getDefault().post(Event("0x982", null))
                    finish()
                } else {
                    info.isCheck = true
                    couponAdapter?.notifyItemChanged(i)
                    EventBus.getDefault().post(Event("0x982", info))
                    finish()
                }
            }
        }


        // The request is tagged with this activity so OkGo can match it by that tag.
        OkGo.get<BaseResponse<MutableList<CouponBean>>>("https://api.charging.example/charging/operate/authc/app/coupon/newscancode/mine")
            .tag(this)
            .params("terminalId", terminalId)
            .execute(object : BaseResponseCallback<BaseResponse<MutableList<CouponBean>>>() {
                override fun onError(response: Response<BaseResponse<MutableList<CouponBean>>>?) {
                    super.onError(response)
                    // A list that is already filled stays on screen and only a message is shown;
                    // an empty list falls back to the empty view.
                    if (coupons.isNotEmpty()) {
                        showMessage("网络异常，请检查")
                    } else {
                        getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<MutableList<CouponBean>>>?) {
                    val body = response?.body()
                    // Only a result of true with a non-empty data list replaces the rows; a false
                    // result, a null body or empty data goes to the else branch.
                    if (body?.result == true && body.data?.isNotEmpty() == true) {
                        hideEmpty()
                        coupons.clear()
                        coupons.addAll(body.data!!)
                        // firstOrNull marks only the first coupon with a matching uuid, and a null
                        // uuid extra matches coupons whose uuid is also null.
                        val item = coupons.firstOrNull {
                            it.uuid == uuid
                        }
                        item?.isCheck = true
                        couponAdapter?.setNewData(coupons)
                    } else {
                        if (coupons.isNotEmpty()) {
                            showMessage("暂无数据")
                        } else {
                            getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                        }
                    }
                }
            })
    }
}
