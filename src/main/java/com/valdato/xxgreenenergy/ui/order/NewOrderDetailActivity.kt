/*
 * Shows the detail screen for one charging order, picked by the order code passed in the intent.
 * initView reads the organisation type and calls getOrderInfo. That call rebuilds the fragments
 * and fetches the order, then fills the section list. It also chooses the waiting, charging or
 * finished fragment from the order state and adds a footer that can end charging or show
 * settlement. The first successful fetch sets up a BridgeWebView page whose order notices go to
 * handleChargeOrderNotice, which either redraws in place or schedules a new fetch when the state
 * has moved on. Coupons are kept in couponList for the finished fragment and a dialog. onDestroy
 * releases requests, the web view, the dialog and the EventBus registration.
 */
package com.valdato.xxgreenenergy.ui.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.smtt.sdk.WebChromeClient
import com.valdato.jslibrary.BridgeWebView
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.OrderCoupon
import com.valdato.xxgreenenergy.entity.OrderInfoDetails
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.SocketBean
import com.valdato.xxgreenenergy.entity.SocketEntity
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.ChooseDialog
import com.valdato.xxgreenenergy.widget.EmptyView
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.xxgreenenergy.widget.NoScrollRecycleView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.jslibrary.DefaultHandler
import com.valdato.jslibrary.BridgeWebViewClient as JsBridgeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Depends on corpType being set before the first getOrderInfo, because initFragments passes it
 * into the charging and finished fragments.
 */
class NewOrderDetailActivity : BaseActivity() {

    /**
     * Last order parsed by getOrderInfo. loadCoupons reads its orderCode and couponId, so coupons
     * are only requested after this has been set.
     */
    private var orderDetails: OrderInfoDetails? = null
    /**
     * Filled from the "orderCode" intent extra in initView. It is used for every fetch and for the
     * web page subscription.
     */
    private var orderCode: String? = ""
    private lateinit var orderAdapter: OrderectionAdapter
    private var webView: BridgeWebView? = null
    /**
     * Becomes true on the first push notice. From then on, getOrderInfo no longer recreates the
     * web view or loads coupons itself, because the notice path does its own loadCoupons call.
     */
    private var socketUpdated = false
    /**
     * Set to 1 in initView when a non-empty USER_CORPID other than "-1" is stored, otherwise 0.
     * buildSections uses it to pick the label for state 3.
     */
    private var corpType = 0 // 判断当前用户组织结构
    /**
     * Created by endCharge after the server accepts the request. It is dismissed when a push
     * notice reports a state different from initialState, or in onDestroy.
     */
    private var loadingDialog: FinishDialogFragment? = null
    private lateinit var waitOrderFragment: WaitOrderFragment
    private lateinit var chargingOrderFragment: ChargingOrderFragment
    private lateinit var finishOrderFragment: OrderFinishFragment
    /**
     * Fragment last committed by switchFragment. It is compared against the requested fragment so
     * an unchanged selection does nothing.
     */
    private var currentFragment: Fragment? = null

    /**
     * State from the most recent push notice. It is compared with initialState, which each fetch
     * resets, to decide between redrawing in place and refetching.
     */
    private var latestState: String? = null
    /**
     * Only replaced when the coupon request returns a non-empty list, so an empty reply keeps the
     * previous coupons.
     */
    private var couponList: MutableList<OrderCoupon>? = ArrayList()

    private var fragments = mutableListOf<Fragment>()


    /**
     * Posts a JSON body {"orderCode": code}. A true result opens FinishDialogFragment and shows
     * the server message. A false result shows the message as an error. The dialog stays up until
     * a later notice changes the state.
     */
    private fun endCharge(orderCode: String?) {
        val params: MutableMap<String, String?> = mutableMapOf(
            "orderCode" to orderCode
        )
        val request = OkGo.post<String>("https://apis.evcharge.example/charging/operate/authc/new/app/statistics/order/endcharge").tag(this)
            .upJson(JSON.toJSONString(params))
        request.execute(object : StringDialogCallback(this) {
                override fun onSuccess(response: Response<String>?) {
                    val baseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (baseBean.result) {
                        loadingDialog = FinishDialogFragment()
                        loadingDialog?.show(supportFragmentManager, FinishDialogFragment::class.java.simpleName)
                        showMessage(baseBean.getResultDesc())
                    } else {
                        showError(baseBean.getResultDesc())
                    }
                }
            })
    }

