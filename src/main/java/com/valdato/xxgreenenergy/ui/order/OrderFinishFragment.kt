/*
 * Shows the summary of a finished order and adapts it to two user types read from the "user_type"
 * argument. The host stores the order with setData before the view exists; initView then registers
 * on the default EventBus, renders that order through setLayoutData and wires the two click rows.
 * An Event whose action is "0x810" later re-renders the layout with the order it carries, while
 * orderDetails keeps the order from setData. Type 0 shows the payment method, coupon and
 * parking-exemption rows, and type 1 hides them.
 */
package com.valdato.xxgreenenergy.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import base.BaseLazyFragment
import base.lifecycleActivity
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.OrderCoupon
import com.valdato.xxgreenenergy.entity.OrderInfoDetails
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.extension.patternNum
import com.valdato.xxgreenenergy.ui.powerstation.PriceActivity
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.StringUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.finishorder_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderFinishFragment : BaseLazyFragment() {
    /**
     * Set by readArguments; a missing "user_type" key gives 0, but missing arguments leave it
     * null, so no branch of the when in setLayoutData matches and the coupon and parking rows are
     * hidden.
     */
    private var userType: Int? = 0
    /**
     * Written only by setData, so the price-strategy click always uses that order, even after an
     * event has re-rendered the layout with another one.
     */
    private var orderDetails: OrderInfoDetails? = null
    private var couponList: MutableList<OrderCoupon>? = mutableListOf()

    /**
     * Persists across clicks: once a positive ratio is stored, a later click whose ratio is "0" or
     * not numeric sends the earlier value, and it stays null until one positive ratio is seen.
     */
    private var electricalLossRatio: String? = null

    private fun readArguments() {
        userType = arguments?.getInt("user_type", 0)
    }

    private fun bindClickListeners() {
        tv_price_strategy.setOnClickListener {
                // isNullOrEmpty also covers a null orderDetails, so the Activity below is started
                // only with a non-empty cost list.
                if (orderDetails?.orderCostInfoList.isNullOrEmpty()) {
                    showMessage("暂无计价策略")
                    return@setOnClickListener
                }
                // Only take over the loss ratio when it is a positive number
                if (!StringUtils.isEmpty(orderDetails?.orderCostInfoList?.firstOrNull()?.electricalLossRatio)) {
                    // A ratio that does not parse counts as 0.0: "0.05" is stored, but "abc" or
                    // "0" is skipped.
                    if ((orderDetails?.orderCostInfoList?.firstOrNull()?.electricalLossRatio?.toDoubleOrNull() ?: 0.0) > 0.0) {
                        electricalLossRatio = orderDetails?.orderCostInfoList?.first()?.electricalLossRatio
                    }
                }
                Intent(lifecycleActivity, PriceActivity::class.java).apply {
                    putExtra("from", "orderdetail")
                    putExtra(
                        "key_list_company",
                        orderDetails?.orderCostInfoList as Serializable
                    )
                    putExtra("losselectricity", electricalLossRatio)
                }.also { it ->
                    startActivity(it)
                }
        }
        // Posts code 2320 on the default EventBus for whichever subscriber handles it; nothing in
        // this fragment reacts to the tap itself.
        llyt_coupon.setOnClickListener {
            EventBus.getDefault()
                .post(PushEventMessage(null, null, 2320))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setLayoutData(data: OrderInfoDetails?) {

        Log.d("yhf", "setLayoutData")
        when(userType){
            0 -> {
                llyt_return.visible()
                tv_onsale_money.visible()
                tv_realpay.visible()
                llPayMethod.visible()
                tv_amount_title.text = "充电金额"
                tv_pay_method.text = String.emptyValue(data?.payMethodValue)
                // The refund text is set first and may be overwritten below when payMoney is not
                // positive and money is present, e.g. payMoney "0" with money "12" ends on the
                // showMoney text.
                if (!StringUtils.isEmpty(data?.refundMoney)) {
                    tv_pay_state.text = "已退款：￥" + data?.showRefundMoney
                }
                if (!StringUtils.isEmpty(data?.payMoney)
                    &&data?.payMoney?.toDouble()!!>0.0){
                    if (!StringUtils.isEmpty(data?.refundMoney)) {
                        tv_pay_state.text = "已退款：￥" + data?.showRefundMoney
                    }
                }else if(!StringUtils.isEmpty(data?.money)){
                    tv_pay_state.text = "实付：" + data?.showMoney
                }
            }
            1-> {
                tv_onsale_money.gone()
                tv_realpay.gone()
                llPayMethod.gone()
                tv_amount_title.text = "消费总额"
                if (!StringUtils.isEmpty(data?.payMoney)
                    &&data?.payMoney?.toDouble()!!>0.0){
                    // For type 1 the refund row appears only when something was actually paid,
                    // i.e. payMoney is above 0.
                    llyt_return.visible()
                    if (!StringUtils.isEmpty(data?.refundMoney)) {
                        tv_pay_state.text = "已退款：￥" + data?.showRefundMoney
                    }
                }else {
                    if(!StringUtils.isEmpty(data?.money)){
                        tv_pay_state.text = "实付：" + data?.showMoney
                    }
                    llyt_return.gone()
                }
            }
        }

        // This reads data, so an event-delivered order shows its own degree. A null degree
        // shows 0.
        if (data?.state == "3") {
            tv_use_degree.text =  "${if(data?.useDegree != null) data?.useDegree else 0}度"
        }
        if (!StringUtils.isEmpty(data?.consumeState)) {
            // consumeState "3" means settled. The icon goes in the top slot of the compound
            // drawables, above the text, with 15 px of padding.
            if (data?.consumeState.equals("3")) {
                tv_settle_state.text = "订单已结算"
                val drawab = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_green_ok)
                tv_settle_state.setCompoundDrawablesWithIntrinsicBounds(null, drawab, null, null)
                tv_settle_state.compoundDrawablePadding = 15
            } else {
                tv_settle_state.text = "订单未结算"
                val drawab = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_red_ok)
                tv_settle_state.setCompoundDrawablesWithIntrinsicBounds(null, drawab, null, null)
                tv_settle_state.compoundDrawablePadding = 15
            }
        }
        Log.d(
            "yhf",
            "layout==data?.createTime===" + data?.createTime + "     data?.orderEndDate====" + data?.orderEndDate
        )
        // Both timestamps must be positive, so a zero or missing end time leaves the previous
        // charge-time text unchanged.
        if (data?.createTime != null && data.createTime > 0 && data.orderEndDate != null && data.orderEndDate > 0) {
            tv_charge_time.text =
                "充电时间：" + data.getEndCreatTime(data.createTime) + "  -  " + data.getEndCreatTime(
                    data.orderEndDate
                )
        }
        if (!StringUtils.isEmpty(data?.payMoney)) {
            tv_pay_money.text = data?.showPayMoney
        }
        if (!StringUtils.isEmpty(data?.serviceAmount) && !StringUtils.isEmpty(data?.electricityAmount)) {
            tv_charge_money.text = data?.showChargeMoney
        }
        // The coupon row needs a real coupon id, where "-1" counts as none, plus a discount
        // amount, and it appears only for type 0.
        if (!StringUtils.isEmpty(data?.couponId) && !TextUtils.equals(
                data?.couponId,
                "-1"
            ) && !StringUtils.isEmpty(data?.discountsMoney)
            && userType == 0
        ) {
            llyt_coupon.visible()
            tv_coupon_money.text = data?.showDiscountsMoney
        } else {
            llyt_coupon.gone()
        }
        if (!StringUtils.isEmpty(data?.refundMoney)) {
            tv_refund_money.text = data?.showRefundMoney
        }
        if (!StringUtils.isEmpty(data?.discountsMoney)) {
            tv_onsale_money.text =
                "已优惠：￥" + StringUtils.isEmptyStr(data?.discountsMoney, "0")
        }
        if (!StringUtils.isEmpty(data?.money)) {
            tv_realpay.text = "  实付：￥" + StringUtils.isEmptyStr(data?.money, "0")
        }
        // When parking time and amount are both set, the time wins. Any order with consumeState
        // other than "3" shows no exemption.
        if(userType != 0){
            llParkingExemption.gone()
        }else{
            llParkingExemption.visible()
            if (data?.consumeState == "3") {
                if (data?.parkDiscountOrder?.discountTime != null) {
                    val free = data?.parkDiscountOrder?.discountTime
                    val strfree = free?.patternNum()
                    tv_parking_exemption.text = "减免停车时长:${String.emptyValue(strfree)}分钟"
                } else if (data?.parkDiscountOrder?.discountAmount != null) {
                    val free = data?.parkDiscountOrder?.discountAmount
                    val strfree = free?.patternNum()
                    tv_parking_exemption.text = "减免停车金额:${String.emptyValue(strfree)}元"
                } else {
                    tv_parking_exemption.text = "暂无停车减免"
                }
            } else {
                tv_parking_exemption.text = "暂无停车减免"
            }
        }
    }

    /**
     * Registration happens here and unregistering happens in onDestroyView. setData must run before
     * this for the first render to show anything but defaults.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        readArguments()
        setLayoutData(orderDetails)
        // Runs after setLayoutData and ignores state, so the first render always shows the degree.
        // Later event renders change it only for state "3".
        tv_use_degree.text = "${if(orderDetails?.useDegree != null) orderDetails?.useDegree else 0}度"
        bindClickListeners()
    }

    /**
     * An instance method, so it is called on an existing fragment and returns a fresh one whose
     * arguments hold the given type.
     */
    fun newInstance(userType: Int) =
        OrderFinishFragment().apply {
            arguments = Bundle().apply {
                putInt("user_type", userType)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * MAIN thread mode keeps these view updates on the UI thread. The payload of action "0x810"
     * must be an OrderInfoDetails, or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event<Any>?) {
        if (event?.action == "0x810") {
            val data = event.data as OrderInfoDetails
            setLayoutData(data)
        }
    }


    /**
     * Replaces the stored coupons only with a non-empty list; null or empty input keeps the
     * previous ones.
     */
    fun setCouponata(data: List<OrderCoupon>?) {
        if (data != null && data.isNotEmpty()) {
            couponList?.clear()
            couponList?.addAll(data)
        }
    }

    /**
     * Only stores the order. It reaches the screen at the next initView, or through the
     * price-strategy click.
     */
    fun setData(data: OrderInfoDetails?) {
        orderDetails = data
        Log.d("yhf", "setData===" + data?.orderEndDate)
        Log.d("yhf", "setData===" + data?.createTime)
    }

    override fun getLayoutId() = R.layout.finishorder_fragment

    override fun onDestroyView() {
        // Pairs with the registration in initView, so each recreated view registers again without
        // receiving events twice.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
