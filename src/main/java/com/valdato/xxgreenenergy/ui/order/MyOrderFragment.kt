/*
 * Shows a paged list of orders, filtered by the order-state argument and grouped under date header
 * rows. initView sets up the RecyclerView and adapter and registers the refresh and load-more
 * listeners. Those listeners and onResume all call requestOrders. It fetches one page over HTTP,
 * then either replaces or appends to orderInfoList, and rebuilds ordersByDate and sections from
 * the whole list. Paging uses a cursor: an empty uuidLimit asks for the first page, otherwise it
 * holds the uuid of the last loaded order. onDestroy cancels the delayed resume job and every
 * tagged request.
 */
package com.valdato.xxgreenenergy.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.lifecycleActivity
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdato.xxgreenenergy.R
import base.BaseLazyFragment
import com.valdato.xxgreenenergy.entity.OrderInfo
import com.valdato.xxgreenenergy.entity.OrderSection
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import app.resource.ids.ResourceIds
import click.onlyFirstIgnoreView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("DEPRECATION", "IMPLICIT_CAST_TO_ANY")
class MyOrderFragment : BaseLazyFragment() {

    private lateinit var adapter: MyOrderAdapter
    private var emptyView: View? = null
    /**
     * endTime and startTime stay 0 because nothing in this class assigns them, so every request
     * takes the empty-bounds branch in requestOrders.
     */
    private var endTime: Long = 0
    private var startTime: Long = 0
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays true until the first requestOrders call, so the loading dialog appears once and only
     * the first onResume requests immediately.
     */
    private var firstLoad = true
    /**
     * Holds every order loaded across all pages; its last element supplies the load-more cursor.
     */
    private var orderInfoList: MutableList<OrderInfo> = ArrayList()
    private var uuidLimit: String = ""
    /**
     * mutableMapOf keeps insertion order, so date groups appear in the order their first order
     * occurs in orderInfoList.
     */
    private var ordersByDate: MutableMap<String, MutableList<OrderInfo>> = mutableMapOf()
    /**
     * The adapter is built over this same list instance, so clearing and refilling it followed by
     * notifyDataSetChanged is how the screen updates.
     */
    private var sections: MutableList<OrderSection> = ArrayList()
    /**
     * Read from the "key_type" argument; the values "1,3" and "4,5" are sent as orderStateStr, and
     * any other value is sent as orderState.
     */
    private var orderType: String? = ""
    private var resumeJob: Job? = null

