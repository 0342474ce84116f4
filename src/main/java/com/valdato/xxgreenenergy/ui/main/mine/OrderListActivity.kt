/*
 * Shows the user's orders page by page from a GET endpoint, filtered by order status and by a day
 * range picked on a calendar. initView registers with EventBus, starts the first load, builds the
 * list, and wires up the status dialog, the calendar drop-down and pull-to-refresh. Every path
 * ends in loadOrders, which reads the shared fields orderStatus, startTime, endTime and pageNo.
 * loadOrders replaces the orders list on page 1 and appends to it on later pages, then notifies
 * the adapter, which holds that same list. The EventBus registration made in initView is released
 * in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.haibin.calendarview.CalendarView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.OrderListBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.TransactionType
import com.valdato.xxgreenenergy.ui.order.OrderListAdapter
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.dropmenu.DropMenu
import dialog.TransactionDialog
import com.valdato.zhcxlibrary.widget.dropmenu.TabMenuBean as DateFilterItem
import app.resource.ids.ResourceIds as ViewIds
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 我的订单
 */
class OrderListActivity : BaseActivity() {

    override fun getNaviteColor(): Int = 0

    override fun getContentLayoutId(): Int = R.layout.myorder_activity

    /**
     * Both values are epoch milliseconds. The start is midnight of the first chosen day and the
     * end is 23:59:59 of the last. Both stay 0 until a day is confirmed and go back to 0 on reset.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Assigned in initView only after the first loadOrders call, so the asynchronous response
     * callback that uses it finds it already set.
     */
    private lateinit var orderAdapter: OrderListAdapter
    /**
     * Inflated once and handed to the adapter whenever page 1 comes back empty or with a false
     * result.
     */
    private var emptyView8: View? = null

    /**
     * 交易状态类型数据
     */
    private var transactionTypes: MutableList<TransactionType> = mutableListOf(
        TransactionType("", "全部状态", true),
        TransactionType("1", "待审核", false),
        TransactionType("2", "已审核", false),
        TransactionType("3", "已拒绝", false),
        TransactionType("4", "已取消", false)
    )

    /**
     * 筛选条件数据
     */
    private val dateFilterItems: MutableList<DateFilterItem> = mutableListOf(
        DateFilterItem("开始时间-结束时间", true)
    )

    /**
     * 下拉菜单条目布局   日历
     */
    private val menuViews: MutableList<View> = mutableListOf()

    /**
     * Created on the first status tap and reused after that, so the list of types is set only
     * once.
     */
    private var transactionDialog: TransactionDialog? = null

    /**
     * This is the same instance passed to OrderListAdapter. loadOrders therefore clears and fills
     * it in place and only notifies the adapter; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private var orders: MutableList<OrderListBean> = mutableListOf()

    //订单状态
    private var orderStatus: String? = ""

    /**
     * A 1-based page index. Every filter change, refresh or event 997 sets it back to 1, and
     * load-more increments it before requesting.
     */
    private var pageNo: Int = 1

