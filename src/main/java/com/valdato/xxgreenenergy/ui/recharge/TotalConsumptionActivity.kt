/*
 * Shows a consumption total and a paged list of orders, both filtered by an optional date range
 * picked in a calendar inside a drop-down menu. initView wires up the calendar, the confirm and
 * reset buttons, pull-to-refresh, load-more and item clicks. Each of these ends by calling
 * loadConsumeTotal and loadOrderList with the shared startDate, endDate and lastUuid fields.
 * loadOrderList clears orders only when the uuid it gets is empty, so every new filter or refresh
 * must set lastUuid to "" before it calls the loaders.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.EmptyViews
import com.apkfuns.logutils.LogUtils
import java.util.Calendar
import com.haibin.calendarview.CalendarView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.ConsumeModel
import com.valdato.xxgreenenergy.entity.OrderInfo
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.dropmenu.DropMenu
import kotlinx.android.synthetic.main.activity_total_consumption.*
import click.onlyFirstIgnoreView
import com.valdato.zhcxlibrary.widget.dropmenu.TabMenuBean as DateFilterItem

/**
 *
 * 总消费
 */

class TotalConsumptionActivity : BaseActivity() {
    override fun isActionBar()=true

    override fun getContentLayoutId() = R.layout.activity_total_consumption



    /**
     * Formatted bounds of the chosen range; both null means no filter, and each request then sends
     * empty strings for both date parameters.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Title of the only drop-down tab; reset writes the same placeholder text back into
     * tvDateRange.
     */
    private val tabTitles = mutableListOf(DateFilterItem("开始时间-结束时间", true))
    private val tabViews: MutableList<View> = ArrayList()
    /**
     * Backing list shared with the adapter; loadOrderList changes it in place and then hands it
     * back to the adapter.
     */
    private var orders: MutableList<OrderInfo> = ArrayList()
    /**
     * Paging cursor: the empty string asks for the first page and makes loadOrderList drop old
     * rows, otherwise it holds the uuid of the last order already shown.
     */
    private var lastUuid: String = ""
    /**
     * Lazy, so it is built on first use in initView with the orders list as its data.
     */
    private val adapter by lazy {
        TotalConsumptionAdapter(R.layout.layout_total_consumption_item, orders)
    }


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("消费明细")
        recyclerView.adapter = adapter
        // Shown by the adapter whenever orders is empty.
        adapter.emptyView=EmptyViews.instance.getNoDataView(this)
        llOne.setOnClickListener {
            dropDownMenu.switchMenu(0)
        }
        // The picker view becomes the only tab content of dropDownMenu at the end of initView.
        val datePickContentView = layoutInflater.inflate(R.layout.myorder_datetime_pick, null)
        val calendarView = datePickContentView.findViewById<CalendarView>(R.id.calendarView)
        val tvDateTime = datePickContentView.findViewById<TextView>(R.id.tvDateTime)
        val ivRight = datePickContentView.findViewById<ImageView>(R.id.ivRight)
        val ivLeft = datePickContentView.findViewById<ImageView>(R.id.ivLeft)
        val tvRageTime = datePickContentView.findViewById<TextView>(R.id.tvRageTime)
        val tvReset = datePickContentView.findViewById<TextView>(R.id.tvReset)

        // 可选范围：2019年1月1日至今天
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendarView.curDay