    /**
     * Builds the footer attached under the section list. consumeState "1" or "2" shows the
     * settlement row with the text "结算中" and hides the end-charge button. "-1", which callers pass
     * while charging, shows only the button. Any other value hides both.
     */
    private fun createFooterView(consumeState: String, orderDetails: OrderInfoDetails?): View {
        val footerView = layoutInflater.inflate(R.layout.orderinfo_footer_include,
            findViewById<NoScrollRecycleView>(R.id.rvOrderDeatil).parent as ViewGroup,false)

        val tvFooterValue: TextView = footerView.findViewById(R.id.tvFooterValue) // 结束充电
        val llytSettle: LinearLayout = footerView.findViewById(R.id.llyt_settle)
        val tvSettleValue: TextView = footerView.findViewById(R.id.tvValue) // 结算

        when(consumeState) {
            "1", "2" -> {
                tvSettleValue.text = "结算中"
                visible(llytSettle)
                gone(tvFooterValue)
            }

            "-1" -> {
                visible(tvFooterValue)
                gone(llytSettle)
            }

            else -> {
                gone(tvFooterValue)
                gone(llytSettle)
            }
        }
        // The listener is attached in every case, but it can only be triggered when the "-1"
        // branch has made the button visible.
        tvFooterValue.setOnClickListener { showEndChargeConfirm(this, orderDetails, it) }
        return footerView
    }

    /**
     * Confirmation dialog for ending charging. Only the positive button calls endCharge, with the
     * order code of the details the footer was built from.
     */
    private fun showEndChargeConfirm(activity: NewOrderDetailActivity, orderDetails: OrderInfoDetails?, view: View) {
        val dialog = ChooseDialog(activity)
        dialog.setDialogTitle("提示")
        dialog.setContentText("确定结束当前充电？")
        dialog.setNegativeListener("取消") { dialog.dismiss() }
        dialog.setPositiveListener("确定") {
            dialog.dismiss()
            activity.endCharge(orderDetails?.orderCode)
        }
        dialog.show()
    }


    /**
     * State from the latest successful fetch. handleChargeOrderNotice compares pushed states with
     * it, and each refetch overwrites it with the server's current state.
     */
    private var initialState: String? = null

    /**
     * Backing list passed to OrderectionAdapter in initView. Later contents arrive through
     * setNewData.
     */
    private var orderSections = mutableListOf<OrderInfoSection>()

