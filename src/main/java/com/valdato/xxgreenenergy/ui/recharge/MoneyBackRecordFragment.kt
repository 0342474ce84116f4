/*
 * Shows the user's refund records as a paged list with pull-to-refresh and load-more, and tapping
 * a record opens MoneyBackDetailActivity with that record attached. The pageNo field is shared by
 * the two pull listeners and the request callback. Refresh resets it to 1 and load-more advances
 * it before loadRecords asks for that page, 15 rows at a time. When a later page fails or comes
 * back empty, the callback steps pageNo back, so the next load-more asks for the same page again.
 * The records list gathers every page loaded so far and is cleared only when page 1 arrives.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.RefundMoneyRecordModel
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import kotlinx.android.synthetic.main.activity_money_back_record.*
import app.util.EmptyViews
import base.BaseLazyFragment

class MoneyBackRecordFragment : BaseLazyFragment() {
    /**
     * The adapter starts with an empty list and is only given data through setNewData once a page
     * arrives.
     */
    private val moneyBackRecordAdapter by lazy { MoneyBackRecordAdapter(arrayListOf()) }
    /**
     * Holds all pages fetched so far, in order; the whole list is handed to the adapter after each
     * successful page.
     */
    private val records = mutableListOf<RefundMoneyRecordModel>()
    /**
     * 1-based page index; the callbacks read its value when the response arrives, not the value at
     * the time the request was sent.
     */
    private var pageNo = 1

    override fun getLayoutId(): Int = R.layout.activity_money_back_record

    override fun initView(contentView: View?, savedInstanceState: Bundle?) {
        rvRecord.adapter = moneyBackRecordAdapter
        moneyBackRecordAdapter.emptyView = EmptyViews.instance.getNoDataView(requireActivity())
        rvRecord.addItemDecoration(
            RecycleViewNBottomDivider(
                requireContext(),
                12,
                0
            )
        )
        pullLayout.setOnRefreshListener { pageNo = 1; loadRecords() }
        pullLayout.setOnLoadMoreListener { pageNo++; loadRecords() }

        moneyBackRecordAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.getItem(position) as? RefundMoneyRecordModel ?: return@setOnItemClickListener
            val intent = Intent(requireContext(), MoneyBackDetailActivity::class.java)
            intent.putExtra("refundMoneyRecordModel", model)
            startActivity(intent)
        }

        // The first load runs straight away with pageNo 1, so it takes the refresh path in the
        // callback.
        loadRecords()
    }

    private fun loadRecords() {
        OkGo.get<BaseResponse<List<RefundMoneyRecordModel>>>("http://api.example/charging/finance/authc/third-trade-refund/my/page")
            .params("pageNo", pageNo)
            .params("pageSize", "15")
            .tag(this)
            .execute(object : JsonDialogCallback<BaseResponse<List<RefundMoneyRecordModel>>>(requireActivity()) {
                override fun onSuccess(response: Response<BaseResponse<List<RefundMoneyRecordModel>>>) {
                    super.onSuccess(response)
                    // A missing body or a false result is handled like a failure: page 1 ends the
                    // refresh, and a later page ends load-more and rolls pageNo back.
                    if (response.body()?.result == true) {
                        val list = response.body()?.data ?: mutableListOf()
                        // Page 1 replaces the accumulated list, while a later page is appended to
                        // it.
                        if (pageNo == 1) {
                            records.clear()
                            pullLayout.finishRefresh()
                        } else pullLayout.finishLoadMore()
                        if (list.isNotEmpty()) records.addAll(list) else {
                            // For example, if page 3 comes back empty, pageNo drops to 2, so the
                            // next pull asks for page 3 again instead of skipping to 4.
                            if (pageNo > 1) pageNo--
                            pullLayout.finishLoadMore()
                        }
                        // The same records list is passed every time, so the adapter always shows
                        // every page loaded so far.
                        moneyBackRecordAdapter.setNewData(records)
                    } else if (pageNo == 1) pullLayout.finishRefresh() else {
                        pullLayout.finishLoadMore()
                        pageNo--
                    }
                }

                // A transport error is undone the same way as a false result, so a failed
                // load-more can be retried for the same page.
                override fun onError(response: Response<BaseResponse<List<RefundMoneyRecordModel>>>) {
                    super.onError(response)
                    if (pageNo == 1) pullLayout.finishRefresh() else {
                        pullLayout.finishLoadMore()
                        pageNo--
                    }
                }
            })
    }
}