    /**
    请求订单
     */
    private fun requestOrders(orderState: String?, startCreateTimeLong: Long?, endCreateTimeLong: Long?, uuidLimit: String) {
        // Only the first request shows the dialog; later refreshes rely on the SmartRefreshLayout
        // indicators.
        if (firstLoad) {
            loadingDialog?.show()
            firstLoad = false
        }
        val url = "https://apis.charging-operator.example/charging/operate/authc/new/app/statistics/order"
        val up = OkGo.get<String>(url)
        // The tag lets onDestroy cancel this request through OkGo.getInstance().cancelTag(this).
        up.tag(this)
        // Time bounds are sent only when both are nonzero; with the default 0 values both
        // parameters go out as empty strings.
        if (startCreateTimeLong != 0L && endCreateTimeLong!= 0L){
            up.params("startCreateTimeLong", startCreateTimeLong.toString())
            up.params("endCreateTimeLong", endCreateTimeLong.toString())
        } else {
            up.params("startCreateTimeLong", "")
            up.params("endCreateTimeLong", "")
        }

        if (orderState == "1,3") {
            up.params("orderStateStr", orderState)
        } else if (orderState == "4,5") {
            up.params("orderStateStr", orderState)
        }else {
            up.params("orderState", orderState)
        }

        // The empty string asks for the first page; an order uuid asks for the ten orders after
        // it.
        up.params("uuidLimit", uuidLimit)
        up.params("pageSize", "10")

        up.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                loadingDialog?.cancel()
                // The body is parsed into ResponseBean, and its result flag decides between the
                // data path and the empty or failure path.
                val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (responseBean.result) {
                    if (!StringUtils.isEmpty(responseBean.data)) {
                        val list = JSON.parseArray(responseBean.data, OrderInfo::class.java)
                        // An empty cursor means a pull-to-refresh or resume reload, so the stored
                        // list is replaced; otherwise the new page is appended.
                        if (uuidLimit == "") {
                            orderInfoList.clear()
                            orderInfoList.addAll(list)
                        }else{
                            orderInfoList.addAll(list)
                        }
                        if (orderInfoList.isNotEmpty()) {


                            // Grouping is rebuilt from the whole list on every page. An appended
                            // order dated the same day as the previous page's last order therefore
                            // joins that existing group instead of getting a new header.
                            ordersByDate.clear()
                            sections.clear()
                            val dateFormat = DateUtils.DATE_YEAR_MONTH_DAY
                            val orderInfoListHere = orderInfoList
                            orderInfoListHere.forEach { orderInfo ->
                                val dateKey = dateFormat.format(orderInfo.createTime)
                                if (ordersByDate.containsKey(dateKey)) {
                                    ordersByDate[dateKey]?.add(orderInfo)
                                } else {
                                    val orders = ArrayList<OrderInfo>().apply {
                                        add(orderInfo)
                                    }
                                    ordersByDate[dateKey] = orders
                                }
                            }

                            // Each date contributes a header section, OrderSection(true, date),
                            // followed by one OrderSection per order.
                            ordersByDate.forEach { (date, orders) ->
                                sections.add(OrderSection(true, date))
                                orders.forEach { order ->
                                    sections.add(OrderSection(order))
                                }
                            }

                            // Closes whichever indicator started this request, chosen by the
                            // cursor.
                            if (uuidLimit == "") {
                                view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishRefresh()
                            }else{
                                view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishLoadMore()
                            }
                            adapter?.notifyDataSetChanged()
                        } else {
                            // Reached when a first-page response carries an empty array, so the
                            // empty view is shown.
                            sections.clear()
                            adapter!!.setEmptyView(emptyView)
                            adapter?.notifyDataSetChanged()
                            view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishRefresh()
                        }

                    } else {

                        // Data is empty: on the first page the list is cleared and the empty view
                        // shown; on a later page the loaded rows are kept and only load-more is
                        // ended.
                        if (uuidLimit == "") {
                            orderInfoList.clear()
                            sections.clear()
                            adapter!!.setEmptyView(emptyView)
                            adapter?.notifyDataSetChanged()
                            view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishRefresh()
                        }else{
                            adapter?.notifyDataSetChanged()
                            view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishLoadMore()
                        }
                    }
                } else {
                    // The server reported failure, handled the same way as empty data.
                    if (uuidLimit == "") {
                        sections.clear()
                        adapter!!.setEmptyView(emptyView)
                        adapter?.notifyDataSetChanged()
                        view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishRefresh()
                    }else{
                        adapter?.notifyDataSetChanged()
                        view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishLoadMore()
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                loadingDialog?.cancel()
                // On a failed first page both indicators are closed, since either one may have
                // started the call.
                if (uuidLimit == "") {
                    sections.clear()
                    adapter!!.setEmptyView(emptyView)
                    adapter?.notifyDataSetChanged()
                    view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishLoadMore()
                } else {
                    view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishLoadMore()
                }
            }

            // Runs after success or error, so the dialog is dismissed whatever the outcome.
            override fun onFinish() {
                super.onFinish()
                loadingDialog?.cancel()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.orderlist_activity
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val intent = arguments
        orderType = intent?.getString("key_type")
        loadingDialog = LoadingDialog(lifecycleActivity, "")
        adapter = MyOrderAdapter(R.layout.myorder_item, R.layout.myorder_time_item, sections)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(lifecycleActivity)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter attaches it when the list is empty.
        emptyView = layoutInflater.inflate(R.layout.empty_view, requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).parent as ViewGroup, false)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            view.onlyFirstIgnoreView {
                // The position indexes sections; the cast to OrderInfo expects an item row rather
                // than a date header.
                val bean = adapter.getItem(position) as OrderSection
                val info = bean.t as OrderInfo
                when (view.id) {
                    // Opens the order detail screen for the tapped order, passing its orderCode
                    // and "orderlist" as the source.
                    R.id.llToOrderInfo -> {//跳转到订单详情
                        val activityIntent = Intent(lifecycleActivity, NewOrderDetailActivity::class.java)
                        activityIntent.putExtra("orderCode", info.orderCode)
                        activityIntent.putExtra("from", "orderlist")
                        startActivity(activityIntent)
                    }
                    // Opens the appraise screen, passing the order's uuid rather than its
                    // orderCode.
                    R.id.tv_goappraise->{//评价订单
                        val activityIntent = Intent(lifecycleActivity, AppraiseActivity::class.java)
                        activityIntent.putExtra("orderUuid", info.uuid)
                        startActivity(activityIntent)
                    }
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)
            .setOnRefreshListener {
                    // A refresh resets the cursor so the response replaces orderInfoList.
                    uuidLimit = ""
                    requestOrders(
                        orderType,
                        startTime,
                        endTime,
                        uuidLimit
                    )
            }
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)
            .setOnLoadMoreListener {
                // With nothing loaded there is no cursor, so the indicator is closed without a
                // request.
                if (orderInfoList.isNotEmpty()) {
                    uuidLimit = orderInfoList.last().uuid
                    requestOrders(
                        orderType,
                        startTime,
                        endTime,
                        uuidLimit
                    )
                } else {
                    this@MyOrderFragment.view?.findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishLoadMore()
                }
            }
    }

    /**
     * Declared as an instance member, so it must be called on an existing fragment. It returns a
     * new fragment whose "key_type" argument initView reads into orderType.
     */
    fun newInstance(type: String?): MyOrderFragment {
        val fragment = MyOrderFragment()
        val args = Bundle()
        args.putString("key_type", type)
        fragment.arguments = args

        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending delayed reload from running after destruction.
        resumeJob?.cancel()
        // requests are tagged with this fragment
        OkGo.getInstance().cancelTag(this)
        loadingDialog?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The first resume requests at once with the initial empty cursor.
        if (firstLoad) {
            requestOrders(orderType, startTime, endTime, uuidLimit)
        }else{
            // Later resumes wait 1000 ms on the main dispatcher, then reload the first page from
            // an empty cursor, replacing any pages loaded before.
            resumeJob = GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                    uuidLimit = ""
                    requestOrders(orderType, startTime, endTime, uuidLimit)
            }
        }
    }
}