    /**
     * Runs on the IO dispatcher and returns the rows for the detail list. Each build starts with a
     * header section, then pile name, pile code and order code. State 3 adds a time row from
     * createTime. States 4, 5 and 6 add the end reason only when orderStateMsg is non-empty. Any
     * other state, such as 1, keeps just the first four entries.
     */
    private suspend fun buildSections(state: Int, orderDetails: OrderInfoDetails): List<OrderInfoSection> =
        withContext(Dispatchers.IO) {
            val orderSectionList = mutableListOf<OrderInfoSection>()

            // The two branches differ only in the label of the state 3 time row. Both format the
            // same createTime.
            if (corpType == 0) {
                // 散户用户处理

                orderSectionList.add(OrderInfoSection(true, ""))
                orderSectionList.add(OrderInfoSection(OrderItem("充电桩", orderDetails.pileName, true)))
                orderSectionList.add(OrderInfoSection(OrderItem("充电桩号", orderDetails.pileCode, true)))
                orderSectionList.add(OrderInfoSection(OrderItem("订单号", orderDetails.orderCode, true)))

                when (state) {
                    3 -> {
                        orderSectionList.add(
                            OrderInfoSection(OrderItem("创建时间",
                                StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderDetails.createTime), ""), false))
                        )
                    }
                    4, 5, 6 -> {
                        if (!StringUtils.isEmpty(orderDetails.orderStateMsg)) {
                            orderSectionList.add(OrderInfoSection(OrderItem("结束原因", orderDetails.orderStateMsg, false)))
                        }
                    }
                }
            } else {
                // 员工用户处理
                orderSectionList.add(OrderInfoSection(true, ""))
                orderSectionList.add(OrderInfoSection(OrderItem("充电桩", orderDetails.pileName, true)))
                orderSectionList.add(OrderInfoSection(OrderItem("充电桩号", orderDetails.pileCode, true)))
                orderSectionList.add(OrderInfoSection(OrderItem("订单号", orderDetails.orderCode, true)))

                when (state) {
                    3 -> {
                        orderSectionList.add(
                            OrderInfoSection(OrderItem("充电开始",
                                StringUtils.isEmptyStr(DateUtils.DATE_FORMAT.format(orderDetails.createTime), ""), false))
                        )
                    }
                    4, 5, 6 -> {
                        if (!StringUtils.isEmpty(orderDetails.orderStateMsg)) {
                            orderSectionList.add(OrderInfoSection(OrderItem("结束原因", orderDetails.orderStateMsg, false)))
                        }
                    }
                }
            }

            orderSectionList
        }




    /**
     * Each call creates new fragment instances, so currentFragment never matches them and
     * switchFragment always runs a transaction after a refetch. Retries, refund notices and
     * state-change notices all come back through this method.
     */
    @SuppressLint("SetTextI18n")
    private fun getOrderInfo(orderCode: String?) {

        initFragments()

        val request = OkGo.get<String>("https://apis.evcharge.example/charging/operate/authc/new/app/statistics/order/" + orderCode).tag(this)
        request.execute(object : StringDialogCallback(this) {

            override fun onSuccess(response: Response<String?>?) {
                val baseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (baseBean.result) {
                    LogUtils.e(baseBean.data)
                    // An empty data payload shows the empty view. A server result of false does
                    // the same, and a network error shows a retry that calls this method again
                    // with the same code.
                    if (!StringUtils.isEmpty(baseBean.data)) {
                        if (!findViewById<EmptyView>(R.id.emptyView).isContent) findViewById<EmptyView>(R.id.emptyView).showContent()
                        JSON.parseObject(baseBean.data, OrderInfoDetails::class.java)?.let { details ->
                            orderDetails = details
                            // Skipped once a notice has arrived, so later refetches do not build a
                            // second web view or register the notice handler again.
                            if (!socketUpdated) {
                                initWebView(orderCode)
                                loadCoupons()
                            }

                            if (!StringUtils.isEmpty(details.state)) {
                                initialState = details.state // 记录初始值

                                // Updates the title immediately, before the section list, which is
                                // built on another thread, is ready.
                                updateStateTitle(details.state)

                                // Runs on Main so the adapter and fragment calls happen on the UI
                                // thread after buildSections returns from IO. details.state must
                                // be numeric text because it is parsed with toInt.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    LogUtils.e("删除所有FooterView")
                                    // Footers are cleared first because every path below may add
                                    // one. Without this, repeated fetches would stack several
                                    // footers.
                                    orderAdapter.removeAllFooterView()
                                    orderAdapter.setNewData(buildSections(details.state.toInt(), details))

                                    // An order flagged as an exception while still in state 3 is
                                    // shown as finished, not charging. Its footer comes from
                                    // consumeState, for example "2" shows the settlement row.
                                    if (details.isWhetherException && TextUtils.equals(details.state, "3")) {
                                        finishOrderFragment.setData(details)
                                        switchFragment(finishOrderFragment)

                                        if (!StringUtils.isEmpty(details.consumeState)) {
                                            val footerView = createFooterView(details.consumeState, details)
                                            orderAdapter.addFooterView(footerView)
                                        }
                                    } else {
                                        LogUtils.e("更新页面数据啦")
                                        when (details.state?.toInt()) {
                                            // A waiting order hides the section list completely
                                            // and shows only the waiting fragment.
                                            1 -> {
                                                LogUtils.e("---------------挂1-----------------")
                                                gone(findViewById(R.id.rvOrderDeatil))
                                                switchFragment(waitOrderFragment)
                                            }
                                            3 -> {
                                                LogUtils.e("---------------挂2-----------------")
                                                visible(findViewById(R.id.rvOrderDeatil))
                                                chargingOrderFragment.setData(details)
                                                switchFragment(chargingOrderFragment)

                                                // 在这里添加底部视图
                                                orderAdapter.addFooterView(createFooterView("-1", details))
                                            }
                                            else -> {
                                                LogUtils.e("---------------挂 else -----------------")
                                                when {
                                                    // A finished order still being settled (consumeState
                                                    // "2") also gets the settlement footer. Other
                                                    // finished orders get no footer.
                                                    details.consumeState == "2" -> {
                                                        LogUtils.e("---------------挂 大爷 -----------------")
                                                        visible(findViewById(R.id.rvOrderDeatil))
                                                        finishOrderFragment.setData(details)
                                                        switchFragment(finishOrderFragment)

                                                        orderAdapter.addFooterView(createFooterView(details.consumeState, details))
                                                    }
                                                    else -> {
                                                        LogUtils.e("---------------挂 二大爷 -----------------")
                                                        visible(findViewById(R.id.rvOrderDeatil))
                                                        finishOrderFragment.setData(details)
                                                        switchFragment(finishOrderFragment)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        findViewById<EmptyView>(R.id.emptyView).showEmpty()
                    }
                } else {
                    findViewById<EmptyView>(R.id.emptyView).showEmpty()
                }
            }

            override fun onError(response: Response<String?>?) {
                super.onError(response)
                val emptyView = findViewById<EmptyView>(R.id.emptyView)
                emptyView.showError {
                    getOrderInfo(orderCode)
                }
            }
        })
    }

    /**
     * Replaces all three fragments with new instances built with the current corpType, and lists
     * them in fragments in the order waiting, charging, finished.
     */
    private fun initFragments() {
        fragments.clear()
        waitOrderFragment = WaitOrderFragment()
        chargingOrderFragment = ChargingOrderFragment().newInstance(corpType)
        finishOrderFragment = OrderFinishFragment().newInstance(corpType)
        fragments.add(waitOrderFragment)
        fragments.add(chargingOrderFragment)
        fragments.add(finishOrderFragment)
    }

    /**
     * Maps the states "1", "3", "4", "5" and "6" to titles. Any other value, for example "2",
     * leaves the current title unchanged.
     */
    private fun updateStateTitle(state: String) {
        when (state) {
            "1" -> findViewById<MediumBoldTextView>(R.id.tvOrderState).text = "待开始"
            "3" -> findViewById<MediumBoldTextView>(R.id.tvOrderState).text = "充电中"
            "4" -> findViewById<MediumBoldTextView>(R.id.tvOrderState).text = "已完成"
            "5" -> findViewById<MediumBoldTextView>(R.id.tvOrderState).text = "未启动"
            "6" -> findViewById<MediumBoldTextView>(R.id.tvOrderState).text = "结束充电"
        }
    }


    /**
     * Closes this screen when the back icon is tapped.
     */
    private fun finishActivity2(activity: NewOrderDetailActivity, view: View) {
        activity.finish()
    }

    /**
     * Requests the coupon flow for this order using the stored user id, the order code and the
     * couponId from orderDetails. On success the list is copied into couponList and handed to
     * whichever finished fragment instance is current at that moment.
     */
    private fun loadCoupons() {
        val request = OkGo.get<BaseResponse<List<OrderCoupon>>>("https://apis.evcharge.example/charging/operate/authc/app/coupon/order/details/flow")
            .tag(this).params("userId", Sputils.getString("USER_ID"))
            .params("orderCode", orderDetails?.orderCode)
            .params("couponId", orderDetails?.couponId).tag(this)
        request.execute(object : BaseResponseCallback<BaseResponse<List<OrderCoupon>>>() {
            override fun onSuccess(response: Response<BaseResponse<List<OrderCoupon>>>?) {
                val baseBean = response?.body()
                if (baseBean != null && baseBean.result) {
                    val data = baseBean.data
                    if (data != null && !data.isEmpty()) {
                        couponList?.clear()
                        couponList?.addAll(data)
                        finishOrderFragment.setCouponata(couponList)
                    }
                }
            }
        })
    }

    /**
     * Shows nothing when no coupons have been loaded.
     */
    private fun showCouponList() {
        if (!couponList.isNullOrEmpty()) {
            HintDialogs.showCouponList(this, couponList)
        }
    }

    /**
     * Builds the bridge web view, asks the page's "functionInJs" to subscribe using a SocketEntity
     * made of the socket address and this order code, and loads the bundled page. Pushes arriving
     * on "charge_order_notice_event" go to handleChargeOrderNotice with the same code.
     */
    private fun initWebView(orderCode: String?) {
        webView = BridgeWebView(this)

        webView?.setDefaultHandler(DefaultHandler())
        webView?.webChromeClient = WebChromeClient()
        webView?.let { it.webViewClient = JsBridgeHandler(it) }
        webView?.callHandler("functionInJs", JSON.toJSONString(
            SocketEntity("https://socket2.evcharge.example/pull_bus", orderCode))) { data -> logMessage(data) }
        webView?.loadUrl("file:///android_asset/indexandroid.html")

        webView?.registerHandler("charge_order_notice_event") { data, _ ->
            handleChargeOrderNotice(orderCode, data)
        }
    }

    /**
     * Logs the page's reply to the subscription call.
     */
    private fun logMessage(data: String?) {
        LogUtils.e(data)
    }

    /**
     * Parses the notice as SocketBean and then its content as OrderInfoDetails. Empty data, a null
     * bean or empty content are ignored and do not set socketUpdated.
     */
    private fun handleChargeOrderNotice(orderCode: String?, data: String?) {
        if (!StringUtils.isEmpty(data)) {
            val orderMessage = JSON.parseObject(data, SocketBean::class.java)
            if (orderMessage != null) {
                LogUtils.e(orderMessage)
                if (!StringUtils.isEmpty(orderMessage.content)) {
                    val orderInfoDetails = JSON.parseObject(orderMessage.content, OrderInfoDetails::class.java)
                    socketUpdated = true
                    LogUtils.e("${orderInfoDetails.discountsMoney}元")

                    // A refundState of "3" skips the local update and reloads both coupons and the
                    // full order.
                    if (TextUtils.equals(orderInfoDetails.refundState, "3")) {
                        LogUtils.e("----------------执行逻辑 1----------------")
                        loadCoupons()
                        getOrderInfo(orderCode)
                    } else {
                        // 广播充电订单的最新数据
                        EventBus.getDefault().post(Event("0x810", orderInfoDetails))
                        // A notice without a state has already been posted to EventBus but changes
                        // nothing on this screen.
                        if (!StringUtils.isEmpty(orderInfoDetails.state)) {
                            latestState = orderInfoDetails.state // 更新最新状态
                            updateStateTitle(orderInfoDetails.state)

                            // 当 latestState 和 initialState 不相等时逻辑
                            val isSameState = TextUtils.equals(latestState, initialState)
                            // Example: initialState "3" and a push with state "4" sets the title
                            // to "已完成". One second later the screen fetches again, and that fetch
                            // sets initialState to "4", so a later "4" push takes the in-place
                            // branch below.
                            if (!isSameState) {
                                // 使用协程来处理延迟
                                lifecycleScope.launch(Dispatchers.Main) {
                                    delay(1000) // 延迟1秒
                                    LogUtils.e("----------------执行逻辑 2----------------")
                                    loadCoupons()
                                    getOrderInfo(orderCode)
                                }
                            } else {
                                LogUtils.e("----------------执行逻辑 3----------------")
                                orderAdapter.removeAllFooterView()
                                // In-place redraw: it swaps fragments and footers from the pushed
                                // data without a fetch, and loads only coupons for finished
                                // states. Like getOrderInfo, it requires numeric state text.
                                when (orderInfoDetails.state.toInt()) {
                                    1 -> {
                                        switchFragment(waitOrderFragment)
                                        gone(findViewById(R.id.rvOrderDeatil))
                                    }
                                    3 -> {
                                        switchFragment(chargingOrderFragment)
                                        visible(findViewById(R.id.rvOrderDeatil))
                                        orderAdapter.addFooterView(createFooterView("-1", orderInfoDetails))
                                    }
                                    else -> {
                                        loadCoupons()
                                        switchFragment(finishOrderFragment)
                                        visible(findViewById(R.id.rvOrderDeatil))
                                        orderAdapter.addFooterView(createFooterView(orderInfoDetails.consumeState, orderInfoDetails))
                                    }
                                }
                            }

                        }
                    }

                    // Dismisses the end-charge dialog as soon as a pushed state differs from the
                    // fetched one. This check runs before the delayed refetch updates
                    // initialState.
                    if (!StringUtils.isEmpty(latestState) && !TextUtils.equals(initialState, latestState)) {
                        loadingDialog?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Commits at most one transaction per call. An already added fragment is shown, and one not
     * yet added replaces the contents of flContent. When a fragment was current before, it is also
     * hidden in the same transaction. currentFragment is updated only after the commit.
     */
    private fun switchFragment(selectedFragment: Fragment) {

        if (selectedFragment == currentFragment) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        if (currentFragment == null) {
            if (selectedFragment.isAdded) {
                // 如果选中的 Fragment 已经添加了，则显示它
                transaction.show(selectedFragment)
            } else {
                // 否则添加选中的 Fragment
                transaction.replace(R.id.flContent, selectedFragment)
            }
        } else {
            // 如果当前有 Fragment，需要隐藏当前 Fragment
            if (selectedFragment.isAdded) {
                // 如果选中的 Fragment 已添加，则显示它并隐藏当前的
                transaction.show(selectedFragment).hide(currentFragment!!)
            } else {
                // 否则替换当前 Fragment 为选中 Fragment
                transaction.replace(R.id.flContent, selectedFragment).hide(currentFragment!!)
            }
        }

        transaction.commitAllowingStateLoss() // 使用 commitAllowingStateLoss() 以避免在不安全的状态下提交
        currentFragment = selectedFragment


    }

    /**
     * Delivered on the main thread by EventBus. Only messages whose id is 2320 open the coupon
     * dialog, and anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(eventMessage: PushEventMessage?) {
        // 收到优惠券列表的推送事件时弹出优惠券列表
        if (eventMessage != null && eventMessage.getId() == 2320) {
            showCouponList()
        }
    }

    /**
     * Order matters here: EventBus is registered, the adapter is attached and corpType is resolved
     * before getOrderInfo, because that call creates fragments with corpType and fills
     * orderAdapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finishActivity2(this, it) }

        orderCode = intent.getStringExtra("orderCode")
        findViewById<NoScrollRecycleView>(R.id.rvOrderDeatil).layoutManager = LinearLayoutManager(this)
        // The adapter is given orderSections, using one layout for child rows and another for
        // header rows.
        orderAdapter = OrderectionAdapter(R.layout.orderinfo_child_item, R.layout.orderinfo_header_item, orderSections)
        findViewById<NoScrollRecycleView>(R.id.rvOrderDeatil).adapter = orderAdapter

        orderAdapter.removeAllHeaderView()


        // Example: a stored USER_CORPID of "-1" gives 0, an id such as "12" gives 1, and an empty
        // value keeps the default 0.
        corpType = if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID")))
            if (GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID") != "-1") 1 else 0 else corpType

        getOrderInfo(orderCode)


    }

    /**
     * Returns the layout resource for this screen.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.neworderdetail_activity
    }

    /**
     * Returns 0 for the BaseActivity colour hook.
     */
    override fun getNaviteColor(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // This screen's tagged requests are cancelled so getOrderInfo, endCharge and loadCoupons
        // callbacks don't touch views after destroy.
        OkGo.getInstance().cancelTag(this)
        // Unregisters the notice handler before destroying the page so no push reaches the screen
        // after it is gone, then clears the reference.
        if (webView != null) {
            webView?.unregisterHandler("charge_order_notice_event")
            webView?.removeAllViews()
            webView?.destroy()
            webView = null
        }
        // Dismisses the end-charge dialog if one was ever created, so it does not outlive the
        // activity.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog?.onDestroy()
        }
        // Pairs with the register call in initView, so this activity stops receiving coupon events
        // once destroyed.
        EventBus.getDefault().unregister(this)
    }
}
