/*
 * Shows one of three coupon lists in a RecyclerView, chosen by the "from" argument. initView reads
 * that argument and sends the request for the matching endpoint. It then builds the adapter over
 * the shared coupons list, and the network callback refills that list in place and notifies the
 * adapter. While the view exists the fragment is registered on the default EventBus, and a push
 * event with id 1800 reloads the list. The same "from" value picks both the endpoint and the
 * adapter's mode, so the two when blocks must stay in step.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseLazyFragment
import base.lifecycleActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.CouponBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponListFragment : BaseLazyFragment() {

    //优惠券列表
    private  var coupons:MutableList<CouponBean> = mutableListOf()
    private var  adapter:CouponAdapter? = null
    /**
     * Stays "" until readArguments runs. Any value other than the two named ones, including null
     * or "used_coupon", falls through to the default branches below.
     */
    private var from: String? = ""

    private fun readArguments() {
        from = arguments?.getString("from")
    }

    private fun loadCoupons() {
        // For example, from = "used_coupon" matches neither case and requests the .../mine/use
        // list.
        val requestUrls = when {
            from == "outtime_coupon" -> "https://apis.example/charging/operate/authc/app/coupon/mine/past"
            from == "minefragment" -> "https://apis.example/charging/operate/authc/app/coupon/mine"
            else -> "https://apis.example/charging/operate/authc/app/coupon/mine/use"
        }
        OkGo.get<BaseResponse<List<CouponBean>>>(requestUrls)
            .tag(this)
            .execute(object : BaseResponseCallback<BaseResponse<List<CouponBean>>>() {

                override fun onError(response: Response<BaseResponse<List<CouponBean>>>?) {
                    super.onError(response)

                    // A failed reload keeps items already shown and only reports the error; with
                    // nothing shown, the empty view appears instead.
                    if (coupons.isNotEmpty()) {
                        showMessage("网络异常，请检查")
                    } else {
                        getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<List<CouponBean>>>?) {

                    val res = response?.body()
                    // A null body or a result other than true is handled in the same two ways as
                    // onError, without touching the list.
                    if (res != null && res.result == true) {
                        if (res.data != null) {
                            // The result replaces the list in place. The adapter holds
                            // this same list object, so reassigning coupons would detach it. An
                            // empty result clears the old items and shows the empty view.
                            coupons.clear()
                            coupons.addAll(res.data!!)
                            if (coupons.isNotEmpty()) {
                                hideEmpty()
                            } else {
                                getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                            }
                        } else if (coupons.isNotEmpty()) {
                            showMessage("暂无数据")
                        } else {
                            getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                        }
                        // Runs for every successful reply. The adapter is null-checked because
                        // initView assigns it only after the request is sent.
                        adapter?.notifyDataSetChanged()
                    } else if (coupons.isNotEmpty()) {
                        showMessage("暂无数据")
                    } else {
                        getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                    }
                }
            })
    }

    override fun initView(viewRoot: View?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        readArguments()
        loadCoupons()
        val rvCoupons: RecyclerView = requireView().findViewById(R.id.rv_coupons)
        rvCoupons.layoutManager = LinearLayoutManager(lifecycleActivity)
        adapter = CouponAdapter(R.layout.coupon_new_item, coupons)
        // The adapter mode mirrors the endpoint choice in loadCoupons, with "my_coupon" going with
        // the minefragment list.
        if (from == "minefragment") {
            adapter?.setFrom("my_coupon")
        } else if (from == "outtime_coupon") {
            adapter?.setFrom("outtime_coupon")
        } else {
            adapter?.setFrom("used_coupon")
        }
        rvCoupons.adapter = adapter

    }

    //收到编号1800的推送事件时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getUpdateMessage(message: PushEventMessage?) {
        if (message == null) {
            return
        }

        if (message.id == 1800) {
            loadCoupons()
        }

    }

    /**
     * Builds a new fragment carrying from in its arguments, which readArguments reads back in
     * initView; the receiver instance itself is not used.
     */
    fun newInstance(from: String?): CouponListFragment {
        val fragment = CouponListFragment()
        val bundle = Bundle()
        bundle.putString("from", from)
        fragment.arguments = bundle
        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }


    override fun getLayoutId(): Int = R.layout.usedcoupon_list_activity
}
