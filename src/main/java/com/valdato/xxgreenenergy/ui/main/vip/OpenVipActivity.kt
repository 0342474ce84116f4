/*
 * Shows the membership packages the user can buy, lets them pick one and view its coupons, and
 * starts payment for the chosen package. initView registers this screen as a payment listener,
 * sets up the lists and buttons, and then loads the packages. After any response whose result flag
 * is true, a membership-status query runs and relabels the buy button. A successful payment runs
 * that query again. selectedPackageIndex is shared by the list click handler and both buttons, and
 * it indexes into the adapter data. The listener added in initView is removed in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.main.vip

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.pay.PayListener
import app.pay.PayManager
import app.util.EdgeLineDivider
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.PayBusinessType
import com.valdato.xxgreenenergy.entity.PayParam
import com.valdato.xxgreenenergy.entity.VipModel
import com.valdato.xxgreenenergy.entity.VipPackageModel
import com.valdato.xxgreenenergy.ui.recharge.RechargeSelectedDialog
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.isVisible
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.widget.loadsir.core.LoadService
import com.valdato.zhcxlibrary.widget.loadsir.core.LoadSir
import com.valdato.zhcxlibrary.widget.loadsir.statecallback.EmptyCallback
import com.valdato.zhcxlibrary.widget.loadsir.statecallback.ErrorCallback
import kotlinx.android.synthetic.main.activity_open_vip.*
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils

class OpenVipActivity : BaseActivity(), PayListener {

    /**
     * Backing list handed to the adapter; queryPackPage refills it in place, sorted by
     * VipTypeComparator.
     */
    private val vipPackages = mutableListOf<VipPackageModel>()

    private val vipPackageAdapter by lazy { VipPackageAdapter(R.layout.vip_package_item, vipPackages) }

    private val couponAdapter by lazy { CouponAdapter(R.layout.layout_coupon_item, mutableListOf()) }

    /**
     * Position of the chosen package in the adapter data; starts at 0, matching the first package
     * that queryPackPage marks as selected.
     */
    private var selectedPackageIndex: Int = 0

    private lateinit var loadService: LoadService<Any>

    override fun getContentLayoutId(): Int = R.layout.activity_open_vip

    override fun isActionBar(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        PayManager.getInstance(this).addListener(this)
        // Wraps clLy in load states; its reload callback reruns queryPackPage.
        loadService = LoadSir.getDefault().register(clLy) {
            queryPackPage()
        }

        setCenterTitle("开通会员")

        // 设置「购买记录」文本及点击跳转
        setRightTextStyled(
            "购买记录",
            ContextCompat.getColor(this, R.color.text_color)
        ) {
            startActivity(Intent(this, OpenVipRecordActivity::class.java))
        }

        rv_vipPackages.adapter = vipPackageAdapter
        rv_vipPackages.addItemDecoration(EdgeLineDivider(this, left = 5f, right = 5f))

        // Keeps exactly one package flagged as selected: it clears every flag, sets the tapped one
        // and redraws the whole list.
        vipPackageAdapter.setOnItemClickListener { adapter, _, position ->
            selectedPackageIndex = position
            vipPackageAdapter.data.forEach { it.isSelected = false }
            vipPackageAdapter.data[position].isSelected = true
            adapter.notifyDataSetChanged()
        }

        rv_coupons.adapter = couponAdapter

        val layoutParams = llCoupon.layoutParams
        // Gives the coupon panel three quarters of the device height; for example, 2000 px yields
        // 2000 - 500 = 1500 px.
        layoutParams.height = RsaUtils.deviceHeight(this) - (RsaUtils.deviceHeight(this) / 4)
        llCoupon.layoutParams = layoutParams

        tvCoupon.clickRepeatN {
            // Does nothing before packages load; otherwise it shows the chosen package's coupons,
            // or an empty list when it has none.
            val selectedPackage = if (vipPackageAdapter.data.isNotEmpty()) vipPackageAdapter.data[selectedPackageIndex] else null
            selectedPackage?.let {
                couponAdapter.setNewData(it.couponVOList ?: mutableListOf())
                showCouponLayer()
            }
        }

        // Tapping the root layout dismisses the coupon panel; hideCouponLayer ignores the tap when
        // the panel is already hidden.
        llRoot.clickRepeatN {
            hideCouponLayer()
        }

        tvOpenVip.clickRepeatN {
            if (vipPackageAdapter.data.isEmpty()) return@clickRepeatN
            val packageModel = vipPackageAdapter.data[selectedPackageIndex]
            val vipId = packageModel.uuid
            // A package without a uuid is rejected here, because the uuid is sent as vipId in the
            // payment's extra parameters.
            if (vipId.isNullOrBlank()) {
                toast("会员类型获取异常")
                return@clickRepeatN
            }
            // Payment is carried out from this dialog; its outcome reaches this screen through the
            // PayListener callbacks below.
            val fragment = RechargeSelectedDialog()
            fragment.newInstance(
                PayParam(
                    businessType = PayBusinessType.KTHY,
                    amount = packageModel.cost,
                    body = "示例充电-开通会员",
                    attach = "vip.buy",
                    extraParams = mutableMapOf("vipId" to vipId)
                )
            ).show(supportFragmentManager, RechargeSelectedDialog::class.java.simpleName)
        }
        queryPackPage()
    }

    /**
     * Re-queries membership status so the button label reflects the state after payment.
     */
    override fun onPaySuccess() {
        toast("支付成功")
        loadVipStatus()
    }

    override fun onPayError() { toast("支付失败") }

    override fun onPayCancel() { toast("取消支付") }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from PayManager so it no longer calls back into this destroyed activity.
        PayManager.getInstance(this).removeListener(this)
    }

    /**
     * If result is false, the load state, the list and the status query are all left untouched. A
     * request error switches to the error state, whose reload retries this call.
     */
    private fun queryPackPage() {
        OkGo.get<BaseResponse<List<VipPackageModel>>>("https://apis.charging.example/charging/operate/authc/app/vip/type")
            .tag(this)
            .execute(object : JsonDialogCallback<BaseResponse<List<VipPackageModel>>>(this@OpenVipActivity) {
                override fun onSuccess(response: Response<BaseResponse<List<VipPackageModel>>>) {
                    super.onSuccess(response)
                    val result = response.body()
                    if (result.result) {
                        val model = result.data
                        if (model != null && model.isNotEmpty()) {
                            loadService.showSuccess()
                            vipPackages.clear()
                            // Sorts by numeric type in ascending order. It then flags the first
                            // sorted package as the default choice before handing the list to the
                            // adapter.
                            vipPackages.addAll(model.sortedWith(VipTypeComparator()))
                            vipPackages.firstOrNull()?.isSelected = true
                            vipPackageAdapter.setNewData(vipPackages)
                        } else {
                            loadService.showCallback(EmptyCallback::class.java)
                        }
                        // Runs for both empty and nonempty package lists, so the button label is
                        // refreshed either way.
                        loadVipStatus()
                    }
                }

                override fun onError(response: Response<BaseResponse<List<VipPackageModel>>>) {
                    super.onError(response)
                    loadService.showCallback(ErrorCallback::class.java)
                }
            })
    }

    private fun loadVipStatus() {
        OkGo.get<BaseResponse<VipModel>>("https://apis.charging.example/charging/corp/app/personalUser")
            .tag(this)
            .execute(object : BaseResponseCallback<BaseResponse<VipModel>>() {
                override fun onSuccess(response: Response<BaseResponse<VipModel>>) {
                    super.onSuccess(response)
                    val result = response.body()
                    if (result.result) {
                        val model = result.data
                        model?.let {
                            // Members see a renew label and others see an open label; null data
                            // leaves the current text.
                            if (it.isVip) {
                                tvOpenVip.text = "立即续费"
                            } else {
                                tvOpenVip.text = "立即开通"
                            }
                        }
                    }
                }
            })
    }

    private fun showCouponLayer() {
        llCoupon.visible()
        llCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in))
    }

    private fun hideCouponLayer() {
        // The exit animation starts on the view as it is hidden; an already hidden panel is left
        // alone.
        if (llCoupon.isVisible()) {
            llCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out))
            llCoupon.gone()
        }
    }
}
