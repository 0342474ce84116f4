/*
 * Shows a paged list of coupon packages fetched from a server, with pull-to-refresh, load-more, a
 * link to the purchase records screen, and a detail screen opened from each item's buy button.
 * Refresh and resume reset pageNo to 1 before calling loadData, while load-more reuses the current
 * pageNo. loadData remembers the page it asked for. A page-1 response replaces the adapter's data,
 * later pages are appended, and pageNo moves on only when a non-empty page arrives. onFinish
 * closes the loading dialog and ends both the refresh and load-more states, so the list works with
 * OkGo's callback order.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.CouponPackageBean
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.LoadingDialog

import kotlinx.android.synthetic.main.activity_coupon_package.*

import app.util.EmptyViews

import java.io.Serializable

class CouponPackageListActivity : BaseActivity() {

    private var loadingDialog: LoadingDialog? = null

    /**
     * The next page to request, counted from 1. Refresh and resume set it back to 1, and only a
     * successful non-empty response moves it forward.
     */
    private var pageNo = 1
    private val mAdapter: CouponPackageAdapter by lazy {
        CouponPackageAdapter(R.layout.item_coupon_package, ArrayList())
    }

    override fun getNaviteColor(): Int = 0

    override fun getContentLayoutId(): Int = R.layout.activity_coupon_package

    override fun initView(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(this, "")

        initTitle()

        rvCouponPackage.run {
            layoutManager = LinearLayoutManager(this@CouponPackageListActivity)
            adapter = mAdapter

            mAdapter.bindToRecyclerView(this)
            // The no-data view takes the list's place whenever the adapter's data is empty.
            mAdapter.setEmptyView(EmptyViews.instance.getNoDataView(this@CouponPackageListActivity))

            mAdapter.setOnItemChildClickListener(this@CouponPackageListActivity::onItemChildClick)
        }

        SmartRefresh.setOnRefreshListener(this::onRefresh)
        SmartRefresh.setOnLoadMoreListener(this::onLoadMore)

    }

    private fun initTitle() {
        tvTitle.text = "优惠券包"

        ivBack.setOnClickListener(this@CouponPackageListActivity::onBackClick)

        tvNavOther.visible()
        tvNavOther.text = "购买记录"
        tvNavOther.clickRepeatN {
            startActivity(Intent(this@CouponPackageListActivity, CouponPackagePurchaseRecordsActivity::class.java))
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * position indexes mAdapter.data. The cast to Serializable needs the item type to implement
     * it, or the cast throws at runtime.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.slBuyNow -> {
                startActivity(Intent(this, CouponPackageDetailActivity::class.java)
                        .putExtra("couponPackage", mAdapter.data[position] as Serializable)
                )
            }
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        loadData()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more sends the current pageNo unchanged, which is the page after the last non-empty
        // one received.
        loadData()
    }

    private fun loadData() {
        loadingDialog?.show()
        // The page is captured here so the callback decides between replacing and appending by the
        // page actually requested, not by pageNo, which another call may have reset meanwhile.
        val requestPage = pageNo
        OkGo.get<BaseResponse<List<CouponPackageBean>>>("https://apis.charging-platform.example/charging/operate/authc/app/coupon/store/list")
                .tag(this)
                .params("pageNo", requestPage.toString())
                .params("pageSize", "15")
                .execute(object : BaseResponseCallback<BaseResponse<List<CouponPackageBean>>>() {
                    override fun onSuccess(response: Response<BaseResponse<List<CouponPackageBean>>>) {
                        super.onSuccess(response)
                        response.body().run {
                            // When result is false, the list and pageNo are left as they were.
                            if (result) {
                                val list = data ?: ArrayList()
                                if (requestPage == 1) {
                                    mAdapter.setNewData(list)
                                } else {
                                    mAdapter.addData(list)
                                }

                                // For example, if page 2 returns 15 items, pageNo becomes 3. If
                                // page 3 then comes back empty, pageNo stays 3, so the next
                                // load-more asks for page 3 again.
                                if (list.isNotEmpty()) {
                                    pageNo = requestPage + 1
                                }
                            }
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        loadingDialog?.cancel()
                        // Both finish calls are made because the one loadData serves refresh and
                        // load-more alike.
                        SmartRefresh?.finishRefresh()
                        SmartRefresh?.finishLoadMore()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Every resume, including a return from the detail or records screens, starts the list
        // again from page 1.
        pageNo = 1
        loadData()
    }
}
