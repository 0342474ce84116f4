/*
 * Shows the detail screen for one charging order: a fetch by order code fills a header card, a
 * sectioned list of label/value rows and an action footer, and a bridged web page then pushes live
 * updates for the same order. getOrderInfo is the hub: it parses the response, picks the footer
 * from the order state, refund state and corpMode, refreshes the header through updateHeaderView,
 * and rebuilds the row list off the main thread with buildSections. Pushes from the bridge handler
 * in setupWebView only patch the header and a few tagged rows in place. A push that carries a
 * finished refund or a changed state triggers a fresh getOrderInfo instead. The shared state lives
 * in the activity fields, chiefly orderState, socketState, hasSocketUpdate and corpMode, and
 * corpMode must be set before the first fetch.
 */
package com.valdato.xxgreenenergy.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.smtt.sdk.WebChromeClient
import com.valdato.jslibrary.BridgeWebView
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.OrderCoupon
import com.valdato.xxgreenenergy.entity.OrderInfoDetails
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.SocketBean
import com.valdato.xxgreenenergy.entity.SocketEntity
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.ui.powerstation.PriceActivity
import com.valdato.xxgreenenergy.ui.refund.RefundApplyActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.BatteryOrderView
import com.valdato.xxgreenenergy.widget.ChooseDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.orderdetail_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.valdato.jslibrary.DefaultHandler
import com.valdato.jslibrary.BridgeWebViewClient

