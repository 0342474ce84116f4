/*
 * Lists the coupons the user can claim and lets them claim one. loadCoupons fetches the list as a
 * JSON string and parses its data field into CouponBean items. It then refills coupons, the same
 * list handed to CouponAdapter, and either refreshes the adapter or shows an empty image. Tapping
 * an item's state button calls receiveCoupon with that item's uuid. A successful claim reloads the
 * list, posts PushEventMessage(1800) on the default EventBus and shows a confirmation.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ResourceIds
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.CouponBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GetCouponActivity : BaseActivity() {

    /**
     * The backing list shared with couponAdapter. It is cleared and refilled in place, followed by
     * notifyDataSetChanged, and never replaced.
     */
    private val coupons = mutableListOf<CouponBean>()
    private var couponAdapter: CouponAdapter? = null

    override fun isActionBar(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.couponlist_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("领券中心")
        // The request starts before the adapter exists. Its asynchronous callback reaches
        // couponAdapter only through safe calls.
        loadCoupons()
        val mRecyclerView = findViewById<RecyclerView>(ResourceIds.couponList)
        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerView!!.layoutManager = mLayoutManager
        couponAdapter = CouponAdapter(R.layout.coupon_new_item, coupons).apply { setFrom("getcoupon") }
        mRecyclerView.adapter = couponAdapter
        couponAdapter?.bindToRecyclerView(mRecyclerView)
        couponAdapter?.setOnItemChildClickListener(::onItemChildClick)
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val id = view.id
        // Only the state button starts a claim, and clicks on other child views are ignored.
        if (id == R.id.img_statebtn) {
            val item = adapter.getItem(position) as CouponBean?
            if (item != null && !StringUtils.isEmpty(item.uuid)) {
                // Nothing is sent for a missing item or one whose uuid is null or empty.
                receiveCoupon(item.uuid!!)
            }
        }
    }

    private fun loadCoupons() {
        val request = OkGo.get<String>("http://apis.service.example/charging/operate/authc/app/coupon/center")
        request.tag(this)
            .execute(object : StringDialogCallback(this@GetCouponActivity) {
                override fun onSuccess(response: Response<String>?) {
                    // Parsing takes two steps: the body becomes a ResponseBean, and its data
                    // string is then parsed as a CouponBean array.
                    val baseResponse = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (baseResponse.result) {
                        // The list is emptied before the data is parsed, so each response with
                        // result true replaces what was shown.
                        coupons.clear()
                        if (!StringUtils.isEmpty(baseResponse.data)) {
                            val coupons2 =
                                JSON.parseArray(baseResponse.data, CouponBean::class.java)
                            // A null or empty array shows the no-coupon image instead of an empty
                            // list.
                            if (coupons2 != null && !coupons2.isEmpty()) {
                                hideEmpty()
                                coupons.addAll(coupons2)
                            } else {
                                getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon)
                            }
                        } else {
                            if (coupons.isNotEmpty()) {
                                showMessage("暂无数据")
                            } else {
                                getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon)
                            }
                        }
                        // Runs on every result-true path, including the ones that leave the list
                        // empty.
                        couponAdapter?.notifyDataSetChanged()
                    } else {
                        // When the server reports failure, coupons already loaded stay visible and
                        // a message is shown. With nothing loaded, the empty image appears
                        // instead.
                        if (coupons.isNotEmpty()) {
                            showMessage("暂无数据")
                        } else {
                            getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon)
                        }
                    }
                }

                // A network error keeps any coupons already shown and only shows a message. An
                // empty screen gets the no-coupon image.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    if (coupons.isNotEmpty()) {
                        showMessage("网络异常，请检查")
                    } else {
                        getEmptyView()?.showEmpty(R.mipmap.empty_nocoupon)
                    }
                }
            })
    }

    private fun receiveCoupon(uuid: String) {
        val jsonObject = JSONObject()
        jsonObject.put("uuid", uuid)
        // The uuid is sent both in the URL path and in the JSON body of the PUT.
        val request = OkGo.put<String>("http://apis.service.example/charging/operate/authc/app/coupon/get//" + uuid)
        request.tag(this).upJson(jsonObject)
            .execute(object : StringDialogCallback(this@GetCouponActivity) {
                override fun onSuccess(response: Response<String>?) {
                    val baseResponse = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (baseResponse.result) {
                        // Reloading after a claim fetches the whole list again from the server,
                        // and then the event goes to subscribers of the default EventBus.
                        loadCoupons()
                        EventBus.getDefault().post(PushEventMessage(1800))
                        showMessage("领取成功，请在我的优惠券中查看")
                    } else {
                        // On failure the server's resultDesc is shown, and the list is not
                        // reloaded.
                        showMessage(baseResponse.resultDesc)
                    }
                }
            })

    }

}