        // Months are passed 1-based, as the 2019, 1, 1 start shows, so Calendar.MONTH gets +1; in
        // March that gives 2 + 1 = 3.
        calendarView.setRange(2019, 1, 1, year, month, day)
        tvDateTime.text = calendar.get(Calendar.YEAR).toString() + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
        // Preselects today as the start of a range.
        calendarView.setSelectStartCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

            }

            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                tvDateTime.text = calendar?.year.toString() + '年' + calendar?.month + '月'
            }
        })

        calendarView.setOnMonthChangeListener { year, month ->
            tvDateTime.text = year.toString() + '年' + month + '月'
            // Greys the arrow that points past the allowed range: the right arrow in the current
            // month, the left arrow in January 2019, and neither in any other month.
            if (year == calendar.get(Calendar.YEAR) && month == (calendar.get(Calendar.MONTH) + 1)) {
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
        //确定
        tvRageTime.setOnClickListener {
            LogUtils.e(calendarView.selectCalendarRange.toString())
            LogUtils.e(calendarView.selectedCalendar.toString())
            // Uses the first and last day of a selected range; with no range it falls back to the
            // single selected day below, which gives a one-day range.
            if (!calendarView.selectCalendarRange.isNullOrEmpty()) {

                try {
                    // Resets the cursor so the new filter loads from the first page and replaces
                    // the list.
                    lastUuid = ""
                    // Appending 00:00:00 here and 23:59:59 for the end makes the range cover whole
                    // days, from the start of the first day to the end of the last.
                    val beginTime = calendarView.selectCalendarRange.first().toString() + " 00:00:00"


                    // A parse failure jumps to the catch, so neither request is sent, but the menu
                    // below still closes.
                    val beginDate = DateUtils.parser.parse(beginTime)

                    val begin = beginDate.time

                    startDate = DateUtils.formatter.format(beginDate)


                    val endTime = calendarView.selectCalendarRange.last().toString() + " 23:59:59"

                    val endDate = DateUtils.parser.parse(endTime)

                    val end = endDate.time

                    // Qualified with this@ because the local val endDate shadows the field of the
                    // same name.
                    this@TotalConsumptionActivity.endDate = DateUtils.formatter.format(endDate)

                    LogUtils.e(begin.toString() + "  " + end)


                    // Display text uses a year-month-day pattern that is separate from the
                    // formatter used for the request values.
                    val tvbegin = DateUtils.date2String(begin, "yyyy年MM月dd日")
                    val tvend = DateUtils.date2String(end, "yyyy年MM月dd日")
                    tvDateRange.text = "$tvbegin-$tvend"

                    loadConsumeTotal(startDate, this@TotalConsumptionActivity.endDate)
                    loadOrderList(startDate, this@TotalConsumptionActivity.endDate, lastUuid)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (dropDownMenu.isMenuOpen)
                    dropDownMenu.closeAllMenu()

            } else if (!StringUtils.isEmpty(calendarView.selectedCalendar.toString())) {
                try {
                    lastUuid = ""
                    val beginTime = calendarView.selectedCalendar.toString() + " 00:00:00"


                    val beginDate = DateUtils.parser.parse(beginTime)

                    val begin = beginDate.time

                    startDate = DateUtils.formatter.format(beginDate)


                    val endDate = DateUtils.parser.parse(calendarView.selectedCalendar.toString() + " 23:59:59")

                    val end = endDate.time

                    this@TotalConsumptionActivity.endDate = DateUtils.formatter.format(endDate)


                    val tvbegin = DateUtils.date2String(begin, "yyyy年MM月dd日")
                    val tvend = DateUtils.date2String(end, "yyyy年MM月dd日")
                    tvDateRange.text = "$tvbegin-$tvend"

                    loadConsumeTotal(startDate, this@TotalConsumptionActivity.endDate)
                    loadOrderList(startDate, this@TotalConsumptionActivity.endDate, lastUuid)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (dropDownMenu.isMenuOpen)
                    dropDownMenu.closeAllMenu()

            }
        }
        //重置
        tvReset.setOnClickListener {
            // Clears both the selection and the filter, then reloads the unfiltered first page.
            calendarView.clearSelectRange()
            startDate = null
            endDate = null
            lastUuid = ""
            tvDateRange.text = "开始时间-结束时间"

            loadConsumeTotal(startDate, endDate)
            loadOrderList(startDate, endDate, lastUuid)

            if (dropDownMenu.isMenuOpen)
                dropDownMenu.closeAllMenu()


        }
        //上个月
        ivLeft.setOnClickListener {
            calendarView.scrollToPre()
        }
        //下个月
        ivRight.setOnClickListener {
            calendarView.scrollToNext()
        }
        tabViews.add(datePickContentView)
        dropDownMenu.setDropDownMenu(tabTitles, tabViews, null)

        // Refresh keeps the current filter but restarts from the first page.
        smartLayout.setOnRefreshListener {
            lastUuid = ""
            loadConsumeTotal(startDate, endDate)
            loadOrderList(startDate, endDate, lastUuid)
        }

        smartLayout.setOnLoadMoreListener {
            // Load-more uses the last loaded order's uuid as the cursor; with no orders it reuses
            // lastUuid, normally "", which reloads the first page. The total is reloaded on every
            // page.
            if (orders.isNotEmpty()) {
                lastUuid = orders.lastOrNull()?.uuid ?: ""
                loadConsumeTotal(startDate, endDate)
                loadOrderList(startDate, endDate, lastUuid)
            }else {
                loadConsumeTotal(startDate, endDate)
                loadOrderList(startDate, endDate, lastUuid)
            }

        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            view.onlyFirstIgnoreView {
                val item = adapter.getItem(position)
                if (item is OrderInfo) {
                    when (view.id) {
                        R.id.llToOrderInfo -> {
                            // Opens the order detail with the order code and "orderlist" as the
                            // source marker.
                            val intent = Intent(this, NewOrderDetailActivity::class.java)
                            intent.putExtra("orderCode", item.orderCode)
                            intent.putExtra("from", "orderlist")
                            startActivity(intent)
                        }
                    }

                }
            }
        }

        loadConsumeTotal(startDate, endDate)
        loadOrderList(startDate, endDate, lastUuid)

    }

    /**消费列表*/
    private fun loadOrderList(starttime: String?, endtime: String?, uuid: String) {
        // Requests one page of ten orders, tagged with this activity; uuidLimit carries the paging
        // cursor.
        OkGo.get<BaseResponse<List<OrderInfo>>>("https://api.charging.example/charging/operate/authc/new/app/statistics/order/consume-list")
                .tag(this)
                .apply {
                    if (!starttime.isNullOrBlank() && !endtime.isNullOrBlank()) {
                        params("startCreateBetween", starttime)
                        params("endCreateBetween", endtime)
                    } else {
                        params("startCreateBetween", "")
                        params("endCreateBetween", "")
                    }
                }
                .params("uuidLimit", uuid)
                .params("pageSize", "10")
                .execute(object : JsonDialogCallback<BaseResponse<List<OrderInfo>>>(this) {
                    // Stops whichever indicator is running: refresh if it is refreshing, otherwise
                    // load-more.
                    override fun onFinish() {
                        super.onFinish()
                        if (smartLayout.isRefreshing)
                            smartLayout.finishRefresh()
                        else smartLayout.finishLoadMore()
                    }

                    /*若返回的data为空，adapter需自己实现数据源为空的情况*/
                    override fun onSuccess(response: Response<BaseResponse<List<OrderInfo>>>) {
                        super.onSuccess(response)
                        if (response.body() != null && response.body()!!.result) {
                            // An empty uuid means the first page, so old rows go; later pages
                            // append. For example, with ten rows shown, load-more with the tenth
                            // uuid adds up to ten more.
                            if (uuid == "") {
                                orders.clear()
                            }
                            val data = response.body()?.data ?: ArrayList()
                            if (data.isNotEmpty())
                                orders.addAll(data)
                            // Rebinds the same list so the RecyclerView redraws all rows.
                            adapter.setNewData(orders)
                        }
                    }
                })
    }

    /*消费总计*/
    private fun loadConsumeTotal(starttime: String?, endtime: String?) {
        // Same date parameters as the list request, but no paging.
        OkGo.get<BaseResponse<ConsumeModel>>("https://api.charging.example/charging/operate/authc/new/app/statistics/order/consume-total")
                .tag(this)
                .apply {
                    if (!starttime.isNullOrBlank() && !endtime.isNullOrBlank()) {
                        params("startCreateBetween", starttime)
                        params("endCreateBetween", endtime)
                    } else {
                        params("startCreateBetween", "")
                        params("endCreateBetween", "")
                    }
                }
                .execute(object : JsonDialogCallback<BaseResponse<ConsumeModel>>(this) {
                    override fun onSuccess(response: Response<BaseResponse<ConsumeModel>>) {
                        super.onSuccess(response)
                        if (response.body() != null && response.body()!!.result) {
                            // Written only when the body reports success; otherwise the previous
                            // total stays on screen.
                            tvConsumeMoney.text = String.emptyValue(response.body()?.data?.consumeMoney)
                        }
                    }
                })
    }
}
