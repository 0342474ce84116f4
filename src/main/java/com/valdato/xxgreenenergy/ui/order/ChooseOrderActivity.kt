/*
 * Shows a paged list of orders fetched from the invoice order endpoint and lets the user pick
 * orders one by one, every loaded order, or every order on the server, then opens InvoiceActivity
 * with that choice. initView requests page 1, and each response fills orders, which is the list
 * the adapter shows. refreshCheckState then re-applies the selection to the new rows, rebuilds
 * checkMap and redraws the totals. A date drop-down sets startTime and endTime, which later
 * refresh and load-more requests reuse. Selection state lives in selectedOrders, checkMap,
 * selectAllMode and the two header check boxes. loadInvoiceSummary supplies server-wide totals for
 * the all-orders box, and an EventBus event with id 998 closes the screen.
 */
package com.valdato.xxgreenenergy.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.haibin.calendarview.CalendarView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.AllOrderBean
import com.valdato.xxgreenenergy.entity.ChooseOrderBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.invoicehistory.InvoiceActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.dropmenu.TabMenuBean as DateFilterItem
import kotlinx.android.synthetic.main.chooseorder_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.util.Calendar

class ChooseOrderActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.chooseorder_activity

    override fun getNaviteColor(): Int = 0

    /**
     * Filter bounds in epoch milliseconds; 0 in either one makes loadOrders send empty date
     * parameters, so no date filter is applied.
     */
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Inflated in initView; set on the adapter when page 1 fails or comes back empty.
     */
    private var emptyView: View? = null
    private lateinit var chooseAdapter: ChooseOrderAdapter
    /**
     * Keys are adapter positions; updateCheck writes a single entry and initCheckMap rebuilds
     * every entry from orders.
     */
    private var checkMapField: HashMap<Int, Boolean>? = null
    // Checked state per list position, created on first access
    val checkMap: HashMap<Int, Boolean>?
        get() {
            if (checkMapField == null) {
                checkMapField = HashMap()
            }
            return checkMapField
        }
    private var lastBean: ChooseOrderBean? = null
    // true when the "all orders" box was used last, false for the current list box
    private var selectAllMode = false
    /**
     * The same list instance is handed to ChooseOrderAdapter in initView, so clearing or appending
     * here changes what the list shows once the adapter is notified.
     */
    private val orders = mutableListOf<ChooseOrderBean>()
    /**
     * Tab titles for the drop-down menu; setupDatePicker adds exactly one view to dropViews, so
     * both lists hold one entry.
     */
    private val dateFilterItems = mutableListOf(DateFilterItem("开始时间-结束时间", true))
    private val dropViews = mutableListOf<View>()
    /**
     * 1-based page of the last request; onLoadMore raises it before loading and loadOrders lowers
     * it again when that page fails.
     */
    private var pageNo = 1
    /**
     * Orders the user has ticked. Click handlers test membership with contains, while
     * refreshCheckState rematches entries by orderCode after each load.
     */
    private val selectedOrders = mutableListOf<ChooseOrderBean>()
    /**
     * These three are filled only by loadInvoiceSummary and are shown or sent only while the
     * all-orders box is checked.
     */
    private var orderCodes: String? = ""
    private var totalMoney: String? = ""
    private var totalCount: String? = ""

    /**
     * The summary request is asynchronous, so the rows are checked or unchecked at once and the
     * server totals arrive later.
     */
    private fun resetSelection() {
        loadInvoiceSummary()
        setAllChecked(cbAllOrders.isChecked)
    }

    /**
     * Rebuilds selectedOrders from scratch: checked adds every loaded row and unchecked leaves it
     * empty. Each row also updates checkMap, and every updateCheck call notifies the whole
     * adapter.
     */
    private fun setAllChecked(checked: Boolean) {
        selectedOrders.clear()
        val data = chooseAdapter.data
        for (i in 0 until chooseAdapter.data.size) {
            val chooseOrderBean = data[i]
            updateCheck(i, checked)
            chooseOrderBean.isCheck = checked
            if (checked) {
                if (!selectedOrders.contains(chooseOrderBean)) {
                    selectedOrders.add(chooseOrderBean)
                }
            } else if (selectedOrders.contains(chooseOrderBean)) {
                selectedOrders.remove(chooseOrderBean)
            }
        }
        updateSubmitEnabled()
    }

    /**
     * Next step can be tapped only while at least one order is selected.
     */
    private fun updateSubmitEnabled() {
        tvNextStep.isEnabled = selectedOrders.size > 0
    }

    /**
     * A false result or empty data shows resultDesc. Otherwise settlementMoney is formatted to two
     * decimals (12.5 becomes 12.50), and orderCodes and total are stored for onInvoiceClick and
     * updateBottomSummary.
     */
    private fun loadInvoiceSummary() {
        OkGo.get<String>("https://apis.evcharge.example/charging/finance/authc/invoice/invoiceOrderAll").tag(this)
            .execute(object : StringDialogCallback(this) {
                public override fun onSuccess(response: Response<String>?) {
                    val parseObject = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (!parseObject.result) {
                        showMessage(parseObject.resultDesc)
                    } else if (!StringUtils.isEmpty(parseObject.data)) {
                        val allOrderBean = JSON.parseObject(
                            parseObject.data,
                            AllOrderBean::class.java
                        )
                        if (allOrderBean != null) {
                            totalMoney = "%.2f".format(allOrderBean.settlementMoney)
                            orderCodes = allOrderBean.orderCodes
                            totalCount = allOrderBean.total
                            // The box may have been unchecked before the reply arrived; in that
                            // case the labels are left for updateBottomSummary.
                            if (cbAllOrders.isChecked) {
                                tvOrderCount.text = Html.fromHtml("<font color='#178AFE'>$totalCount</font>个订单")
                                tvTotalMoney.text = Html.fromHtml("共计 <font color='#178AFE'><b>${totalMoney}元</b></font>")
                            }
                        }
                    } else {
                        showMessage(parseObject.resultDesc)
                    }
                }
            })
    }

    /**
     * Page 1 replaces orders and later pages append to them; the page size is fixed at 15. When a
     * later page fails, the pageNo field is rolled back so the next load-more requests that page
     * again.
     */
    private fun loadOrders(startTime: Long?, endTime: Long?, pageNo: Int) {
        val postRequest = OkGo.get<String>("https://apis.evcharge.example/charging/finance/authc/invoice/invoiceOrder").tag(this)
        // Both bounds must be non-zero to filter; otherwise both date parameters go out as empty
        // strings.
        if (startTime == 0L || endTime == 0L) {
            postRequest.params("startDate", "")
            postRequest.params("endtDate", "")
        } else {
            val dateFormat = DateUtils.dateFormat
            postRequest.params("startDate", dateFormat.format(startTime))
            postRequest.params("endtDate", dateFormat.format(endTime))
        }
        postRequest.params("pageNo", pageNo.toString())
        postRequest.params("pageSize", "15")
        postRequest.execute(object : StringDialogCallback(this) {
            public override fun onSuccess(response: Response<String>?) {
                val parseObject = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (!parseObject.result) {
                    // A failed page 1 clears the list and shows the empty view.
                    if (pageNo == 1) {
                        orders.clear()
                        chooseAdapter.setEmptyView(emptyView)
                        chooseAdapter.notifyDataSetChanged()
                        smartRefreshLayout.finishRefresh()
                    } else {
                        // Rolls back only if no newer request has moved pageNo meanwhile; e.g.
                        // page 3 failing while the field is still 3 sets it to 2.
                        if (this@ChooseOrderActivity.pageNo == pageNo) {
                            this@ChooseOrderActivity.pageNo = pageNo - 1
                        }
                        chooseAdapter.notifyDataSetChanged()
                        smartRefreshLayout.finishLoadMore()
                    }
                } else {
                    if (!StringUtils.isEmpty(parseObject.data)) {
                        val parseArray = JSON.parseArray(parseObject.data, ChooseOrderBean::class.java)
                        if (pageNo == 1) {
                            orders.clear()
                            orders.addAll(parseArray)
                            smartRefreshLayout.finishRefresh()
                        } else {
                            orders.addAll(parseArray)
                            smartRefreshLayout.finishLoadMore()
                        }
                        // Re-applies the selection to the newly loaded rows and redraws the
                        // totals.
                        refreshCheckState()
                    } else if (pageNo == 1) {
                        orders.clear()
                        chooseAdapter.setEmptyView(emptyView)
                        chooseAdapter.notifyDataSetChanged()
                        smartRefreshLayout.finishRefresh()
                    } else {
                        chooseAdapter.notifyDataSetChanged()
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    chooseAdapter.notifyDataSetChanged()
                }
            }

            // A failed page 1 needs no rollback because pageNo cannot go below 1.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (pageNo > 1 && this@ChooseOrderActivity.pageNo == pageNo) {
                    this@ChooseOrderActivity.pageNo = pageNo - 1
                }
            }
        })
    }

    /**
     * Strips thousands separators before parsing, so "1,234.50" adds 1234.5. The result is a plain
     * double that callers format with two decimals; a value that still is not numeric throws
     * NumberFormatException.
     */
    private fun sumSelectedMoney(): Double {
        var d = 0.0
        for (chooseOrderBean in selectedOrders) {
            d += chooseOrderBean.settlementMoney.replace(",", "").toDouble()
        }
        return d
    }

    /**
     * Builds the calendar panel shown in the drop-down menu. Selection is limited to the range
     * from January 2019 to today, and today starts out selected.
     */
    private fun setupDatePicker() {
        val view = layoutInflater.inflate(R.layout.myorder_datetime_pick, null)
        val calendarView = view.findViewById<CalendarView>(R.id.calendarView)
        val tvDateTime = view.findViewById<TextView>(R.id.tvDateTime)
        val ivRight = view.findViewById<ImageView>(R.id.ivRight)
        val ivLeft = view.findViewById<ImageView>(R.id.ivLeft)
        val tvRageTime = view.findViewById<TextView>(R.id.tvRageTime)
        val tvReset = view.findViewById<TextView>(R.id.tvReset)
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based while the calendar library takes 1-based months, hence the +1.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val curDay = calendarView.curDay
        calendarView.setRange(2019, 1, 1, currentYear, currentMonth, curDay)
        tvDateTime.text = "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH) + 1}月"
        calendarView.setSelectStartCalendar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Selecting a day and paging months both rewrite the year-month header; paging also
        // updates the arrow icons.
        calendarView.setOnCalendarSelectListener(DateTitleListener(tvDateTime))
        calendarView.setOnMonthChangeListener { year, month ->
            updateMonthTitle(calendar, tvDateTime, ivRight, ivLeft, year, month)
        }
        ivLeft.setOnClickListener { onPrevMonth(calendarView, it) }
        ivRight.setOnClickListener { onNextMonth(calendarView, it) }
        tvRageTime.setOnClickListener { onConfirmDate(calendarView, it) }
        tvReset.setOnClickListener { onResetDate(calendarView, it) }
        dropViews.add(view)
        dropMenu.setDropDownMenu(dateFilterItems, dropViews, null)
    }

    /**
     * Greys out the arrow that would leave the selectable range. At the current month the right
     * arrow is grey; at year 2019, month 1 the left arrow is grey. "Current" means the moment the
     * picker was built, because calendar was captured then.
     */
    private fun updateMonthTitle(
        calendar: java.util.Calendar,
        tvDateTime: TextView,
        ivRight: ImageView,
        ivLeft: ImageView,
        year: Int,
        month: Int
    ) {
        tvDateTime.text = "${year}年${month}月"
        when {
            year == calendar.get(java.util.Calendar.YEAR) &&
                    month == calendar.get(java.util.Calendar.MONTH) + 1 -> {
                ivRight.setImageResource(R.mipmap.icon_right_arrow_grey)
                ivLeft.setImageResource(R.mipmap.icon_left_arrow_black)
            }
            year == 2019 && month == 1 -> {
                ivRight.setImageResource(R.mipmap.icon_right_arrow_black)
                ivLeft.setImageResource(R.mipmap.icon_left_arrow_grey)
            }
            else -> {
                ivRight.setImageResource(R.mipmap.icon_right_arrow_black)
                ivLeft.setImageResource(R.mipmap.icon_left_arrow_black)
            }
        }
    }

    private fun onPrevMonth(calendarView: CalendarView, view: View) {
        calendarView.scrollToPre()
    }

    private fun onNextMonth(calendarView: CalendarView, view: View) {
        calendarView.scrollToNext()
    }

    /**
     * With a range selected, startTime is the first day at 00:00:00 and endTime the last day at
     * 23:59:59. With only a single day selected, both bounds cover that whole day. Either way the
     * list reloads from page 1, the label shows the bounds and the menu closes.
     */
    private fun onConfirmDate(calendarView: CalendarView, view: View) {
        LogUtils.e(calendarView.selectCalendarRange.toString())
        LogUtils.e(calendarView.selectedCalendar.toString())
        if (calendarView.selectCalendarRange?.isNotEmpty() == true) {
            // The day text comes from the library Calendar's toString, with a time appended before
            // it is parsed by dateTimeFormat.
            this.startTime = DateUtils.dateTimeFormat
                .parse("${calendarView.selectCalendarRange.first()} 00:00:00").time
            this.endTime =
                DateUtils.dateTimeFormat.parse("${calendarView.selectCalendarRange.last()} 23:59:59").time
            LogUtils.e("$startTime  $endTime")
            pageNo = 1
            loadOrders(this.startTime, this.endTime, pageNo)
            val startStr = DateUtils.date2String(startTime, "yyyy年MM月dd日")
            val endStr = DateUtils.date2String(endTime, "yyyy年MM月dd日")
            tvDateRange.text = "$startStr-$endStr"
            if (dropMenu.isMenuOpen()) {
                dropMenu.closeAllMenu()
            }
        } else if (!StringUtils.isEmpty(calendarView.selectedCalendar.toString())) {
            this.startTime = DateUtils.dateTimeFormat
                .parse("${calendarView.selectedCalendar} 00:00:00").time
            this.endTime =
                DateUtils.dateTimeFormat.parse("${calendarView.selectedCalendar} 23:59:59").time
            pageNo = 1
            loadOrders(this.startTime, this.endTime, pageNo)
            val startStr = DateUtils.date2String(startTime, "yyyy年MM月dd日")
            val endStr = DateUtils.date2String(endTime, "yyyy年MM月dd日")
            tvDateRange.text = "$startStr-$endStr"
            if (dropMenu.isMenuOpen()) {
                dropMenu.closeAllMenu()
            }
        }
    }

    /**
     * Clears the calendar selection, zeroes both bounds so the reload is unfiltered, and restores
     * the placeholder label.
     */
    private fun onResetDate(calendarView: CalendarView, view: View) {
        calendarView.clearSelectRange()
        pageNo = 1
        this.startTime = 0
        this.endTime = 0
        loadOrders(0, endTime, pageNo)
        if (dropMenu.isMenuOpen) {
            dropMenu.closeAllMenu()
        }
        tvDateRange.text = "开始时间-结束时间"
    }

    /**
     * Runs after every successful page. In all-orders mode every loaded row is checked and
     * selected, including rows just appended. Otherwise only previously selected orders whose
     * orderCode still appears in orders survive, and they are replaced by the freshly parsed
     * beans. For example, orders left out by a new date filter drop out of the selection.
     */
    private fun refreshCheckState() {
        if (cbAllOrders.isChecked) {
            selectedOrders.clear()
            for (i in 0 until orders.size) {
                val chooseOrderBean = orders[i]
                chooseOrderBean.isCheck = true
                if (!selectedOrders.contains(chooseOrderBean)) {
                    selectedOrders.add(chooseOrderBean)
                }
            }
            syncHeaderCheckBoxes(orders)
        } else {
            val arrayList = ArrayList<ChooseOrderBean>()
            if (selectedOrders.isNotEmpty()) {
                for (i in 0 until selectedOrders.size) {
                    val selectedBean = selectedOrders[i]
                    for (j in 0 until orders.size) {
                        val orderBean = orders[j]
                        lastBean = orderBean
                        if (TextUtils.equals(orderBean.orderCode, selectedBean.orderCode)) {
                            orderBean.isCheck = true
                            arrayList.add(orderBean)
                        }
                    }
                }
                selectedOrders.clear()
                selectedOrders.addAll(arrayList)
            }
            syncHeaderCheckBoxes(orders)
        }
        // Positions have changed after a load, so checkMap is rebuilt before the totals are
        // redrawn.
        initCheckMap()
        updateBottomSummary()
    }

    private fun initTitleBar() {
        tvTitle.text = "选择订单"
        ivBack.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * A tap on the row's check box takes the box's new state. A tap anywhere else on the row flips
     * the item's selection. Both paths then resync the header boxes, the Next step button and the
     * totals.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data
        val item = adapter.getItem(position) as ChooseOrderBean?
        when (view.id) {
            R.id.cb_selected_alone -> {
                if (item != null && view is CheckBox) {
                    if (view.isChecked) {
                        if (!selectedOrders.contains(item)) {
                            selectedOrders.add(item)
                        }
                    } else if (selectedOrders.contains(item)) {
                        selectedOrders.remove(item)
                    }
                    item.isCheck = view.isChecked
                    updateCheck(position, view.isChecked)
                }
                updateSubmitEnabled()
            }
            // The row tap toggles membership in selectedOrders and the item's isCheck.
            R.id.llyt_root -> {
                if (item != null) {
                    if (item.isCheck) {
                        if (selectedOrders.contains(item)) {
                            selectedOrders.remove(item)
                        }
                        item.isCheck = item.isCheck
                        updateCheck(position, item.isCheck)
                        item.isCheck = false
                    } else {
                        if (!selectedOrders.contains(item)) {
                            selectedOrders.add(item)
                        }
                        item.isCheck = item.isCheck
                        updateCheck(position, item.isCheck)
                        item.isCheck = true
                    }
                }
            }
        }
        syncHeaderCheckBoxes(data as MutableList<ChooseOrderBean>)
        updateBottomSummary()
    }

    /**
     * Compares only counts: no selection clears both boxes. A selection as long as the list checks
     * the box of the active mode; any other count unchecks it. E.g. 15 rows, 15 selected and
     * selectAllMode false checks cbPageOrders.
     */
    private fun syncHeaderCheckBoxes(list: List<ChooseOrderBean>) {
        if (this.selectedOrders.size == 0) {
            cbPageOrders.isChecked = false
            cbAllOrders.isChecked = false
        } else if (list.size == this.selectedOrders.size) {
            if (selectAllMode) {
                cbAllOrders.isChecked = true
            } else {
                cbPageOrders.isChecked = true
            }
        } else if (selectAllMode) {
            cbAllOrders.isChecked = false
        } else {
            cbPageOrders.isChecked = false
        }
        updateSubmitEnabled()
    }

    private fun bindListeners() {
        llDateFilter.setOnClickListener { onToggleMenuClick(it) }
        tvNextStep.setOnClickListener { onInvoiceClick(it) }
        smartRefreshLayout.setOnRefreshListener { onRefresh(it) }
        smartRefreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        cbPageOrders.setOnClickListener { onPartialCheckClick(it) }
        cbAllOrders.setOnClickListener { onAllCheckClick(it) }
    }

    /**
     * The page is raised before the request; loadOrders rolls it back if that page fails.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNo++
        loadOrders(startTime, endTime, pageNo)
    }

    /**
     * Switches to list mode and applies the page box's state to every loaded row. Checking it
     * clears the all-orders box, so only one mode's box stays checked.
     */
    private fun onPartialCheckClick(view: View) {
        selectAllMode = false
        setAllChecked(cbPageOrders.isChecked)
        if (cbPageOrders.isChecked) {
            cbAllOrders.isChecked = false
        }
        updateBottomSummary()
    }

    /**
     * Switches to all-orders mode, requests the server totals and makes the loaded rows follow the
     * box.
     */
    private fun onAllCheckClick(view: View) {
        selectAllMode = true
        if (cbAllOrders.isChecked) {
            cbPageOrders.isChecked = false
        }
        resetSelection()
        updateBottomSummary()
    }

    private fun onToggleMenuClick(view: View) {
        dropMenu.switchMenu(0)
    }

    /**
     * "all" is sent only in all-orders mode with its box checked, carrying the server's orderCodes
     * and total. Every other case sends "sel" with the selected beans and a price summed on the
     * device.
     */
    private fun onInvoiceClick(view: View) {
        val intent = Intent(this, InvoiceActivity::class.java)
        if (selectAllMode) {
            if (cbAllOrders.isChecked) {
                intent.putExtra("key_from", "all")
                intent.putExtra("key_orders_string", orderCodes)
                intent.putExtra("key_price", totalMoney)
            } else {
                intent.putExtra("key_from", "sel")
                intent.putExtra("key_orders_list", selectedOrders as Serializable)
                intent.putExtra("key_price", "%.2f".format(sumSelectedMoney()))
            }
        } else {
            intent.putExtra("key_from", "sel")
            intent.putExtra("key_orders_list", selectedOrders as Serializable)
            intent.putExtra("key_price", "%.2f".format(sumSelectedMoney()))
        }
        startActivity(intent)
    }

    /**
     * A pull-to-refresh reloads page 1 with the current date bounds.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        loadOrders(startTime, endTime, pageNo)
    }

    /**
     * Clears both labels, then fills them from one source. In all-orders mode with its box
     * checked, it shows the server's totalCount and totalMoney, which stay empty until the summary
     * returns. Otherwise it shows the selection's count and local sum, e.g. "10.00" and "1,200.5"
     * give 2 orders and 1210.50.
     */
    private fun updateBottomSummary() {
        tvTotalMoney.text = ""
        tvOrderCount.text = ""
        if (selectAllMode) {
            if (cbAllOrders.isChecked) {
                tvOrderCount.text =
                    Html.fromHtml("<font color='#178AFE'>" + totalCount + "</font>个订单")
                tvTotalMoney.text =
                    Html.fromHtml("共计 <font color='#178AFE'><b>" + totalMoney + "元</b></font>")
            } else if (!cbAllOrders.isChecked) {
                // No selection shows explicit zeros instead of summing an empty list.
                if (selectedOrders.size == 0) {
                    tvOrderCount.text =
                        Html.fromHtml("<font color='#178AFE'>" + 0 + "</font>个订单")
                    tvTotalMoney.text =
                        Html.fromHtml("共计 <font color='#178AFE'><b>" + "0.00元</b></font>")
                } else {
                    tvOrderCount.text =
                        Html.fromHtml("<font color='#178AFE'>" + selectedOrders.size + "</font>个订单")
                    tvTotalMoney.text = Html.fromHtml(
                        "共计 <font color='#178AFE'><b>" + "%.2f".format(sumSelectedMoney()) + "元</b></font>"
                    )
                }
            }
        } else {
            tvOrderCount.text =
                Html.fromHtml("<font color='#178AFE'>" + selectedOrders.size + "</font>个订单")
            tvTotalMoney.text = Html.fromHtml(
                "共计 <font color='#178AFE'><b>" + "%.2f".format(sumSelectedMoney()) + "元</b></font>"
            )
        }
    }

    /**
     * Delivered on the main thread while registered, which is from initView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(pushEventMessage: PushEventMessage?) {
        if (pushEventMessage?.id == 998) {
            finish()
        }
    }

    /**
     * loadOrders is called before chooseAdapter is assigned; the response callback uses
     * chooseAdapter, which works only if it runs after initView returns.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        EventBus.getDefault().register(this)
        loadOrders(0, 0, pageNo)
        rvOrders.layoutManager = LinearLayoutManager(this)
        chooseAdapter = ChooseOrderAdapter(R.layout.chooseorder_item, orders)
        rvOrders.adapter = chooseAdapter
        chooseAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                adapter,
                view,
                position
            )
        }
        // Inflated against the list's parent for layout parameters but not attached; the adapter
        // attaches it when needed.
        emptyView = layoutInflater.inflate(R.layout.empty_view, rvOrders.parent as ViewGroup, false)
        setupDatePicker()
        bindListeners()
        updateBottomSummary()
    }

    /**
     * Mirrors each row's isCheck into checkMap by position. An empty orders list leaves the map
     * unchanged, and the adapter is notified either way.
     */
    fun initCheckMap() {
        if (orders.isNotEmpty()) {
            checkMap?.clear()
            for (i in 0 until orders.size) {
                checkMap?.put(i, orders[i].isCheck)
            }
        }
        chooseAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Changes one position but refreshes the whole adapter.
     */
    fun updateCheck(i: Int, checked: Boolean) {
        checkMap?.put(i, checked)
        chooseAdapter.notifyDataSetChanged()
    }
}
