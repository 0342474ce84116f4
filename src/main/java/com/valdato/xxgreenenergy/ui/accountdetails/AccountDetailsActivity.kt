/*
 * Shows a paged list of account flow records fetched from a remote endpoint, filtered by
 * transaction type and by a date range picked in a drop-down calendar. initView wires the adapter,
 * the type dialog and the calendar panel, then fires the first load. Every filter change,
 * pull-to-refresh and reset clears lastUuid and calls loadAccountFlows with an empty cursor, which
 * replaces the list, while load-more passes the last row's uuid, which appends. The fields
 * transactionType, startTime, endTime and lastUuid hold the current query, and accountFlows is the
 * list the adapter renders, so it is changed in place and the adapter is then notified.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.annotation.SuppressLint
import android.content.Intent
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
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.AccountFlow
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.TransactionType
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import dialog.TransactionDialog
import com.valdato.zhcxlibrary.widget.dropmenu.TabMenuBean as DateFilterItem
import kotlinx.android.synthetic.main.accountdetails_activity.*
import java.util.Calendar

/**
 * loadAccountFlows touches accountDetailsAdapter and emptyView2, so both must be set up in
 * initView before the first request goes out, as they are.
 */
class AccountDetailsActivity : BaseActivity() {
    private lateinit var accountDetailsAdapter: AccountDetailsAdapter
    private var accountFlows: MutableList<AccountFlow> = mutableListOf()
    /**
     * The entry with an empty code stands for all records and starts selected; each code is sent
     * unchanged as the transactionType query parameter.
     */
    private var transactionTypes: MutableList<TransactionType> = mutableListOf(
        TransactionType("", "全部记录", true),
        TransactionType("1", "充值", false),
        TransactionType("2", "预付", false),
        TransactionType("3", "结算退还", false),
        TransactionType("4", "结算补扣", false),
        TransactionType("5", "提现", false),
        TransactionType("6", "提现失败", false),
        TransactionType("8", "退费", false),
        TransactionType("9", "退费失败", false)
    )

    /**
     * Shown by the adapter when a first-page load fails, returns no data or returns result false.
     */
    private var emptyView2: View? = null

    /**
     * Paging cursor: empty means request the first page and replace the list, otherwise it is the
     * uuid of the last row already shown.
     */
    var lastUuid: String? = ""//上拉加载
    var transactionType: String? = ""//交易类型
    /**
     * Epoch milliseconds from DateUtils.dateFormat, 0 meaning no date filter; the same holds for
     * endTime.
     */
    var startTime: Long = 0//开始时间
    var endTime: Long = 0//结束时间

    private var transactionDialog: TransactionDialog? = null

    override fun getContentLayoutId(): Int = R.layout.accountdetails_activity

    override fun getNaviteColor(): Int = 0