    /**
     * loadOrders runs before the adapter and the empty view exist. The later setup still finishes
     * first, because the network callback runs only after initView returns.
     */
    override fun initView(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        initTitleBar()
        loadOrders(orderStatus,startTime, endTime,pageNo)
        val recyclerViewOne = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerViewOne.layoutManager = LinearLayoutManager(this)
        orderAdapter = OrderListAdapter(R.layout.orderlist_item, orders)
        recyclerViewOne.adapter = orderAdapter

        // A tap on an item's llyt_root opens OrderStateActivity with the bean as the "bean" extra.
        // This putExtra call only compiles because OrderListBean is Serializable or Parcelable.
        orderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.llyt_root -> {
                    val bean: OrderListBean? = adapter.getItem(position) as OrderListBean?
                    bean?.let {
                        val intent: Intent = Intent( this, OrderStateActivity::class.java)
                        intent.putExtra("bean", bean)
                        startActivity(intent)
                    }
                }
            }
        }
        // The RecyclerView's parent is passed so the view gets correct layout params, while
        // attachToRoot false keeps it out of the layout until setEmptyView uses it.
        emptyView8 = layoutInflater.inflate(R.layout.empty_view, recyclerViewOne.parent as ViewGroup, false)
        bindMenuClicks()
        initDatePicker()
        initRefreshLayout()
    }

    /**
     * Pull-to-refresh resets to page 1, so loadOrders replaces the list and calls finishRefresh.
     * Load-more asks for the next page, and loadOrders appends or reports that there is no more
     * data.
     */
    private fun initRefreshLayout() {
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
        smartRefreshLayout.setOnRefreshListener {
            pageNo = 1
            loadOrders(orderStatus, startTime, endTime, pageNo)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            pageNo++
            loadOrders(orderStatus, startTime, endTime, pageNo)
        }
    }

    /**
     * 显示选择日期 布局
     */
    private fun initDatePicker() {
        // This panel becomes the only content of the date drop-down menu, added to menuViews at
        // the end of this method.
        val constell = layoutInflater.inflate(R.layout.myorder_datetime_pick, null)
        val calendarView = constell.findViewById<CalendarView>(R.id.calendarView)
        val tvDataTime = constell.findViewById<TextView>(R.id.tvDateTime)
        val ivRight = constell.findViewById<ImageView>(R.id.ivRight)
        val ivLeft = constell.findViewById<ImageView>(R.id.ivLeft)
        val tvRageTime = constell.findViewById<TextView>(R.id.tvRageTime)
        val tvReset = constell.findViewById<TextView>(R.id.tvReset)
        val date = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month that CalendarView
        // expects. The range therefore runs from month 1 of 2019 to the current month and day of
        // next year.
        val year: Int = date.get(Calendar.YEAR) + 1
        val month: Int = date.get(Calendar.MONTH) + 1
        val day = calendarView.curDay
        calendarView.setRange(2019, 1, 1, year, month, day)
        tvDataTime.text = "${date.get(Calendar.YEAR)}年${date.get(Calendar.MONTH) + 1}月"
        calendarView.setSelectStartCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE))
        calendarView.setOnCalendarSelectListener(CalendarSelectListener(tvDataTime))
        // The arrow icons only change colour. The current month greys the right arrow and the
        // first month of 2019 greys the left one. The click handlers still call scrollToNext and
        // scrollToPre either way.
        calendarView.setOnMonthChangeListener { year, month ->
            tvDataTime.text = "${year}年${month}月"
            if (year == date.get(Calendar.YEAR) && month == date.get(Calendar.MONTH) + 1) {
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
        calendarView.setOnCalendarRangeSelectListener(CalendarRangeListener())

        // On confirm, a non-empty range gives start = its first day at 00:00:00 and end = its last
        // day at 23:59:59. With no range, the single selected day supplies both, so one chosen day
        // gives a span from its midnight to 23:59:59 of that day. Either branch then reloads from
        // page 1, writes both dates into tvDateRange and closes the drop-down.
        tvRageTime.setOnClickListener {
            LogUtils.e(calendarView.selectCalendarRange.toString())
            LogUtils.e(calendarView.selectedCalendar.toString())
            val range = calendarView.selectCalendarRange
            if (range != null && range.isNotEmpty()){
                val starTimeT = calendarView.selectCalendarRange.first().toString() + " 00:00:00"
                this.startTime = DateUtils.DATE_TIME_FORMAT.parse(starTimeT).time
                this.endTime = DateUtils.DATE_TIME_FORMAT.parse("${calendarView.selectCalendarRange.last()} 23:59:59").time
                LogUtils.e("${startTime}  ${this.endTime}")
                pageNo = 1
                loadOrders(orderStatus,startTime, endTime, pageNo)
                val startS = DateUtils.date2String(startTime, "yyyy年MM月dd日")
                val endS = DateUtils.date2String(endTime, "yyyy年MM月dd日")
                findViewById<TextView>(ViewIds.tvDateRange).text = "$startS" + "-" + endS
                val dropMenu = findViewById<DropMenu>(ViewIds.dropMenu)
                if (dropMenu.isMenuOpen) {
                    dropMenu.closeAllMenu()
                }
            }else {
                // This is the fallback for a single tapped day, reached when no range has been
                // selected.
                if (!StringUtils.isEmpty(calendarView.selectedCalendar.toString())){
                    val starTimeT = calendarView.selectedCalendar.toString() + " 00:00:00"
                    this.startTime = DateUtils.DATE_TIME_FORMAT.parse(starTimeT).time
                    this.endTime = DateUtils.DATE_TIME_FORMAT.parse("${calendarView.selectedCalendar} 23:59:59").time
                    pageNo = 1
                    loadOrders(orderStatus,startTime, endTime, pageNo)
                    val startS = DateUtils.date2String(startTime, "yyyy年MM月dd日")
                    val endS = DateUtils.date2String(endTime, "yyyy年MM月dd日")
                    findViewById<TextView>(ViewIds.tvDateRange).text = "$startS" + "-" + endS
                    val dropMenu = findViewById<DropMenu>(ViewIds.dropMenu)
                    if (dropMenu.isMenuOpen) {
                        dropMenu.closeAllMenu()
                    }
                }
            }
        }

        ivLeft.setOnClickListener { calendarView.scrollToPre() }
        ivRight.setOnClickListener { calendarView.scrollToNext() }
        // Reset clears the selection, restores the default label and zeroes both times. loadOrders
        // treats that as no date filter and reloads page 1.
        tvReset.setOnClickListener {
            calendarView.clearSelectRange()
            findViewById<TextView>(ViewIds.tvDateRange).text = "开始时间-结束时间"
            this.startTime = 0
            this.endTime = 0
            pageNo = 1
            loadOrders(orderStatus,0, endTime, pageNo)
            val dropMenu = findViewById<DropMenu>(ViewIds.dropMenu)
            if (dropMenu.isMenuOpen) {
                dropMenu.closeAllMenu()
            }
        }
        menuViews.add(constell)
        val dropMenu = findViewById<DropMenu>(ViewIds.dropMenu)
        dropMenu.setDropDownMenu(dateFilterItems, menuViews, null)
    }

    /**
     * A status tap shows the dialog and sets a fresh listener on every show. It also closes the
     * date drop-down so that both are not open at once.
     */
    private fun bindMenuClicks() {
        findViewById<LinearLayout>(ViewIds.llStatus).setOnClickListener {
            if (transactionDialog == null) {
                transactionDialog = TransactionDialog()
                transactionDialog?.setTransactionList(transactionTypes)
            }
            transactionDialog?.show(supportFragmentManager, TransactionDialog::class.java.simpleName)
            transactionDialog?.setOnTransactionDialogListener(TransactionSelectListener(this))
            val dropMenu = findViewById<DropMenu>(ViewIds.dropMenu)
            if (dropMenu.isMenuOpen) {
                dropMenu.closeAllMenu()
            }
        }
        // Opens or toggles the date tab, the only menu index there is.
        findViewById<LinearLayout>(ViewIds.llDate).setOnClickListener {
            findViewById<DropMenu>(ViewIds.dropMenu).switchMenu(0)
        }
    }

    /**
     * 初始化顶部标题栏
     */
    private fun initTitleBar() {
        findViewById<MediumBoldTextView>(ViewIds.tvTitle).text = "预约订单"
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收事件消息，id 为 997 时重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        message?.let {
            when (it.id) {
                // Event 997 reloads from page 1 with the current status and dates.
                997 -> {
                    pageNo = 1
                    loadOrders(orderStatus,startTime, endTime, pageNo)
                }
            }
        }
    }

    /**
     * Keeps the header text in step with the year and month of whichever day is selected.
     */
    class CalendarSelectListener(val textView: TextView) : CalendarView.OnCalendarSelectListener {
        override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {
        }

        override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
            textView.text = "${calendar?.year}年${calendar?.month}月"
        }

    }

    /**
     * Every callback here is empty. The chosen range is read directly from calendarView when
     * tvRageTime is confirmed.
     */
    class CalendarRangeListener : CalendarView.OnCalendarRangeSelectListener {
        override fun onCalendarSelectOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

        }

        override fun onSelectOutOfRange(calendar: com.haibin.calendarview.Calendar?, isOutOfMinRange: Boolean) {


        }

        override fun onCalendarRangeSelect(calendar: com.haibin.calendarview.Calendar?, isEnd: Boolean) {

        }

    }

    /**
     * A nested class rather than an inner one, so it takes the activity explicitly and still
     * reaches the activity's private fields and loadOrders. A type whose tpye is null is ignored.
     * Any other type sets the status and its label and reloads from page 1 with the current dates.
     */
    class TransactionSelectListener(private val activity: OrderListActivity) : TransactionDialog.TransactionDialogListener {
        override fun setOnTransactionDialogListener(type: TransactionType?) {
            type?.let {
                if (it.tpye != null){
                    activity.orderStatus = it.tpye
                    activity.findViewById<TextView>(ViewIds.tvStatus).text = it.title
                    activity.pageNo = 1
                    activity.loadOrders(activity.orderStatus,activity.startTime,activity.endTime,activity.pageNo)
                }
            }
        }
    }

    /**
     * The request is tagged with this activity and asks for 15 rows per page, with the given
     * pageNO and status.
     */
    private fun loadOrders(status: String?, startT: Long?, endT: Long?,pageNO:Int) {
        val getRequest: GetRequest<String> = OkGo.get<String>("http://api.orders.example/charging/operate/advance/order/queryOrderAdvanceList")
            .tag(this)
        // 开始或结束时间任一为 0 时不按时间筛选
        if (startT == 0L  || endT == 0L){
            getRequest.params("startTime", "")
            getRequest.params("endTime", "")
        }else{
            getRequest.params("startTime", DateUtils.DATE_FORMAT.format(startT))
            getRequest.params("endTime", DateUtils.DATE_FORMAT.format(endT))
        }
        getRequest.params("orderStatus",status)
        getRequest.params("pageNo", pageNO.toString())
        getRequest.params("pageSize", "15")
        getRequest.execute(object : StringDialogCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                // The body is parsed into a ResponseBean whose data string holds a JSON array of
                // OrderListBean.
                val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (responseBean.result) {
                    // If data has content, page 1 replaces the list and ends the refresh, while a
                    // later page appends and ends the load-more. Empty data on page 1 clears the
                    // list and shows the empty view. Empty data on a later page, say page 3, ends
                    // load-more with no more data and leaves the list and pageNo unchanged.
                    if (!StringUtils.isEmpty(responseBean.data)){
                        val list = JSON.parseArray(responseBean.data, OrderListBean::class.java)
                        if (pageNO == 1){
                            orders.clear()
                            orders.addAll(list)
                            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
                        }else{
                            orders.addAll(list)
                            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
                        }
                    }else {
                        if (pageNO==1){
                            orders.clear()
                            orderAdapter.setEmptyView(emptyView8)
                            orderAdapter.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
                        }else{
                            orderAdapter.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMoreWithNoMoreData()
                        }
                    }
                    // This notify runs after both data branches, so the appended or replaced rows
                    // are drawn.
                    orderAdapter.notifyDataSetChanged()
                } else {
                    // A false result on page 1 clears the list and shows the empty view. On a
                    // later page it keeps the rows already shown and just ends the load-more
                    // animation.
                    if (pageNO==1){
                        orders.clear()
                        orderAdapter.setEmptyView(emptyView8)
                        orderAdapter.notifyDataSetChanged()
                        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
                    }else{
                        orderAdapter.notifyDataSetChanged()
                        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
                    }
                }
            }
        })
    }
}