/**
 * initView must resolve corpMode and install the header before the first getOrderInfo, because the
 * footer, the header amounts and the row layout all branch on corpMode, and updateHeaderView
 * writes into the cached header view.
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Order code from the launching intent. It keys every request and the live-update
     * subscription, and it is reused when a push forces a re-fetch.
     */
    private var orderCode: String? = ""
    /**
     * State of the order as last returned by the fetch. updateHeaderView compares it with
     * socketState to notice that a pushed update moved the order to another state.
     */
    private var orderState: String? = null
    /**
     * State most recently seen by updateHeaderView, from either a fetch or a push.
     */
    private var socketState: String? = null
    /**
     * Last fetched order, kept so loadCoupons can send its order code and coupon id.
     */
    private var orderDetails: OrderInfoDetails? = null
    /**
     * Backing list for the adapter. It is cleared and refilled in place and never reassigned, so
     * the reference handed to the adapter constructor stays current.
     */
    private var sections: MutableList<OrderInfoSection> = ArrayList()
    internal lateinit var adapter: OrderectionAdapter   //订单明细适配器
    private var webView: BridgeWebView? = null
    private var headerView: View? = null
    /**
     * Turns true with the first pushed update and never resets. After that, re-fetches skip
     * rebuilding the bridge and reloading coupons, and updateHeaderView starts comparing states.
     */
    private var hasSocketUpdate: Boolean = false
    private var corpMode: Int = 0       //0个人用户 1公司用户
    /**
     * Dialog shown after a successful end-charge request, kept so a later state change or
     * onDestroy can dismiss it.
     */
    private var endChargeDialog: FinishDialogFragment? = null

    /**
     * Loss ratio from the first pricing entry, stored only when it parses above zero, and
     * forwarded to PriceActivity. For example, "0.05" is stored, while "0" leaves the field as it
     * was.
     */
    private var lossRatio: String? = null
    /**
     * Pricing entries from the last fetch that had any, serialized into the PriceActivity intent.
     * A later fetch with an empty pricing list keeps the previous entries.
     */
    private val costInfoList: MutableList<OrderInfoDetails.OrderCostInfoListBean> = ArrayList()

    /**
     * Coupons for this order from loadCoupons. They are replaced only when the server returns a
     * non-empty array.
     */
    private var couponList: MutableList<OrderCoupon>? = ArrayList()


    override fun getContentLayoutId(): Int {
        return R.layout.orderdetail_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * Wires the toolbar, the list and its row taps, reads the user mode, then starts the first
     * fetch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mediumTitle.text = "订单详情"
        ivBack.setOnClickListener {
            finish()
        }

        // Null when the intent lacks the extra. It is still passed on to getOrderInfo, which
        // appends it to the request path.
        orderCode = intent.getStringExtra("orderCode")

        crlContent.layoutManager = LinearLayoutManager(this)

        // The adapter gets a child row layout, a section header layout and the shared sections
        // list, which starts empty until the first build finishes.
        adapter = OrderectionAdapter(R.layout.orderinfo_child_item,
            R.layout.orderinfo_header_item,
            sections)
        crlContent.adapter = adapter

        // The header is inflated here with no data, because getHeaderView only fills it when given
        // an order. Later updateHeaderView calls write into this same cached view.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(getHeaderView(null))
        // Taps dispatch on flags of the tapped item. The pricing row opens PriceActivity only if
        // pricing entries were loaded, otherwise it shows a short message. The coupon row opens
        // the coupon list. A row with neither flag does nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val sectionItem = adapter.getItem(position) as OrderInfoSection
            val orderItem = sectionItem.t
            if (orderItem.isCheck) {
                if (costInfoList.isNotEmpty()) {
                    val intent = Intent(this, PriceActivity::class.java)
                    intent.putExtra("from", "orderdetail")
                    intent.putExtra("key_list_company", costInfoList as Serializable)
                    intent.putExtra("losselectricity", lossRatio)
                    startActivity(intent)
                } else {
                    showMessage("暂无计价策略")
                }


            }
            if (orderItem.isCoupon) {
                showCouponList()
            }
        }

        // corpMode stays 0 when no corp id is stored. Any stored value other than "-1" selects
        // company mode: "-1" gives 0, while "27" gives 1.
        if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils
                ?.getString("USER_CORPID"))
        ) {
            val userCorpid = GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID")
            corpMode = if (userCorpid != "-1") 1 else 0
        }
        // Must follow the corpMode lookup, since the footer choice and buildSections read corpMode
        // on the first response.
        getOrderInfo(orderCode)
    }




    /**
     * Loads the order by code and drives every part of the screen from the result. It is also the
     * retry target of the error view and the re-fetch target after a pushed state change or a
     * finished refund.
     */
    @SuppressLint("SetTextI18n")
    private fun getOrderInfo(orderId: String?) {
        OkGo.get<String>("https://apis.charging.example/charging/operate/authc/new/app/statistics/order/" + orderId)
            .tag(this)
            .execute(object : StringDialogCallback(this) {
                override fun onSuccess(response: Response<String>?) {
                    // A false result flag or empty data shows the empty view. A null parse of the
                    // data leaves the screen untouched.
                    val responseBean = JSON.parseObject<ResponseBean>(response?.body(), ResponseBean::class.java)
                    if (responseBean.result) {
                        LogUtils.e(responseBean.data)
                        if (!StringUtils.isEmpty(responseBean.data)) {
                            // Content is switched on only if the empty or error view is currently
                            // showing, so repeated refreshes do not re-toggle it.
                            if (!vCommonContent.isContent()) vCommonContent.showContent()
                            val orderInfo = JSON.parseObject<OrderInfoDetails>(responseBean.data, OrderInfoDetails::class.java)
                            if (orderInfo != null) {
                                orderDetails = orderInfo
                                orderState = orderInfo.state
                                // Only states 1 and 6 show the colored notice strip; every other
                                // state hides it. The state string must be numeric, since it is
                                // converted with toInt.
                                when (orderInfo.state!!.toInt()) {
                                    1 -> {  //启动中
                                        llReply.visibility = View.VISIBLE
                                        tvReply.text = "充电启动中,请耐心等待"
                                        llReply.setBackgroundColor(Color.parseColor("#ffe8f5e9"))
                                        tvReply.setTextColor(Color.parseColor("#4CAF50"))
                                        ivReply.setImageResource(R.mipmap.icon_order_await)

                                    }
                                    6 -> {  //已结束
                                        llReply.visibility = View.VISIBLE
                                        tvReply.text = "充电已结束,请拔枪"
                                        llReply.setBackgroundColor(Color.parseColor("#fffff8e1"))
                                        tvReply.setTextColor(Color.parseColor("#FFC107"))
                                        ivReply.setImageResource(R.mipmap.icon_order_end)
                                    }
                                    else -> {
                                        llReply.visibility = View.GONE
                                    }
                                }


                                // Old footers are removed first so repeated fetches never leave
                                // more than one footer.
                                adapter.removeAllFooterView()
                                // For personal users with no refund state, only state "3" gets a
                                // footer, built with "4", which falls to the end-charge branch of
                                // createFooterView. With a refund state, that value picks the
                                // footer directly: "1" is a refund request, "2" refunding, "3"
                                // refund done, and anything else end charge.
                                if (corpMode == 0) {    //0个人用户
                                    if (StringUtils.isEmpty(orderInfo.refundState)) {
                                        if (orderInfo.state == "3") {
                                            adapter.addFooterView(createFooterView("4", orderInfo))
                                        }
                                    } else {
                                        when (orderInfo.refundState) {
                                            "1" -> {
                                                adapter.addFooterView(createFooterView(orderInfo.refundState!!, orderInfo))
                                            }
                                            "2" -> {
                                                adapter.addFooterView(createFooterView(orderInfo.refundState!!, orderInfo))
                                            }
                                            else -> {
                                                adapter.addFooterView(createFooterView(orderInfo.refundState!!, orderInfo))
                                            }
                                        }
                                    }
                                } else {    //非个人用户
                                    // Company users never get refund footers. Only state "3" gets
                                    // the end-charge footer; other states show none.
                                    when (orderInfo.state) {
                                        "3" -> {
                                            adapter.addFooterView(createFooterView("4", orderInfo))
                                        }
                                    }
                                }

                                // The bridge and the coupon list are created only while no push
                                // has arrived. Once hasSocketUpdate is true, re-fetches triggered
                                // by pushes keep the existing bridge and coupons.
                                if (!hasSocketUpdate) {
                                    setupWebView(orderId)
                                    loadCoupons()
                                }
                                // orderState was just set from this same order, so socketState
                                // will equal it and this call never schedules the delayed re-fetch
                                // itself. The tagged rows it patches belong to the current list,
                                // which the coroutine below then replaces.
                                updateHeaderView(headerView, orderInfo)

                                // buildSections runs on the IO dispatcher and is awaited on the
                                // main thread. Its result is swapped into the shared list in one
                                // step before the adapter is notified, so the adapter never sees a
                                // half-filled list.
                                GlobalScope.launch(Dispatchers.Main) {
                                    val list = async { buildSections(orderInfo.state!!.toInt(), orderInfo) }
                                    sections.clear()
                                    sections.addAll(list.await())
                                    adapter.notifyDataSetChanged()
                                }

                                // Pricing is copied only when present, and lossRatio reads just
                                // the first entry. If entry 0 has ratio "0.08", that value is kept
                                // even if later entries carry other ratios.
                                if (!orderInfo.orderCostInfoList.isNullOrEmpty()) {
                                    costInfoList.clear()
                                    costInfoList.addAll(orderInfo.orderCostInfoList!!)
                                    if (!StringUtils.isEmpty(orderInfo.orderCostInfoList?.first()?.electricalLossRatio) && orderInfo.orderCostInfoList?.first()?.electricalLossRatio?.toDouble()!! > 0) {
                                        lossRatio = orderInfo.orderCostInfoList?.first()?.electricalLossRatio     //损耗比列

                                    }
                                }
                            }


                        } else vCommonContent.showEmpty()
                    } else vCommonContent.showEmpty()
                }

                // After the callback's own error handling, the error view offers a retry that
                // fetches the same order id again.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    vCommonContent.showError { getOrderInfo(orderId) }
                }

            })
    }


    /**根据status确定头部显示**/
    @SuppressLint("SetTextI18n")
    private fun updateHeaderView(headerView: View?, orderInfo: OrderInfoDetails?) {
        // Fills the header from any order snapshot, fetched or pushed, then patches tagged rows of
        // the current list in place. Each field is written only when its source is non-empty, so a
        // partial push leaves earlier values on screen.
        val tvStatus = headerView?.findViewById<TextView>(R.id.tvStatus)
        val tvDuration = headerView?.findViewById<TextView>(R.id.tvDuration)
        val tvUseDegree = headerView?.findViewById<TextView>(R.id.tvUseDegree)
        val tvChargingAmount = headerView?.findViewById<TextView>(R.id.tvChargingAmount)
        val tvSocEndElect = headerView?.findViewById<TextView>(R.id.tvSocEndElectricity)
        val batterView = headerView?.findViewById<BatteryOrderView>(R.id.batterView)

        // State of charge is a percentage string. For example, "80" shows "80%" and sets the
        // battery bar to 80 / 100 = 0.8.
        if (!StringUtils.isEmpty(orderInfo?.socEndElectricity)) {
            tvSocEndElect?.text = orderInfo?.socEndElectricity + "%"
            batterView?.setProgress(orderInfo?.socEndElectricity!!.toFloat() / 100)
        }
        if (!StringUtils.isEmpty(orderInfo?.duration)) tvDuration?.text = "充电时长：" + DateUtils.getFriendlyTime(orderInfo?.duration!!.toInt())
        // Personal users see the charge amount only when both the service and electricity amounts
        // are present. Company users see the total whenever money is present.
        if (corpMode == 0) {
            if (!StringUtils.isEmpty(orderInfo?.serviceAmount) && !StringUtils.isEmpty(orderInfo?.electricityAmount)) tvChargingAmount?.text = "充电金额：" + orderInfo?.showChargeMoney
        } else {
            if (!StringUtils.isEmpty(orderInfo?.money)) tvChargingAmount?.text = "消费总额：" + orderInfo?.showMoney
        }

        if (!StringUtils.isEmpty(orderInfo?.stateName)) tvStatus?.text = orderInfo?.stateName

        if (!StringUtils.isEmpty(orderInfo?.useDegree)) tvUseDegree?.text = "${orderInfo?.useDegree}kW·h"

        LogUtils.e(if (orderInfo?.state == null) "orderInfo.state=null" else orderInfo.state)
        // socketState and the battery styling change only when the snapshot carries a state.
        if (!StringUtils.isEmpty(orderInfo?.state)) {
            socketState = orderInfo?.state
            LogUtils.e(if (socketState == null) "mSocketState=null" else socketState)
            LogUtils.e(if (orderState == null) "mState=null" else orderState)

            // A state change counts only once a push has arrived and its state differs from the
            // last fetched one. After a one-second delay, the order is re-fetched to rebuild the
            // rows and footer for the new state, and any open end-charge dialog is closed.
            if (hasSocketUpdate && !TextUtils.equals(socketState, orderState)) {
                GlobalScope.launch(Dispatchers.Main) {
                    delay(1000)
                    getOrderInfo(orderCode)
                    if (endChargeDialog != null) {
                        endChargeDialog?.dismiss()
                    }
                }
            }
            // State "3" animates the battery in blue with the lightning icon. Any other non-empty
            // state stops the animation and greys the bar.
            if (orderInfo?.state == "3") {
                batterView?.setmBarColor(Color.parseColor("#2196F3"))
                batterView?.setIsShowLightning(true)
                batterView?.startAnim()
                tvStatus?.setBackgroundResource(R.drawable.orderinfo_ll_shape)

            } else {
                batterView?.setmBarColor(Color.parseColor("#666666"))
                batterView?.setIsShowLightning(false)
                batterView?.stopAnim()
                tvStatus?.setBackgroundResource(R.drawable.orderinfo_ll_un_shape)
            }
        }

        // Rows are located by their exact title text, and only when the matching section tag is
        // present. The titles here must stay identical to those in buildSections, or live values
        // stop updating silently.
        adapter.data?.let { it1 ->
            if (it1.isNotEmpty()) {
                val data = adapter.data as MutableList<OrderInfoSection>
                if (data.isNotEmpty()) {

                    // The "curr" tag is built only for state 3, so live voltage, current, power
                    // and remaining time are applied only while that layout is shown.
                    if (data.filter { t -> t.header == "curr" }.isNotEmpty()) {

                        if (!StringUtils.isEmpty(orderInfo?.currVoltage)) {
                            if (data.filter { t -> t.t != null }.isNotEmpty()) {
                                if (data.filter { t -> t.t?.title == "当前电压" }.isNotEmpty()) {
                                    data.filter { t -> t.t?.title == "当前电压" }.first().t?.value = StringUtils.isEmptyStr(orderInfo?.currVoltage, "-") + "V"
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }

                        if (!StringUtils.isEmpty(orderInfo?.currElectricity)) {
                            if (data.filter { t -> t.t != null }.isNotEmpty()) {
                                if (data.filter { t -> t.t?.title == "当前电流" }.isNotEmpty()) {
                                    data.filter { t -> t.t?.title == "当前电流" }.first().t?.value = StringUtils.isEmptyStr(orderInfo?.currElectricity, "-") + "A"
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }

                        if (!StringUtils.isEmpty(orderInfo?.currPower)) {
                            if (data.filter { t -> t.t != null }.isNotEmpty()) {
                                if (data.filter { t -> t.t?.title == "当前功率" }.isNotEmpty()) {
                                    data.filter { t -> t.t?.title == "当前功率" }.first().t?.value = StringUtils.isEmptyStr(orderInfo?.currPower, "-") + "KW"
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }

                        if (!StringUtils.isEmpty(orderInfo?.remainingTime)) {
                            if (data.filter { t -> t.t != null }.isNotEmpty()) {
                                if (data.filter { t -> t.t?.title == "预计充满时长" }.isNotEmpty()) {
                                    // Remaining time is divided by 60 as a float: "90" shows
                                    // "1.5分钟", and "120" shows "2.0分钟".
                                    data.filter { t -> t.t?.title == "预计充满时长" }.first().t?.value = "${orderInfo?.remainingTime!!.toFloat() / 60}分钟"
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }

                    }


                    // The "coupon" tag exists only in personal layouts for states 3 to 6. The
                    // discount row is patched only if it was built and the snapshot has a coupon
                    // id that is set and not "-1", plus a discount amount.
                    if (data.filter { t -> t.header == "coupon" }.isNotEmpty()) {
                        if (data.filter { t -> t.t != null }.isNotEmpty()) {
                            if (data.filter { t -> t.t?.title == "优惠券抵扣" }.isNotEmpty() && !StringUtils.isEmpty(orderInfo?.couponId)
                                    && !TextUtils.equals(orderInfo?.couponId, "-1") && !StringUtils.isEmpty(orderInfo?.discountsMoney)
                            ) {

                                data.filter { t -> t.t?.title == "优惠券抵扣" }.first().t?.value = orderInfo?.showDiscountsMoney
                                adapter.notifyDataSetChanged()
                            }

                            // The charge amount row follows the same rule as the header: both
                            // amount parts must be present.
                            if (data.filter { t -> t.t?.title == "充电金额" }.isNotEmpty() && !StringUtils.isEmpty(orderInfo?.serviceAmount)
                                    && !StringUtils.isEmpty(orderInfo?.electricityAmount)) {
                                data.filter { t -> t.t?.title == "充电金额" }.first().t?.value = orderInfo?.showChargeMoney
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                    // The "total" tag exists only in company layouts for states 3 to 6, where the
                    // total amount row is refreshed whenever money is present.
                    if (data.filter { t -> t.header == "total" }.isNotEmpty()) {
                        if (data.filter { t -> t.t != null }.isNotEmpty()) {
                            if (data.filter { t -> t.t?.title == "消费总额" }.isNotEmpty() && !StringUtils.isEmpty(orderInfo?.money)) {
                                data.filter { t -> t.t?.title == "消费总额" }.first().t?.value = orderInfo?.showMoney
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Fetches the coupons tied to this order, using orderDetails, which getOrderInfo assigns
     * before calling this. Failed, empty or unparsable-to-empty responses leave couponList
     * unchanged.
     */
    private fun loadCoupons() {
        OkGo.get<String>("https://apis.charging.example/charging/operate/authc/app/coupon/order/details/flow")
                .tag(this)
                .params("userId", Sputils.getString("USER_ID"))
                .params("orderCode", orderDetails?.orderCode)
                .params("couponId", orderDetails?.couponId)
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject<ResponseBean>(response?.body(), ResponseBean::class.java)
                        // Both a true result flag and non-empty data are required before the array
                        // is parsed.
                        if (responseBean.result && !StringUtils.isEmpty(responseBean.data)) {
                            val parseArray = JSON.parseArray(responseBean.data, OrderCoupon::class.java)
                            if (!parseArray.isNullOrEmpty()) {
                                couponList?.clear()
                                couponList?.addAll(parseArray)
                            }
                        }
                    }
                })
    }


    /**
     * Does nothing while no coupons are loaded, so tapping the coupon row before loadCoupons
     * completes has no visible effect.
     */
    private fun showCouponList() {
        if (!couponList.isNullOrEmpty()) {
            HintDialogs.showCouponList(this, couponList)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun getHeaderView(orderInfo: OrderInfoDetails?): View? {
        // The header is inflated only once and cached. Passing the list's parent with attach set
        // to false gives it layout params without adding it to that parent; the adapter adds it
        // instead.
        if (headerView == null) {
            headerView = layoutInflater.inflate(R.layout.orderinfo_header_include, crlContent.parent as ViewGroup, false)
        }
        if (orderInfo != null) {
            updateHeaderView(headerView, orderInfo)
        }
        return headerView
    }


    /**
     * Builds a new footer whose button reflects refundState: "1" is an enabled refund request, "2"
     * and "3" are disabled labels, and anything else, including the "4" passed for charging
     * orders, is an enabled end-charge button.
     */
    private fun createFooterView(refundState: String, orderInfo: OrderInfoDetails?): View? {
        // A fresh view is inflated on every call. getOrderInfo clears the previous footer before
        // adding this one.
        val footerView: View = layoutInflater.inflate(R.layout.orderinfo_footer_include, crlContent.parent as ViewGroup, false)

        val tvStatus = footerView.findViewById<TextView>(R.id.tvFooterValue)

        when (refundState) {
            "1" -> {
                tvStatus.text = "申请退款"
                tvStatus.isEnabled = true
                tvStatus.setBackgroundResource(R.drawable.orderinfo_round_red_shape)
            }
            "2" -> {
                tvStatus.text = "退款中"
                tvStatus.isEnabled = false
                tvStatus.setBackgroundResource(R.drawable.orderinfo_round_red_un_shape)
            }
            "3" -> {
                tvStatus.text = "退款完成"
                tvStatus.isEnabled = false
                tvStatus.setBackgroundResource(R.drawable.orderinfo_round_red_un_shape)
            }
            else -> {
                tvStatus.text = "结束充电"
                tvStatus.isEnabled = true
                tvStatus.setBackgroundResource(R.drawable.orderinfo_round_red_shape)
            }
        }

        // Disabled views receive no clicks, so only the refund request and end-charge buttons act.
        // Refund request opens the refund form with the order's message, id and code, then closes
        // this screen. End charge asks for confirmation first.
        tvStatus.setOnClickListener { view ->
            if (refundState == "1") {
                orderInfo?.let {
                    val intent = Intent(this@OrderDetailActivity, RefundApplyActivity::class.java)
                    intent.putExtra("key_cause", orderInfo.orderStateMsg)
                    intent.putExtra("key_order_id", orderInfo.uuid)
                    intent.putExtra("key_order_code", orderInfo.orderCode)
                    startActivity(intent)
                    finish()
                }
            } else {

                val dialog = ChooseDialog(this)
                dialog.setDialogTitle("提示")
                dialog.setContentText("确定结束当前充电？")
                dialog.setNegativeListener("取消") { dialog -> dialog.dismiss() }
                dialog.setPositiveListener("确定") { dialog ->
                    dialog.dismiss()
                    // Uses the order code of the snapshot this footer was built from, not the
                    // orderCode field.
                    endCharge(orderInfo?.orderCode)
                }
                dialog.show()

            }

        }
        return footerView
    }


    /**
     * Posts the order code as a JSON body shaped like {"orderCode": ...}. The list and footer are
     * not refreshed here; that waits for a push whose state differs, which also dismisses the
     * finish dialog.
     */
    private fun endCharge(orderCode: String?) {
        val map = mutableMapOf<String, String?>()
        map["orderCode"] = orderCode
        OkGo.post<String>("https://apis.charging.example/charging/operate/authc/new/app/statistics/order/endcharge")//订单结束充电
                .tag(this)
                .upJson(JSON.toJSONString(map))
                .execute(object : StringDialogCallback(this) {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject<ResponseBean>(response?.body(), ResponseBean::class.java)
                        // On success, the dialog reference is stored before the message is shown
                        // so updateHeaderView and onDestroy can find it. A false result only shows
                        // the server's description as an error.
                        if (responseBean.result) {
                            endChargeDialog = FinishDialogFragment()
                            endChargeDialog?.show(supportFragmentManager, FinishDialogFragment::class.java.simpleName)
                            showMessage(responseBean.resultDesc)
                        } else {
                            showError(responseBean.resultDesc)
                        }
                    }
                })
    }


    /** 订单模式计算订单信息 **/
    internal suspend fun buildSections(state: Int, orderInfoDetails: OrderInfoDetails): List<OrderInfoSection> = withContext(Dispatchers.IO) {
        // Builds a new row list for the given numeric state and the current corpMode, off the main
        // thread. Each group starts with a header section, and the groups tagged "coupon", "total"
        // or "curr" are the ones updateHeaderView patches later. States other than 1, 3, 4, 5 and
        // 6 produce an empty list.
        val sections: MutableList<OrderInfoSection> = ArrayList()
        // Personal layouts always show start mode, charge mode and pricing. States 3 to 6 add the
        // charge amount and an optional coupon row; 4 and 5 add refund amount and end reason. Only
        // state 3 adds live readings, and only state 4 adds an end time. State 1 shows just the
        // prepaid amount in an untagged group.
        if (corpMode == 0) {    //个人订单列表信息
            when (state) {
                3 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, true)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "coupon"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("充电金额", orderInfoDetails.showChargeMoney, true)))
                    // The discount row is added only when the coupon id is non-empty and not "-1"
                    // and a discount amount exists, which matches the patching rule in
                    // updateHeaderView.
                    if (!StringUtils.isEmpty(orderInfoDetails.couponId) && !TextUtils.equals(orderInfoDetails.couponId, "-1")
                            && !StringUtils.isEmpty(orderInfoDetails.discountsMoney)) {
                        sections.add(OrderInfoSection(OrderItem("优惠券抵扣", orderInfoDetails.showDiscountsMoney, false, false, true)))
                    }

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, "curr"))
                    sections.add(OrderInfoSection(OrderItem("当前电压", StringUtils.isEmptyStr(orderInfoDetails.currVoltage, "-") + "V", true)))
                    sections.add(OrderInfoSection(OrderItem("当前电流", StringUtils.isEmptyStr(orderInfoDetails.currElectricity, "-") + "A", true)))
                    sections.add(OrderInfoSection(OrderItem("当前功率", StringUtils.isEmptyStr(orderInfoDetails.currPower, "-") + "KW", true)))
                    // Same minutes conversion as the live update: "90" becomes "1.5分钟".
                    sections.add(OrderInfoSection(OrderItem("预计充满时长", "${orderInfoDetails.remainingTime.toFloat() / 60}分钟", false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))

                }
                4 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, true)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "coupon"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("充电金额", orderInfoDetails.showChargeMoney, true)))
                    if (!StringUtils.isEmpty(orderInfoDetails.couponId) && !TextUtils.equals(orderInfoDetails.couponId, "-1")
                            && !StringUtils.isEmpty(orderInfoDetails.discountsMoney)) {
                        sections.add(OrderInfoSection(OrderItem("优惠券抵扣", orderInfoDetails.showDiscountsMoney, true, false, true)))
                    }
                    // Refund amount closes the amount group for ended orders in states 4 and 5.
                    sections.add(OrderInfoSection(OrderItem("退款金额", orderInfoDetails.showRefundMoney, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))
                    val endTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.orderEndDate), "")
                    sections.add(OrderInfoSection(OrderItem("结束时间", endTime, true)))
                    sections.add(OrderInfoSection(OrderItem("结束原因", orderInfoDetails.orderStateMsg, false)))

                }
                5 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, true)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "coupon"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("充电金额", orderInfoDetails.showChargeMoney, true)))
                    if (!StringUtils.isEmpty(orderInfoDetails.couponId) && !TextUtils.equals(orderInfoDetails.couponId, "-1")
                            && !StringUtils.isEmpty(orderInfoDetails.discountsMoney)) {
                        sections.add(OrderInfoSection(OrderItem("优惠券抵扣", orderInfoDetails.showDiscountsMoney, true, false, true)))
                    }
                    sections.add(OrderInfoSection(OrderItem("退款金额", orderInfoDetails.showRefundMoney, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))
                    sections.add(OrderInfoSection(OrderItem("结束原因", orderInfoDetails.orderStateMsg, false)))

                }
                6 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, true)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "coupon"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("充电金额", orderInfoDetails.showChargeMoney, true)))
                    if (!StringUtils.isEmpty(orderInfoDetails.couponId) && !TextUtils.equals(orderInfoDetails.couponId, "-1")
                            && !StringUtils.isEmpty(orderInfoDetails.discountsMoney)) {
                        sections.add(OrderInfoSection(OrderItem("优惠券抵扣", orderInfoDetails.showDiscountsMoney, false, false, true)))
                    }

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))

                }
                1 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, true)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))

                }
            }
        } else {    //公司订单列表信息
            // Company layouts start with plate number and vehicle type. They use a "total" group
            // holding the prepaid and total amounts instead of the charge amount and coupon.
            // Refund amount and end reason appear for states 4 and 5, end time only for 4, and
            // live readings only for 3.
            when (state) {
                3 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("车牌号", orderInfoDetails.showPlateNumber, true)))
                    sections.add(OrderInfoSection(OrderItem("车型", orderInfoDetails.vehicleTypeName, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, true)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "total"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("消费总额", orderInfoDetails.showMoney, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, "curr"))
                    sections.add(OrderInfoSection(OrderItem("当前电压", StringUtils.isEmptyStr(orderInfoDetails.currVoltage, "-") + "V", true)))
                    sections.add(OrderInfoSection(OrderItem("当前电流", StringUtils.isEmptyStr(orderInfoDetails.currElectricity, "-") + "A", true)))
                    sections.add(OrderInfoSection(OrderItem("当前功率", StringUtils.isEmptyStr(orderInfoDetails.currPower, "-") + "KW", true)))
                    sections.add(OrderInfoSection(OrderItem("预计充满时长", "${orderInfoDetails.remainingTime.toFloat() / 60}分钟", false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))

                }
                5 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("车牌号", orderInfoDetails.showPlateNumber, true)))
                    sections.add(OrderInfoSection(OrderItem("车型", orderInfoDetails.vehicleTypeName, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, false)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "total"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("消费总额", orderInfoDetails.showMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("退款金额", orderInfoDetails.showRefundMoney, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))
                    sections.add(OrderInfoSection(OrderItem("结束原因", orderInfoDetails.orderStateMsg, false)))

                }
                4 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("车牌号", orderInfoDetails.showPlateNumber, true)))
                    sections.add(OrderInfoSection(OrderItem("车型", orderInfoDetails.vehicleTypeName, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, false)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "total"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("消费总额", orderInfoDetails.showMoney, false)))
                    sections.add(OrderInfoSection(OrderItem("退款金额", orderInfoDetails.showRefundMoney, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))
                    val endTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.orderEndDate), "")
                    sections.add(OrderInfoSection(OrderItem("结束时间", endTime, true)))
                    sections.add(OrderInfoSection(OrderItem("结束原因", orderInfoDetails.orderStateMsg, false)))

                }
                6 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("车牌号", orderInfoDetails.showPlateNumber, true)))
                    sections.add(OrderInfoSection(OrderItem("车型", orderInfoDetails.vehicleTypeName, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, false)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, "total"))
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))
                    sections.add(OrderInfoSection(OrderItem("消费总额", orderInfoDetails.showMoney, true)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))

                }
                1 -> {
                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("车牌号", orderInfoDetails.showPlateNumber, true)))
                    sections.add(OrderInfoSection(OrderItem("车型", orderInfoDetails.vehicleTypeName, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("启动方式", orderInfoDetails.startTypeName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电模式", orderInfoDetails.chargeStrategyName, true)))
                    sections.add(OrderInfoSection(OrderItem("计价策略", "查看详情", false, true)))

                    sections.add(OrderInfoSection(true, ""))
                    // In state 1 the prepaid group has an untagged header, so updateHeaderView
                    // finds no "total" group and leaves it alone.
                    sections.add(OrderInfoSection(OrderItem("预付金额", orderInfoDetails.showPayMoney, true)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("充电站", orderInfoDetails.stationName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电桩", orderInfoDetails.pileName, true)))
                    sections.add(OrderInfoSection(OrderItem("充电枪", orderInfoDetails.showSequence, false)))

                    sections.add(OrderInfoSection(true, ""))
                    sections.add(OrderInfoSection(OrderItem("订单号", orderInfoDetails.orderCode, true)))
                    val createTime = StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderInfoDetails.createTime), "")
                    sections.add(OrderInfoSection(OrderItem("创建时间", createTime, true)))

                }
            }
        }
        return@withContext sections
    }


    override fun onDestroy() {
        super.onDestroy()
        // cancelTag cancels only the pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this)
        // The bridge is torn down in order: the push handler is unregistered, child views are
        // removed, and then the view is destroyed and the reference dropped.
        webView?.let {
            webView?.unregisterHandler("charge_order_notice_event")
            webView?.removeAllViews()
            webView?.destroy()
            webView = null
        }
        // A finish dialog still open from endCharge is dismissed along with the activity.
        if (endChargeDialog != null) {
            endChargeDialog?.dismiss()
            endChargeDialog?.onDestroy()
        }
    }


    /***************************************WebInit*****************************************/
    private fun setupWebView(orderCode: String?) {
        // Creates the bridge used only for live pushes of this order. It sends the page's
        // "functionInJs" handler a SocketEntity with the push endpoint and order code, then loads
        // the bundled page.
        webView = BridgeWebView(this)
        webView?.setDefaultHandler(DefaultHandler())
        webView?.webChromeClient = WebChromeClient()
        webView?.webViewClient = BridgeWebViewClient(webView)

        webView?.callHandler("functionInJs", JSON.toJSONString(SocketEntity("https://socket2.charging.example/pull_bus", orderCode))) { s -> LogUtils.e(s) }

        webView?.loadUrl("file:///android_asset/indexandroid.html")
        // Each push is a JSON SocketBean whose content is an order snapshot. Empty payloads or
        // empty content are ignored.
        webView?.registerHandler("charge_order_notice_event") { s, callBack ->     //当前充电状态推送
            if (!StringUtils.isEmpty(s)) {
                val socket = JSON.parseObject<SocketBean>(s, SocketBean::class.java)
                if (socket != null) {
                    LogUtils.e(socket)
                    if (!StringUtils.isEmpty(socket.content)) {
                        val parseObject = JSON.parseObject<OrderInfoDetails>(socket.content, OrderInfoDetails::class.java)
                        // Set before the snapshot is applied, so updateHeaderView treats it as
                        // pushed and compares its state with orderState.
                        hasSocketUpdate = true
                        LogUtils.e("${parseObject.discountsMoney}元")
                        // A finished refund changes the rows and the footer, so it needs a full
                        // fetch. Any other push only refreshes the header and tagged rows.
                        if (TextUtils.equals(parseObject.refundState, "3")) {//3是退款完成，重新获取条目
                            getOrderInfo(orderCode)
                        } else {
                            updateHeaderView(headerView, parseObject) //更新头部
                        }
                    }
                }
            }
        }
    }


}