    /**
     * Fetches one page of at most 15 records. An empty uuid means a fresh load that replaces
     * accountFlows, and a non-empty uuid means load-more that appends, so callers must pass an
     * empty cursor after any filter change.
     */
    internal fun loadAccountFlows(transactionType: String?, startTime: Long?, endTime: Long?, uuid: String?) {
        val request = OkGo.get<String>("https://apis.charging.example/charging/finance/authc/new/app/account/flow")
            .apply {
                // If either bound is 0 both date params go out empty, so a start with no end (e.g.
                // 1588262400000 and 0) still sends no date filter.
                if (startTime == 0L || endTime == 0L) {
                    params("startDateLong", "")
                    params("endDateLong", "")
                } else {
                    params("startDateLong", startTime.toString())
                    params("endDateLong", endTime.toString())
                }
            }
            .tag(this)
            .params("transactionType", transactionType)
            .params("uuidLimit", uuid)
            .params("pageSize", "15")
        request.execute(object : StringDialogCallback(this@AccountDetailsActivity) {
            // A failed first page clears the rows and shows the empty view; a failed load-more
            // only stops its spinner and keeps the rows already loaded.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (StringUtils.isEmpty(uuid)) {
                    accountFlows.clear()
                    accountDetailsAdapter.setEmptyView(emptyView2)
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    accountDetailsAdapter.notifyDataSetChanged()
                } else {
                    refreshLayout.finishLoadMore()
                    accountDetailsAdapter.notifyDataSetChanged()
                }
            }

            override fun onSuccess(response: Response<String>?) {
                // The envelope's data is itself a JSON string, parsed a second time into
                // AccountFlow objects.
                val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (bean.result) {
                    if (!StringUtils.isEmpty(bean.data)) {
                        val currentBeans = JSON.parseArray(bean.data, AccountFlow::class.java)
                        // A fresh load replaces the list in place, since the adapter holds this
                        // same list object.
                        if (StringUtils.isEmpty(uuid)) {//第一次加载
                            accountFlows.clear()
                            accountFlows.addAll(currentBeans)
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            accountDetailsAdapter.notifyDataSetChanged()
                        } else {
                            // Load-more appends the new page after the existing rows.
                            accountFlows.addAll(currentBeans)
                            refreshLayout.finishLoadMore()
                            accountDetailsAdapter.notifyDataSetChanged()
                        }
                    } else {
                        // Empty data is handled like an error: cleared for a fresh load, spinner
                        // stopped for load-more.
                        if (StringUtils.isEmpty(uuid)) {
                            accountFlows.clear()
                            accountDetailsAdapter.setEmptyView(emptyView2)
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            accountDetailsAdapter.notifyDataSetChanged()
                        } else {
                            refreshLayout.finishLoadMore()
                            accountDetailsAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // With result false, a fresh load clears the list but only finishRefresh is
                    // called, and load-more just stops its spinner without notifying the adapter.
                    if (StringUtils.isEmpty(uuid)) {
                        accountFlows.clear()
                        accountDetailsAdapter.setEmptyView(emptyView2)
                        refreshLayout.finishRefresh()
                        accountDetailsAdapter.notifyDataSetChanged()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "账户明细"

        ivBack.setOnClickListener { finish() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        accountDetailsAdapter = AccountDetailsAdapter(R.layout.withdrawalrecord_item, accountFlows)
        recyclerView.adapter = accountDetailsAdapter
        // Routes a row tap by its transactionType: 8 and 9 open the refund-money screen, 3 the
        // refund-order screen, and every other code the generic detail screen, each passing the
        // row's uuid.
        accountDetailsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AccountFlow?
            if (item == null) return@setOnItemChildClickListener
            when (item?.transactionType) {
                "8", "9" -> {//退费
                    val intent = Intent(this, AccountRefundMoneyOrderActivity::class.java)
                    intent.putExtra("uuid", item.uuid)
                    startActivity(intent)
                }
                "3" -> {//结算退还
                    val intent = Intent(this, AccountRefundOrderActivity::class.java)
                    intent.putExtra("uuid", item.uuid)
                    startActivity(intent)
                }
                else -> {//1:充值；2:预付；4:结算补扣；5:提现；6:提现失败
                    val intent = Intent(this, AccountItemDetailsActivity::class.java)
                    intent.putExtra("uuid", item?.uuid)
                    startActivity(intent)
                }
            }
        }
        // Inflated with the list's parent only for layout params and not attached, because the
        // adapter places it when setEmptyView is called.
        emptyView2 = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)

        // Initial load: empty type and zero times, so no filters are applied.
        loadAccountFlows(transactionType, startTime, endTime, "")

        llTransactionType.setOnClickListener {
            // The dialog is built once and reused; the listener below is set again on each tap,
            // replacing the previous one.
            if (transactionDialog == null) {
                transactionDialog = TransactionDialog().also { it.setTransactionList(transactionTypes) }
            }
            transactionDialog?.show(supportFragmentManager, TransactionDialog::class.java.simpleName)

            transactionDialog?.setOnTransactionDialogListener(object : TransactionDialog.TransactionDialogListener {
                override fun setOnTransactionDialogListener(item: TransactionType?) {
                    if (item != null) {
                        // Picking a type resets the cursor and reloads the first page with the
                        // current date bounds kept.
                        transactionType = item.tpye
                        lastUuid = ""
                        tvTransactionType.text = item.title
                        loadAccountFlows(transactionType, startTime, endTime, "")//刷新加载
                    }
                }
            })

            // Closes the date drop-down if it is open when the type dialog is shown.
            if (dropMenu.isMenuOpen) {
                dropMenu.closeAllMenu()
            }
        }

        // Pull-to-refresh keeps the current type and date filters and only resets the cursor.
        refreshLayout.setOnRefreshListener {//刷新
            lastUuid = ""
            loadAccountFlows(transactionType, startTime, endTime, "")//刷新加载
        }
        refreshLayout.setOnLoadMoreListener {//加载
            // With an empty list lastUuid keeps its value, which is empty after any reset, so
            // load-more then acts as a fresh load.
            if (accountFlows.isNotEmpty()) {
                lastUuid = accountFlows.last().uuid
            }
            loadAccountFlows(transactionType, startTime, endTime, lastUuid)//上拉加载
        }

        llDateFilter.setOnClickListener {
            dropMenu.switchMenu(0)
        }

        // Inflated without a parent; it becomes the single panel of dropMenu when added to
        // menuViews at the end of initView.
        val contentView = layoutInflater.inflate(R.layout.myorder_datetime_pick, null)
        val calendarView: CalendarView = contentView.findViewById(R.id.calendarView)
        val tvDateTime: TextView = contentView.findViewById(R.id.tvDateTime)
        val ivRight: ImageView = contentView.findViewById(R.id.ivRight)
        val ivLeft: ImageView = contentView.findViewById(R.id.ivLeft)
        val tvRageTime: TextView = contentView.findViewById(R.id.tvRageTime)
        val tvReset: TextView = contentView.findViewById(R.id.tvReset)

        val currentCalendar = Calendar.getInstance()
        val currentYear = currentCalendar[Calendar.YEAR]
        val currentMouth = currentCalendar[Calendar.MONTH] + 1
        val currentDay = calendarView.curDay
        // Selectable range runs from 1 Jan 2019 to today. Calendar.MONTH is zero-based, so March
        // gives 2 and +1 makes it 3, the form the calendar view expects.
        calendarView.setRange(2019, 1, 1, currentYear, currentMouth, currentDay)
        tvDateTime.text = currentCalendar[Calendar.YEAR].toString() + "年" + (currentCalendar[Calendar.MONTH] + 1).toString() + "月"
        // Today is preselected as the start of the range.
        calendarView.setSelectStartCalendar(currentCalendar[Calendar.YEAR], currentCalendar[Calendar.MONTH] + 1, currentCalendar[Calendar.DATE])
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

            }

            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                tvDateTime.text = "${calendar?.year}年${calendar?.month}月"

            }
        })
        // Greys the arrow at each end of the range: the current month greys the right arrow,
        // January 2019 greys the left, and any other month leaves both black.
        calendarView.setOnMonthChangeListener { year, month ->
            tvDateTime.text = "${year}年${month}月"
            if (year == currentCalendar[Calendar.YEAR] && month == currentCalendar[Calendar.MONTH] + 1) {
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
        // Applies the picked dates. A range turns its first day into 00:00:00 and its last day
        // into 23:59:59, e.g. 1 to 3 May gives start of 1 May through end of 3 May. Each day's
        // string form is joined with a time and parsed by DateUtils.dateFormat.
        tvRageTime.setOnClickListener {
            LogUtils.e(calendarView.selectCalendarRange.toString())
            LogUtils.e(calendarView.selectedCalendar.toString())

            if (calendarView.selectCalendarRange != null && calendarView.selectCalendarRange.isNotEmpty()) {
                startTime = DateUtils.dateFormat.parse("${calendarView.selectCalendarRange.first()} 00:00:00").time
                endTime = DateUtils.dateFormat.parse("${calendarView.selectCalendarRange.last()} 23:59:59").time

                LogUtils.e(startTime.toString() + "  " + endTime)

                // A new date filter always restarts paging from the first page.
                lastUuid = ""
                loadAccountFlows(transactionType, startTime, endTime, lastUuid)//刷新加载

                val firstTime = DateUtils.date2String(startTime, "yyyy年MM月dd日")
                val lastTime = DateUtils.date2String(endTime, "yyyy年MM月dd日")
                tvDateRange.text = "${firstTime}-${lastTime}"

                if (dropMenu.isMenuOpen) {
                    dropMenu.closeAllMenu()
                }
            } else {
                // With no range selected, the single selected day becomes both bounds, covering
                // 00:00:00 to 23:59:59 of that day.
                if (!StringUtils.isEmpty(calendarView.selectedCalendar.toString())) {
                    startTime = DateUtils.dateFormat.parse("${calendarView.selectedCalendar} 00:00:00").time
                    endTime = DateUtils.dateFormat.parse("${calendarView.selectedCalendar} 23:59:59").time
                    lastUuid = ""
                    loadAccountFlows(transactionType, startTime, endTime, lastUuid)//刷新加载

                    val firstTime = DateUtils.date2String(startTime, "yyyy年MM月dd日")
                    val lastTime = DateUtils.date2String(endTime, "yyyy年MM月dd日")
                    tvDateRange.text = "${firstTime}-${lastTime}"

                    if (dropMenu.isMenuOpen) {
                        dropMenu.closeAllMenu()
                    }
                }
            }
        }

        // Reset clears the calendar selection and zeroes both bounds, which loadAccountFlows sends
        // as empty date params, then reloads the first page.
        tvReset.setOnClickListener {
            calendarView.clearSelectRange()

            lastUuid = ""
            startTime = 0
            endTime = 0
            tvDateRange.text = "开始时间-结束时间"
            loadAccountFlows(transactionType, startTime, endTime, lastUuid)//刷新加载
            if (dropMenu.isMenuOpen) {
                dropMenu.closeAllMenu()
            }
        }

        // The arrows page the calendar by month, and the month-change listener above then updates
        // the title and arrow colours.
        ivLeft.setOnClickListener {
            calendarView.scrollToPre()
        }

        ivRight.setOnClickListener {
            calendarView.scrollToNext()
        }

        // init menu view
        menuViews.add(contentView)
        // One title and one panel, so the date panel is menu index 0, the one llDateFilter opens
        // through switchMenu(0).
        dropMenu.setDropDownMenu(menuTitles, menuViews, null)
    }

    /**
     * Property initializers run during construction, so these lists exist before initView fills
     * menuViews.
     */
    private val menuTitles = mutableListOf(DateFilterItem("开始时间-结束时间", true))
    private val menuViews = mutableListOf<View>()
}
