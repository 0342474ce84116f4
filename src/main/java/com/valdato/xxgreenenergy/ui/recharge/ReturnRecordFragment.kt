/*
 * Lists the user's refund records page by page with pull-to-refresh and load-more, and opens
 * ReturnRecordDetailActivity for a tapped record. Paging is driven by lastUuid. When it is null,
 * the first page is requested. Otherwise the uuid of the last loaded record is sent as uuidLimit.
 * Every load goes through loadRecords, whose callbacks read lastUuid to decide whether to replace
 * or append to datas and which indicator to finish. Requests are tagged with the fragment and
 * cancelled in onDestroyView.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseLazyFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.ReturnRecordModel
import kotlinx.android.synthetic.main.activity_return_record.*
import app.util.EmptyViews

class ReturnRecordFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int = R.layout.activity_return_record

    /**
     * The adapter starts empty. Rows arrive later through setNewData after each successful
     * response.
     */
    private val returnRecordAdapter by lazy { ReturnRecordAdapter(mutableListOf()) }

    /**
     * 数据列表
     */
    private var datas = mutableListOf<ReturnRecordModel>()

    /**
     * 已加载的最后一条记录的uuid，为空时加载第一页
     */
    private var lastUuid: Long? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recyclerView.adapter = returnRecordAdapter
        returnRecordAdapter.emptyView = EmptyViews.instance.getNoDataView(requireActivity())
        smartRefreshLayout.setOnRefreshListener { reloadFirstPage(it) }
        smartRefreshLayout.setOnLoadMoreListener { loadNextPage(it) }
        returnRecordAdapter.setOnItemClickListener { adapter, view, position -> openDetail(adapter, view, position) }
        /**
         * 请求数据
         */
        loadRecords()
    }

    /**
     * Resetting lastUuid before the request makes the success callback clear datas and finish the
     * refresh instead of appending.
     */
    private fun reloadFirstPage(it: RefreshLayout) {
        lastUuid = null
        loadRecords()
    }

    /**
     * The cursor is the uuid of the last row currently shown. If the list is empty, lastUuid keeps
     * its previous value, so after a refresh it stays null and the first page is requested again.
     */
    private fun loadNextPage(it: RefreshLayout) {
        if (returnRecordAdapter.data.isNotEmpty()) {
            lastUuid = returnRecordAdapter.data.lastOrNull()?.uuid
        }
        loadRecords()
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? ReturnRecordModel)?.let {
            with(Intent(requireContext(), ReturnRecordDetailActivity::class.java)) {
                putExtra("returnRecordModel", it)
                startActivity(this)
            }
        }
    }

    private fun loadRecords() {
        // Each request asks for 15 records. The uuidLimit parameter is added only when the load
        // continues past records that are already loaded.
        OkGo.get<BaseResponse<MutableList<ReturnRecordModel>>>("https://apis.example/charging/finance/deposit/app/backstage").apply {
            params("pageSize", "15")
            lastUuid?.let { it -> params("uuidLimit", it) }
            // Tagging the request with the fragment lets onDestroyView cancel in-flight requests
            // through cancelTag.
            tag(this@ReturnRecordFragment)
        }.execute(object : JsonDialogCallback<BaseResponse<MutableList<ReturnRecordModel>>>(requireActivity()) {
            override fun onSuccess(response: Response<BaseResponse<MutableList<ReturnRecordModel>>>) {
                super.onSuccess(response)

                when (response.body()?.result) {
                    true -> {

                        // A null body or null data list is treated as an empty page.
                        val data = response.body()?.data ?: arrayListOf()

                        // lastUuid decides whether this response replaces the list as a first page
                        // or extends it.
                        if (lastUuid == null) {
                            datas.clear()
                            smartRefreshLayout.finishRefresh()
                        } else {
                            smartRefreshLayout.finishLoadMore()
                        }

                        when {
                            data.isNotEmpty() -> datas.addAll(data)
                            else -> smartRefreshLayout.finishLoadMore()
                        }

                        // The same datas list is handed to the adapter every time. For example, a
                        // 15-record first page followed by a 15-record next page gives 30 rows.
                        returnRecordAdapter.setNewData(datas)

                    }
                    else -> {
                        // When result is not true, the list is left unchanged. Only the indicator
                        // that matches the kind of load is stopped, so its spinner does not stay
                        // visible.
                        when (lastUuid) {
                            null -> smartRefreshLayout.finishRefresh()
                            else -> smartRefreshLayout.finishLoadMore()
                        }
                    }
                }
            }

            override fun onError(response: Response<BaseResponse<MutableList<ReturnRecordModel>>>) {
                super.onError(response)
                // Network or parsing errors end the matching indicator in the same way and leave
                // the list unchanged.
                when (lastUuid) {
                    null -> smartRefreshLayout.finishRefresh()
                    else -> smartRefreshLayout.finishLoadMore()
                }
            }
        })
    }

    override fun onDestroyView() {
        // Cancelling before super runs stops pending requests tagged with this fragment while its
        // views are being torn down.
        OkGo.getInstance().cancelTag(this)
        super.onDestroyView()
    }
}
