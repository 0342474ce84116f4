/*
 * Shows a paged, filterable list of the user's invoices and opens an issued invoice's image in a
 * full-screen previewer. Every load goes through loadInvoices, which fetches one 15-item page for
 * the current pageNo and statusFilter and merges it into the shared invoices list.
 * Pull-to-refresh, a filter change and an EventBus message with id 999 first reset pageNo to 1,
 * while load-more advances it. The invoices list also backs the adapter. The activity registers
 * with EventBus in initView and unregisters in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.previewlibrary.GPreviewBuilder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.FilterModel
import com.valdato.xxgreenenergy.entity.IFilterProtocol
import com.valdato.xxgreenenergy.entity.ImageInfo
import com.valdato.xxgreenenergy.entity.InvoiceBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.PictureFragment as ImagePreviewFragment
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.divider.BtDividerItemDecoration
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import com.valdato.zhcxlibrary.widget.poplayout.PopLayout
import kotlinx.android.synthetic.main.invoicehistory_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvoiceHistoryActivity : BaseActivity() {

    private lateinit var mInvoiceHistoryAdapter: InvoiceHistoryAdapter
    /**
     * 1-based number of the most recently requested page.
     */
    private var pageNo = 1
    /**
     * Status sent with each request: "1" lists issued invoices and "2" lists failed ones, copied
     * from the type of the selected FilterModel; the starting "1" matches the entry marked
     * selected in filterModels.
     */
    private var statusFilter: String = "1"
    /**
     * Invoices from every page loaded so far; the adapter is built on this list, and each response
     * handler passes it back to setNewData.
     */
    private val invoices = mutableListOf<InvoiceBean>()
    override fun getNaviteColor(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.invoicehistory_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        EventBus.getDefault().register(this)
        // The request runs asynchronously; its callback uses the adapter and the empty view that
        // are assigned further down in this method.
        loadInvoices(pageNo, statusFilter)
        layoutManager = LinearLayoutManager(this)
        rvInvoice.layoutManager = layoutManager
        mInvoiceHistoryAdapter = InvoiceHistoryAdapter(R.layout.invoicehistory_item, invoices).apply {
            setOnItemClickListener { adapter, view, position ->
                val invoice = adapter.getItem(position) as? InvoiceBean
                // A tap opens a preview only for an issued invoice (status "1") with a non-empty
                // invoicePath; taps on failed invoices do nothing.
                if (invoice != null && invoice.status == "1") {
                    // 已开票，点开查看发票
                    if (!StringUtils.isEmpty(invoice.invoicePath)) {
                        // The stored invoicePath is appended to a fixed file-server base to form
                        // the image address.
                        val infos = mutableListOf(ImageInfo("https://fdfs.greencharge.example/"+invoice.invoicePath))
                        // Gives the previewer the tapped row's on-screen rectangle as the image's
                        // starting bounds.
                        updateImageBounds(view, infos)
                        // Opens a single-image previewer at index 0 with a number indicator and
                        // dragging disabled, shown in the local picture fragment.
                        GPreviewBuilder.from(this@InvoiceHistoryActivity)
                            .setData(infos)
                            .setUserFragment(ImagePreviewFragment::class.java)
                            .setCurrentIndex(0)
                            .setSingleShowType(true)
                            .setSingleFling(true)
                            .isDisableDrag(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start()
                    }
                }
            }
        }
        rvInvoice.adapter = mInvoiceHistoryAdapter
        rvInvoice.addItemDecoration(RecycleViewNBottomDivider(this, RecyclerView.VERTICAL, 0))

        // Inflated with the list's parent for layout params but not attached; it is handed to the
        // adapter when there is nothing to show.
        emptyView = layoutInflater.inflate(R.layout.empty_view, rvInvoice.parent as ViewGroup, false)

        llFilter.clickRepeatN { showFilterPopup() }

        setupListeners()

    }

    private fun initTitleBar() {
        tvTitle.text = "开票历史"
        ibBack.setOnClickListener { finish() }
        tvExplain.visibility = View.GONE
    }

    private lateinit var layoutManager: LinearLayoutManager
    private var emptyView: View? = null
    private var filterPopup: PopLayout? = null

    private fun setupListeners() {
        // A refresh restarts from page 1, and the page-1 response clears invoices before adding
        // results.
        refreshLayout.setOnRefreshListener {
            pageNo = 1
            loadInvoices(pageNo, statusFilter)
        }
        refreshLayout.setOnLoadMoreListener {
            // pageNo is advanced before the request and is stepped back if that page fails to load.
            pageNo++
            loadInvoices(pageNo, statusFilter)
        }
        // Shows the explanation dialog for failed invoices with a fade transition; the filter
        // handler shows this button for the failed filter and hides it for the issued one.
        invoiceFail.clickRepeatN {
            val explain = InvoiceFailDialog()
            val beginTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            explain.show(beginTransaction, "explain")
        }
    }

    /**
     * Gives every ImageInfo the global visible rectangle of the row's llyt_root layout; when the
     * view is null, each one gets an empty Rect.
     */
    private fun updateImageBounds(ivImg: View?, infos: MutableList<ImageInfo>?) {
        infos?.forEach {
            val bounds = Rect()
            if (ivImg != null) {
                (ivImg.findViewById<View>(R.id.llyt_root) as LinearLayout).getGlobalVisibleRect(bounds)
            }
            it.bounds = bounds
        }
    }

    /**
     * Choices shown in the filter popup; each type is the status value sent to the server.
     */
    private val filterModels = mutableListOf<IFilterProtocol>(
        FilterModel("开票成功", "1", true),
        FilterModel("开票失败", "2", false)
    )

    private fun showFilterPopup() {
        // The popup is built on first use and then reused, so the selection stored in filterModels
        // carries over between openings.
        if (filterPopup == null) {
            val contentView = View.inflate(this, R.layout.filter_dialog, null).also {
                val rvFilter = it.findViewById<RecyclerView>(R.id.rvFilter)
                rvFilter.layoutManager = LinearLayoutManager(this)
                val filterAdapter = FilterAdapter(R.layout.filter_item, filterModels).also {
                    rvFilter.adapter = it
                    rvFilter.addItemDecoration(
                        BtDividerItemDecoration(this, RecyclerView.VERTICAL, ContextCompat.getColor(this, R.color.line_color))
                    )
                    // Picking an entry closes the popup, makes it the only selected model and
                    // updates the label and the fail button, then reloads from page 1 with the new
                    // status.
                    it.setOnItemClickListener { adapter, _, position ->
                        filterPopup?.dismiss()
                        val item = adapter.getItem(position) as FilterModel

                        // 更新选中状态
                        it.data.forEach { model -> model.isSelected = false }
                        item.isSelected = true

                        tvFilter.text = String.emptyValue(item.filterName)
                        if (item.type == "1") {
                            invoiceFail.gone()
                        } else {
                            invoiceFail.visible()
                        }
                        adapter.notifyDataSetChanged()
                        statusFilter = item.type
                        pageNo = 1
                        LogUtils.e("status:  $statusFilter")
                        loadInvoices(pageNo, statusFilter)
                    }
                }
            }
            filterPopup = PopLayout.init(this, contentView)
        }
        filterPopup?.show()
    }
    /**
     * Requests page pageNumber (15 items) for status. The callbacks compare pageNumber, the page
     * this call asked for, with the current pageNo so that a late reply never rolls back a counter
     * that has already moved on.
     */
    private fun loadInvoices(pageNumber: Int, status: String) {
        OkGo.get<BaseResponse<List<InvoiceBean>>>("https://apis.greencharge.example/charging/finance/authc/invoice")
            .params("pageNo", pageNumber.toString())
            .params("pageSize", "15")
            .params("status", status)
            .execute(object : JsonDialogCallback<BaseResponse<List<InvoiceBean>>>(this) {
                override fun onError(response: Response<BaseResponse<List<InvoiceBean>>>) {
                    super.onError(response)
                    // With nothing loaded yet, only the empty view is shown; otherwise a network
                    // error message appears and both the refresh and load-more indicators stop.
                    if (invoices.isEmpty()) {
                        mInvoiceHistoryAdapter.setEmptyView(emptyView)
                        refreshLayout.finishRefresh()
                    } else {
                        showMessage("网络异常，请检查")
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }
                    // Undoes a failed load-more. If pageNo went from 2 to 3 for this call and page
                    // 3 fails, pageNo returns to 2, so the next load-more asks for page 3 again.
                    if (pageNumber > 1 && pageNo == pageNumber) pageNo = pageNumber - 1
                }

                override fun onSuccess(response: Response<BaseResponse<List<InvoiceBean>>>) {
                    val baseResponse = response.body()
                    // A false result means the server reported failure, which is handled in the
                    // else branch.
                    if (baseResponse.result ) {
                        val pageInvoices = baseResponse.data
                        if (pageInvoices?.isNotEmpty() == true) {
                            val pageList = baseResponse.data
                            // 服务器返回数据不为空，渲染到发票列表
                            if (pageNumber == 1) {
                                invoices.clear()
                                refreshLayout.finishRefresh()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                            if (pageList != null&&pageList.isNotEmpty()) {
                                invoices.addAll(pageList)
                            }
                        } else {
                            // 服务器返回数据为空
                            if (pageNumber == 1) {
                                invoices.clear()
                                mInvoiceHistoryAdapter.setEmptyView(emptyView)
                                refreshLayout.finishRefresh()
                            } else {
                                // An empty later page marks the end of the list; pageNo is not
                                // stepped back here.
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        }
                        // Rebinds the adapter to the invoices list after it changed.
                        mInvoiceHistoryAdapter.setNewData(invoices)
                    } else {
                        // 服务器返回失败
                        if (pageNumber == 1) {
                            invoices.clear()
                            mInvoiceHistoryAdapter.setEmptyView(emptyView)
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                            if (pageNo == pageNumber) pageNo = pageNumber - 1
                        }
                        mInvoiceHistoryAdapter.setNewData(invoices)
                    }
                }
            })
    }
    /**
     * Delivered on the main thread. A message with id 999 reloads page 1 with the current filter;
     * other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        message?.let {
            when (message.id) {
                999 -> {
                    pageNo = 1
                    loadInvoices(pageNo, statusFilter)
                }
            }
        }
    }

    /**
     * Dismisses the popup and removes the EventBus registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        filterPopup?.dismiss()
        filterPopup = null
        EventBus.getDefault().unregister(this)
    }
}
