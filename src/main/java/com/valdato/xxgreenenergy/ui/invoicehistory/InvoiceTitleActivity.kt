/*
 * Lists the user's saved invoice headers fetched from the server, and links to order selection,
 * invoice history and a screen for adding or editing a header. initView registers with EventBus,
 * attaches the adapter, footer and click handlers, then starts the first load. The invoiceHeaders
 * list is both the adapter's data and the buffer that each response refills. A matching EventBus
 * action reloads the list, and onDestroy unregisters.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.InvoiceHeaderModel
import com.valdato.xxgreenenergy.ui.order.ChooseOrderActivity
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import kotlinx.android.synthetic.main.activity_invoice_title.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvoiceTitleActivity : BaseActivity() {

    /**
     * The adapter holds this same list by reference, and loadInvoiceHeaders clears and refills it
     * on every response.
     */
    private val invoiceHeaders: MutableList<InvoiceHeaderModel> = mutableListOf()
    private val adapter: InvoiceTitleAdapter by lazy { InvoiceTitleAdapter(R.layout.layout_invoice_title_item, invoiceHeaders) }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_invoice_title
    }

    /**
     * The footer opens InvoiceInfoActivity with editType 0, while a tapped row passes editType 1
     * plus that header's uuid. Inflating against the RecyclerView's parent without attaching gives
     * the footer proper layout params.
     */
    private fun createFooterView(): View {
        val v = layoutInflater.inflate(
            R.layout.layout_invoice_title_footer, resRecyclerView.parent as ViewGroup, false
        )
        v.setOnClickListener {
            val intent = Intent(this, InvoiceInfoActivity::class.java)
            intent.putExtra("editType", 0)
            startActivity(intent)
        }
        return v
    }

    override fun isActionBar(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("开具发票")
        // Registration here is paired with the unregister in onDestroy, so events can reload the
        // list only while this activity exists.
        EventBus.getDefault().register(this)
        resRecyclerView.adapter = adapter
        resRecyclerView.addItemDecoration(RecycleViewNBottomDivider(this, 1, 0))
        // Keeps the header and footer visible alongside the empty view, so the add-header footer
        // still shows when no headers come back.
        adapter.setHeaderFooterEmpty(true, true)
        adapter.addFooterView(createFooterView())
        resChooseOrder.setOnClickListener {
            startActivity(Intent(this, ChooseOrderActivity::class.java))
        }
        resInvoiceHistory.setOnClickListener {
            startActivity(Intent(this, InvoiceHistoryActivity::class.java))
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as InvoiceHeaderModel
            val intent = Intent(this, InvoiceInfoActivity::class.java)
            intent.putExtra("editType", 1)
            intent.putExtra("invoiceUuid", item.uuid)
            startActivity(intent)
        }
        loadInvoiceHeaders()
    }

    private fun loadInvoiceHeaders() {
        OkGo.get<BaseResponse<MutableList<InvoiceHeaderModel>>>("https://apis.energy-app.example/charging/finance/authc/invoice/header")
            .execute(object : JsonDialogCallback<BaseResponse<MutableList<InvoiceHeaderModel>>>(this) {
                override fun onSuccess(response: Response<BaseResponse<MutableList<InvoiceHeaderModel>>>) {
                    super.onSuccess(response)
                    val sourceData = response.body()
                    // The list is emptied before result is checked, so a failed result or null or
                    // empty data shows an empty list instead of stale entries.
                    invoiceHeaders.clear()
                    if (sourceData.result) {
                        val data = sourceData.data
                        if (data != null && !data.isEmpty())
                            invoiceHeaders.addAll(data)
                        adapter.setNewData(invoiceHeaders)
                    } else {
                        adapter.setNewData(invoiceHeaders)
                    }
                }

                override fun onError(response: Response<BaseResponse<MutableList<InvoiceHeaderModel>>>) {
                    super.onError(response)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the reload starts a request with a dialog callback; a
     * null event matches no branch and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event<Any>?) {
        when (event?.action) {
            "0x985" -> {
                loadInvoiceHeaders()
            }
        }
    }
}
