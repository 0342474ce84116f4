/*
 * Lists the user's coupons, either used or expired depending on the "from" argument set by
 * newInstance. initView reads that argument, starts the network request and attaches a
 * CouponAdapter backed by mDatas. The response callback refills mDatas in place and refreshes the
 * adapter. When there is nothing new to show, it shows a message if rows are already visible and
 * the empty layout if they are not. getData must run before requestDatas, because mFrom picks both
 * the endpoint and the adapter's display mode.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseFragment
import com.valdato.xxgreenenergy.entity.CouponBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils

class UsedCouponFragment : BaseFragment() {
    private var mFrom: String? = ""
    /**
     * Shared by reference with the adapter, so the callback clears and refills it instead of
     * assigning a new list.
     */
    private var mDatas: MutableList<CouponBean> = mutableListOf()
    private var mAdapter: CouponAdapter? = null
    private var isExpan = false

    /**
     * Stores the caller's value under the key "from", which getData reads back from arguments.
     */
    fun newInstance(from: String): UsedCouponFragment {
        val fragment = UsedCouponFragment()
        val bundle = Bundle()
        bundle.putString("from", from)
        fragment.arguments = bundle
        return fragment
    }

    private fun getData() {
        mFrom = arguments?.getString("from")
    }

    override fun getContentLayoutId(): Int = R.layout.usedcoupon_list_activity

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        getData()
        requestDatas()

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        mAdapter = CouponAdapter(R.layout.coupon_item, mDatas)

        // Any value other than "outtime_coupon", including null when no argument was given, is
        // shown as used coupons.
        if (mFrom != "outtime_coupon") mAdapter?.setFrom("used_coupon") else mAdapter?.setFrom("outtime_coupon")
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        setListener()
    }

    private fun requestDatas() {
        // Follows the same rule as the adapter mode: "outtime_coupon" requests the past endpoint,
        // and anything else requests the use endpoint.
        val request: GetRequest<String> = if (mFrom != "outtime_coupon") OkGo.get("https://apis.app-host.example/charging/operate/authc/app/coupon/mine/use") else OkGo.get("https://apis.app-host.example/charging/operate/authc/app/coupon/mine/past")

        request.execute(object : StringDialogCallback(activity) {
            override fun onSuccess(response: Response<String>?) {
                // ResponseBean carries a result flag and a data string that holds a JSON array of
                // CouponBean.
                val mRespone: ResponseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (mRespone.result) {
                    if (!StringUtils.isEmpty(mRespone.data)) {
                        val mData = JSON.parseArray(mRespone.data, CouponBean::class.java)

                        // A parsed but empty array leaves the current rows and the empty view
                        // untouched; only a non-empty array replaces the contents.
                        if (mData != null && mData.isNotEmpty()) {
                            hideEmpty()
                            mDatas.clear()
                            mDatas.addAll(mData)
                        }
                    } else {
                        // Rows already on screen stay and a short message is shown; with no rows,
                        // the coupon empty layout is displayed.
                        if (mDatas.isNotEmpty()) {
                            showMessage("暂无数据")
                        } else {
                            // 空布局显示
                            emptyView?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                        }
                    }

                    mAdapter?.notifyDataSetChanged()
                } else {
                    // A false result is handled the same way as empty data.
                    if (mDatas.isNotEmpty()) {
                        showMessage("暂无数据")
                    } else {
                        // 空布局显示
                        emptyView?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)

                // A network failure keeps any existing rows and reports the problem; an empty list
                // shows the empty layout instead.
                if (mDatas.isNotEmpty()) {
                    showMessage("网络异常，请检查")
                } else {
                    // 空布局显示
                    emptyView?.showEmpty(R.mipmap.empty_nocoupon, "暂无优惠券")
                }
            }
        })
    }

    private fun setListener() {

    }
}
