/*
 * Shows the user's VIP purchase records as a paged list with pull-to-refresh and load-more. The
 * pageNo field is the shared state here. The two listeners change it, then loadRecords reads it to
 * build the request and to decide between replacing and appending records. When a later page
 * fails, onLoadFailed moves pageNo back one. Tapping a row's coupon view opens a bottom popup with
 * that record's coupon changes.
 */
package com.valdato.xxgreenenergy.ui.main.vip

import android.os.Bundle

import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.VipRecordModel
import com.valdato.xxgreenenergy.widget.CouponBottomPopup
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import kotlinx.android.synthetic.main.activity_open_vip_record.*

import app.util.EmptyViews
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils

class OpenVipRecordActivity : BaseActivity() {
    /**
     * Backing list that the adapter is built from: page 1 results replace its contents and later
     * pages are added to the end.
     */
    private val records = mutableListOf<VipRecordModel>()
    private val adapter by lazy { OpenVipRecordAdapter(R.layout.layout_open_vip_record_item, records) }

    /**
     * Page to request next, starting at 1.
     */
    private var pageNo = 1
    override fun isActionBar(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_open_vip_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("购买记录")
        recycleView.adapter = adapter
        // Shown when the list holds no records.
        adapter.emptyView = EmptyViews.instance.getNoDataView(this)
        recycleView.addItemDecoration(RecycleViewNBottomDivider(this,10,0))
        refreshLayout.setOnRefreshListener {
            pageNo = 1
            loadRecords()
        }
        refreshLayout.setOnLoadMoreListener {
            // Raised before the request, so loadRecords asks for the next page: from 2 it requests
            // 3, and a failure sets it back to 2.
            pageNo ++
            loadRecords()
        }
        // Fires only for child views the adapter registers (couponChangeLook); a record whose
        // coupon list is null or empty opens nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val list = adapter.getItem(position) as? VipRecordModel
            if (list?.couponChangeList.isNullOrEmpty()){
                return@setOnItemChildClickListener
            }
            list?.apply {
                // The popup height is capped at 90% of RsaUtils.deviceHeight, so 2000 gives 1800,
                // and a touch outside or the back key closes it.
                XPopup.Builder(this@OpenVipRecordActivity).isDestroyOnDismiss(true)
                    .hasStatusBar(true)
                    .hasNavigationBar(true)
                    .isRequestFocus(true)
                    .enableDrag(false)
                    .hasShadowBg(true)
                    .maxHeight((RsaUtils.deviceHeight(this@OpenVipRecordActivity) * 0.9).toInt()).dismissOnTouchOutside(true).dismissOnBackPressed(true)
                    .asCustom(CouponBottomPopup(this@OpenVipRecordActivity,list.couponChangeList?: arrayListOf()))
                    .show()
            }

        }
        // First load runs with pageNo 1, so it takes the replace path.
        loadRecords()
    }

    /**
     * Requests one page of 15 records for the current pageNo; page 1 clears the list and ends the
     * refresh, while later pages end load-more and append.
     */
    private fun loadRecords() {
        OkGo.get<BaseResponse<List<VipRecordModel>>>("http://api.charging.example/charging/operate/authc/app/vip/record/list")
            .params("pageNo", "$pageNo")
            .params("pageSize", "15")
            .execute(object : JsonDialogCallback<BaseResponse<List<VipRecordModel>>>(this) {
                override fun onSuccess(response: Response<BaseResponse<List<VipRecordModel>>>) {
                    super.onSuccess(response)
                    val result = response.body()
                    // Only a successful result touches the list; any other result finishes the
                    // indicator and steps the page back.
                    if (result.result) {
                        if (pageNo == 1) {
                            records.clear()
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                        // When data is null nothing is added, yet the indicator has already ended
                        // and the adapter still redraws.
                        result.data?.let { records.addAll(it) }
                        // Hands the same records list back so the adapter shows every page loaded
                        // so far.
                        adapter.setNewData(records)
                    } else {
                        onLoadFailed()
                    }
                }

                override fun onError(response: Response<BaseResponse<List<VipRecordModel>>>) {
                    super.onError(response)
                    onLoadFailed()
                }
            })
    }

    /**
     * Ends whichever indicator this request started; pageNo is moved back only for later pages, so
     * it never falls below 1.
     */
    private fun onLoadFailed() {
        if (pageNo == 1) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
            pageNo--
        }
    }

}
