/*
 * Shows the signed-in user's charging orders as a list grouped by day, with a status filter, a
 * date-range filter and pull-to-refresh and load-more paging. Every filter change, refresh, page
 * request and resume goes through getStatisticsOrder, which reads the shared state: mOrderState,
 * startTime, endTime and the uuid cursor. An empty uuid means the first page, so the reply
 * replaces mOrderInfoList. A non-empty uuid means the next page, so the reply is appended. After
 * each successful reply, the whole accumulated list is regrouped into mOrderSectionList, which the
 * adapter displays.
 */
package com.valdato.xxgreenenergy.ui.order

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.haibin.calendarview.CalendarView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.OrderInfo
import com.valdato.xxgreenenergy.entity.OrderSection
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.TransactionType
import com.valdato.xxgreenenergy.ui.accountdetails.TransactionDialog
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.ClickHelper
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import com.valdato.zhcxlibrary.widget.dropmenu.TabMenuBean
import kotlinx.android.synthetic.main.myorder_activity.*
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 我的订单
class MyOrderActivity : BaseActivity() {
    /**
     * True until the first request is sent. It makes the loading dialog appear only once, and it
     * makes onResume load at once on the first resume but reload after a delay on later ones.
     */
    private var isFirst: Boolean = true
    private lateinit var notDataView: View
    private lateinit var mMyOrderAdapter: MyOrderAdapter
    /**
     * All orders loaded so far across pages, in server order. Its last element's uuid is the
     * paging cursor, and it is the source from which the grouped sections are rebuilt.
     */
    private var mOrderInfoList: MutableList<OrderInfo> = ArrayList() // 订单列表
    var transactionDialog: TransactionDialog? = null // 筛选弹窗
    /**
     * Paging cursor sent as uuidLimit. An empty value asks for the first page; otherwise it holds
     * the uuid of the last loaded order.
     */
    var uuid: String = ""
    /**
     * Epoch milliseconds of the filter start; 0 means no date filter, and getStatisticsOrder then
     * sends empty time parameters.
     */
    var startTime: Long = 0   // 时间筛选startTime
    var endTime: Long = 0    // 时间筛选End
    private var mLoading: LoadingDialog? = null
    private var refreshJob: Job? = null
    /**
     * Keyed by the formatted creation day. LinkedHashMap keeps the days in the order they are
     * first met, so sections appear in the same order as the orders.
     */
    private var mTimeMap: MutableMap<String, MutableList<OrderInfo>> = LinkedHashMap() // 日期分组map
    /**
     * Flattened list the adapter shows: one header section per day, followed by that day's orders.
     * It is the same list instance passed to the adapter, so it is only cleared and refilled,
     * never reassigned.
     */
    private var mOrderSectionList: MutableList<OrderSection> = ArrayList()// 分组后的列表
    override fun getContentLayoutId(): Int {
        return R.layout.myorder_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvNavTitle.text = "我的订单"
        ivNavBack.setOnClickListener { finish() }
        // 菊花加载框
        mLoading = LoadingDialog(this, "")
        // 初始化适配器
        mMyOrderAdapter = MyOrderAdapter(R.layout.myorder_item, R.layout.myorder_time_item,
            mOrderSectionList)
        rvMyOrder.layoutManager = LinearLayoutManager(this)
        rvMyOrder.adapter = mMyOrderAdapter
        // 添加RecycleView 分割线
        rvMyOrder.addItemDecoration(RecycleViewNBottomDivider(this, 10, Color.parseColor("#F9F9F9")))
        // 加载占位空界面图片
        val parent = rvMyOrder.parent as ViewGroup
        // Inflated against the list's parent but not attached; it is given to the adapter as the
        // empty view whenever no orders remain.
        notDataView = layoutInflater.inflate(R.layout.empty_view, parent, false)
        mMyOrderAdapter.setOnItemChildClickListener { adapter, view, position ->
            ClickHelper.onlyFirstIgnoreView(view, ClickHelper.Callback {
                // Each section wraps its order in t, and child click ids only exist on order rows,
                // so the cast to OrderInfo is taken from the clicked row.
                val orderSection = adapter.getItem(position) as OrderSection
                val orderInfo = orderSection.t as OrderInfo
                when (view.id) {
                    R.id.llToOrderInfo -> {
                        // 跳转到详情页面
                        val intent = Intent(this@MyOrderActivity, OrderDetailActivity::class.java)
                        intent.putExtra("orderCode", orderInfo.orderCode)
                        intent.putExtra("from", "orderlist")
                        startActivity(intent)
                    }
                    R.id.tv_goappraise -> {
                        // 跳转评价界面
                        val intent = Intent(this@MyOrderActivity, AppraiseActivity::class.java)
                        intent.putExtra("orderUuid", orderInfo.uuid)
                        startActivity(intent)
                    }
                }
            })
        }
        // A refresh resets the cursor so the first page replaces the list, while keeping the
        // current status and date filters.
        refreshLayout.setOnRefreshListener {
            uuid = ""
            getStatisticsOrder(mOrderState, startTime, endTime, uuid)
        }
        refreshLayout.setOnLoadMoreListener { _ ->
            if (mOrderInfoList.isNotEmpty()) {
                // Continues after the last loaded order. With 12 orders loaded, the 12th uuid is
                // sent and up to 10 more follow.
                uuid = mOrderInfoList.last().uuid
                getStatisticsOrder(mOrderState, startTime, endTime, uuid)
            } else {
                // With nothing loaded there is no cursor, so the load-more spinner is just
                // stopped.
                refreshLayout.finishLoadMore()
            }
        }
        llOrderFiltration.setOnClickListener {
            // 订单筛选
            if (transactionDialog == null) {
                // The dialog is created once and reused, so the selection made in mTransactionList
                // carries over between openings.
                transactionDialog = TransactionDialog()
                transactionDialog?.setTransactionList(mTransactionList)
            }
            transactionDialog?.show(supportFragmentManager, TransactionDialog::class.java.simpleName)
            // The listener is set again on each tap; a choice stores the status code, updates the
            // label, and reloads from the first page.
            transactionDialog?.setOnTransactionDialogListener(object : TransactionDialog.
            OnTransactionDialogListener {
                override fun setOnTransactionDialogListener(transaction: TransactionType) {
                    if (transaction != null && transaction.tpye != null) {
                        uuid = ""
                        mOrderState = transaction.tpye!!
                        tvTransactionType.text = transaction.title
                        getStatisticsOrder(mOrderState, startTime, endTime, uuid)
                    }
                }
            })
            // Closes the date dropdown so it does not stay open behind the status dialog.
            if (dropDownMenu.isMenuOpen) {
                dropDownMenu.closeAllMenu()
            }
        }
        llStartTime.setOnClickListener {
            // 开始结束时间筛选
            dropDownMenu.switchMenu(0)
        }
        val dateTimePickView = layoutInflater.inflate(R.layout.myorder_datetime_pick, null)
        val calendarView = dateTimePickView.findViewById<CalendarView>(R.id.calendarView)
        val tvDateTime = dateTimePickView.findViewById<TextView>(R.id.tvDateTime)
        val ivRight = dateTimePickView.findViewById<ImageView>(R.id.ivRight)
        val ivLeft = dateTimePickView.findViewById<ImageView>(R.id.ivLeft)
        val tvRageTime = dateTimePickView.findViewById<TextView>(R.id.tvRageTime)
        val tvReset = dateTimePickView.findViewById<TextView>(R.id.tvReset)
        val c = Calendar.getInstance()
        val curYear = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added to match the calendar view's 1-based months.
        val curMonth = c.get(Calendar.MONTH) + 1
        // Selectable days run from 1 January 2019 through today, so future dates and earlier years
        // cannot be picked.
        calendarView.setRange(2019, 1, 1, curYear, curMonth, calendarView.curDay)
        tvDateTime.text = "${c.get(Calendar.YEAR)}年${c.get(Calendar.MONTH) + 1}月"
        // Today is preselected as the start day, so pressing confirm without a range still filters
        // on a single day.
        calendarView.setSelectStartCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

            }

            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                tvDateTime.text = "${calendar?.year}年${calendar?.month}月"
            }
        })
        calendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                tvDateTime.text = "${year}年${month}月"
                // The arrow icon toward a bound turns grey at that bound: the right arrow in the
                // current month, the left arrow in January 2019.
                if (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) + 1) {
                    ivRight.setImageResource(R.mipmap.icon_right_arrow_grey)
                    ivLeft.setImageResource(R.mipmap.icon_left_arrow_black)
                } else if (year == 2019 && month == 1) {
                    ivRight.setImageResource(R.mipmap.icon_right_arrow_black)
                    ivLeft.setImageResource(R.mipmap.icon_left_arrow_grey)
                } else {
                    ivRight.setImageResource(R.mipmap.icon_right_arrow_black)
                    ivLeft.setImageResource(R.mipmap.icon_left_arrow_black)
                }
            }
        })
        calendarView.setOnCalendarRangeSelectListener(object : CalendarView.OnCalendarRangeSelectListener {
            override fun onCalendarRangeSelect(calendar: com.haibin.calendarview.Calendar?, isEnd: Boolean) {

            }

            override fun onSelectOutOfRange(calendar: com.haibin.calendarview.Calendar?, isOutOfMinRange: Boolean) {

            }

            override fun onCalendarSelectOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

            }
        })
        // Confirms the date choice: the selected days become epoch-millisecond bounds covering
        // whole days, the list reloads from the first page, the header label is updated and the
        // dropdown closes.
        tvRageTime.setOnClickListener {
            LogUtils.e(calendarView.selectCalendarRange.toString())
            LogUtils.e(calendarView.selectedCalendar.toString())
            val rage = calendarView.selectCalendarRange
            if (rage != null && rage.isNotEmpty()) {
                // The first day gets 00:00:00 and the last day 23:59:59. A range from the 1st to
                // the 3rd therefore covers the 1st at midnight through the last second of the 3rd.
                val startDateStr = rage.first().toString() + " 00:00:00"
                startTime = DateUtils.DEFAULT_DATE_NO_FORMAT.parse(startDateStr).time
                val endDateStr = rage.last().toString() + " 23:59:59"
                endTime = DateUtils.DEFAULT_DATE_NO_FORMAT.parse(endDateStr).time
                LogUtils.e("$startTime  $endTime")
                uuid = ""
                getStatisticsOrder(mOrderState, startTime, endTime, uuid)
                val startDate = DateUtils.date2String(startTime, "yyyy年MM月dd日")
                val endDate = DateUtils.date2String(endTime, "yyyy年MM月dd日")
                tvTime.text = "$startDate-$endDate"
                if (dropDownMenu.isMenuOpen) {
                    dropDownMenu.closeAllMenu()
                }
            } else {
                // Without a range, the single selected day is used for both bounds, so start and
                // end fall on the same date.
                if (!StringUtils.isEmpty(calendarView.selectedCalendar.toString())) {
                    val startDateStr = calendarView.selectedCalendar.toString() + " 00:00:00"
                    startTime = DateUtils.DEFAULT_DATE_NO_FORMAT.parse(startDateStr).time
                    val endDateStr = calendarView.selectedCalendar.toString() + " 23:59:59"
                    endTime = DateUtils.DEFAULT_DATE_NO_FORMAT.parse(endDateStr).time
                    uuid = ""
                    getStatisticsOrder(mOrderState, startTime, endTime, uuid)
                    val startDate = DateUtils.date2String(startTime, "yyyy年MM月dd日")
                    val endDate = DateUtils.date2String(endTime, "yyyy年MM月dd日")
                    tvTime.text = "$startDate-$endDate"
                    if (dropDownMenu.isMenuOpen) {
                        dropDownMenu.closeAllMenu()
                    }
                }
            }
        }
        // Clears the date filter. Both times return to 0, which getStatisticsOrder sends as empty
        // parameters, and the list reloads from the first page.
        tvReset.setOnClickListener {
            calendarView.clearSelectRange()
            uuid = ""
            tvTime.text = "开始时间-结束时间"
            startTime = 0
            endTime = 0
            getStatisticsOrder(mOrderState, startTime, endTime, uuid)
            if (dropDownMenu.isMenuOpen) {
                dropDownMenu.closeAllMenu()
            }
        }
        // The picker view must be in popupViews before setDropDownMenu, pairing it with the single
        // header tab.
        popupViews.add(dateTimePickView)
        dropDownMenu.setDropDownMenu(headers, popupViews, null)
    }

    /**
     * 获取订单列表
     * @param orderState    String  订单状态
     * @param startCreateTimeLong   Long    开始时间
     * @param endCreateTimeLong Long    结束时间
     * @param uuid  String  订单UUID
     */
    fun getStatisticsOrder(orderState: String, startCreateTimeLong: Long?, endCreateTimeLong: Long?, uuid: String) {
        if (isFirst) {
            mLoading?.show()
            isFirst = false
        }
        val get = OkGo.get<String>("http://api.charging.example/charging/operate/authc/new/app/statistics/order")
        // Tagging with the activity lets onDestroy cancel any request still in flight.
        get.tag(this)
        // If either bound is 0, both are sent empty. This keeps a half-set range from being sent.
        if ((startCreateTimeLong != null && startCreateTimeLong == 0L) ||
            (endCreateTimeLong != null && endCreateTimeLong == 0L)) {
            get.params("startCreateTimeLong", "")
            get.params("endCreateTimeLong", "")
        } else {
            get.params("startCreateTimeLong", startCreateTimeLong.toString())
            get.params("endCreateTimeLong", endCreateTimeLong.toString())
        }
        get.params("orderState", orderState)
        get.params("uuidLimit", uuid)
        get.params("pageSize", "10")
        get.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                mLoading?.cancel()
                val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (responseBean.result) { //请求成功
                    if (!StringUtils.isEmpty(responseBean.data)) { //数据不为空
                        val results = JSON.parseArray(responseBean.data, OrderInfo::class.java)
                        // Here uuid is the parameter captured for this request, not the field, so
                        // a later change to the field does not alter how this reply is merged.
                        if (uuid == "") {
                            mOrderInfoList.clear()
                            mOrderInfoList.addAll(results)
                        } else {
                            mOrderInfoList.addAll(results)
                        }
                        if (mOrderInfoList.isNotEmpty()) {
                            // Grouping always restarts from scratch over the full accumulated
                            // list. Orders from a new page that share a day with earlier ones
                            // therefore join that day's existing section instead of forming a
                            // duplicate header.
                            mTimeMap.clear()
                            mOrderSectionList.clear()
                            for (orderInfo in mOrderInfoList) {
                                // Orders are keyed by their creation time formatted as a day, so
                                // two orders from the same date land under one key.
                                if (mTimeMap.containsKey(DateUtils.DATE_YEAR_MONTH_DAY.format(orderInfo.createTime))) {
                                    mTimeMap[DateUtils.DATE_YEAR_MONTH_DAY.format(orderInfo.createTime)]?.add(orderInfo)
                                } else {
                                    val orderBeans: MutableList<OrderInfo> = ArrayList()
                                    orderBeans.add(orderInfo)
                                    mTimeMap[DateUtils.DATE_YEAR_MONTH_DAY.format(orderInfo.createTime)] = orderBeans
                                }
                            }
                            // Each day yields one header section (true marks a header, titled with
                            // the day key) followed by its orders. For example, two orders on one
                            // day and one on the next give five sections.
                            for (key in mTimeMap.entries) {
                                mOrderSectionList.add(OrderSection(true, key.key))
                                for (orderBean in key.value) {
                                    mOrderSectionList.add(OrderSection(orderBean))
                                }
                            }
                            if (uuid == "") {
                                refreshLayout.finishRefresh()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                            mMyOrderAdapter.notifyDataSetChanged()
                        } else {
                            // The reply held an empty array and the accumulated list is still
                            // empty, so the empty view is shown.
                            mOrderSectionList.clear()
                            mMyOrderAdapter.setEmptyView(notDataView)
                            mMyOrderAdapter.notifyDataSetChanged()
                            refreshLayout.finishRefresh()
                        }
                    } else { //数据为空
                        // No data on the first page shows the empty view. No data on a later page
                        // leaves the list as it is and just ends load-more.
                        if (uuid == "") {
                            mOrderInfoList.clear()
                            mOrderSectionList.clear()
                            mMyOrderAdapter.setEmptyView(notDataView)
                            mMyOrderAdapter.notifyDataSetChanged()
                            refreshLayout.finishRefresh()
                        } else {
                            mMyOrderAdapter.notifyDataSetChanged()
                            refreshLayout.finishLoadMore()
                        }
                    }
                } else {
                    // A reply with a false result is handled like empty data. It clears the list
                    // on a first-page request and leaves loaded pages untouched when paging.
                    if (uuid == "") {
                        mOrderSectionList.clear()
                        mMyOrderAdapter.setEmptyView(notDataView)
                        mMyOrderAdapter.notifyDataSetChanged()
                        refreshLayout.finishRefresh()
                    } else {
                        mMyOrderAdapter.notifyDataSetChanged()
                        refreshLayout.finishLoadMore()
                    }
                }
            }

            // On a first-page failure, both refresh and load-more are finished so that neither
            // indicator stays spinning.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                mLoading?.cancel()
                if (uuid == "") {
                    mOrderSectionList.clear()
                    mMyOrderAdapter.setEmptyView(notDataView)
                    mMyOrderAdapter.notifyDataSetChanged()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }

            // Runs after success or error, so the loading dialog is dismissed either way.
            override fun onFinish() {
                super.onFinish()
                mLoading?.cancel()
            }
        })
    }

    /**
     * The status code sent as orderState; an empty value matches the "all states" entry.
     */
    var mOrderState: String = ""
    /**
     * Entries for the status dialog, holding the code sent to the server, the label and whether
     * the entry is selected. Only the first entry, "all states" with an empty code, starts
     * selected.
     */
    var mTransactionList: MutableList<TransactionType> = mutableListOf(
        TransactionType("", "全部状态", true),
        TransactionType("1", "待开始", false),
        TransactionType("2", "预约充电", false),
        TransactionType("3", "充电中", false),
        TransactionType("4", "已完成", false),
        TransactionType("5", "已关闭", false),
        TransactionType("6", "结束充电", false)
    )

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            getStatisticsOrder(mOrderState, startTime, endTime, uuid)
        } else {
            // Later resumes reload from the first page after a one-second delay, keeping the
            // current filters. The job is kept so that onDestroy can cancel it.
            refreshJob = GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                uuid = ""
                getStatisticsOrder(mOrderState, startTime, endTime, uuid)
            }
        }
    }

    /**
     * The single dropdown tab; its title matches the label that the reset button restores.
     */
    private val headers: List<TabMenuBean> = mutableListOf(TabMenuBean("开始时间-结束时间", true))
    private val popupViews: MutableList<View> = ArrayList()
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending resume reload and any tagged requests, so no callback touches views
        // after the activity is gone.
        refreshJob?.cancel()
        OkGo.getInstance().cancelTag(this)
        if (mLoading != null) mLoading?.cancel()
    }

    override fun getNaviteColor(): Int {
        return 0
    }
}
